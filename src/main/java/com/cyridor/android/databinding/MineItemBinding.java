/*
 * Binds the mine_item layout, a LinearLayout root holding an icon ImageView and a title TextView,
 * to typed fields. inflate creates the tree and hands it to bind, which finds both children or
 * throws a NullPointerException naming the first id it could not find.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class MineItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView mineItemIcon;

    @NonNull
    public final TextView mineItemTitle;

    private MineItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView mineItemIcon,
            @NonNull TextView mineItemTitle) {
        this.rootView = rootView;
        this.mineItemIcon = mineItemIcon;
        this.mineItemTitle = mineItemTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MineItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MineItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the root take the parent's layout params
        // while the returned view stays the item root itself. When attachToParent is true, parent
        // must be non-null.
        View root = inflater.inflate(R.layout.mine_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MineItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The icon is checked first, so a layout missing both ids reports mineItemIcon.
            id = R.id.mineItemIcon;
            ImageView mineItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (mineItemIcon == null) {
                break missingId;
            }

            id = R.id.mineItemTitle;
            TextView mineItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (mineItemTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a LinearLayout.
            return new MineItemBinding((LinearLayout) rootView, mineItemIcon, mineItemTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
