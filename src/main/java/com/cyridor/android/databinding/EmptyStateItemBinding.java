/*
 * Binds the empty_state_item layout, a LinearLayout holding an icon, a title and a subtitle, to
 * typed fields. Both inflate overloads create the view tree and pass it to bind, which can also be
 * called directly on a tree inflated elsewhere. bind resolves the icon, then the subtitle, then
 * the title, and throws if any of them is absent, so no field of a returned instance is null.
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

/**
 * Wraps layout/empty_state_item.xml as a {@link ViewBinding}.
 */
public final class EmptyStateItemBinding implements ViewBinding {
    
    private final LinearLayout rootView;

    @NonNull
    public final ImageView emptyIcon;

    @NonNull
    public final TextView emptySubtitle;

    @NonNull
    public final TextView emptyTitle;

    private EmptyStateItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView emptyIcon,
            @NonNull TextView emptySubtitle,
            @NonNull TextView emptyTitle) {
        this.rootView = rootView;
        this.emptyIcon = emptyIcon;
        this.emptySubtitle = emptySubtitle;
        this.emptyTitle = emptyTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyStateItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyStateItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attach false lets the root take layout parameters from
        // that parent; only the explicit addView below attaches it, and that needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.empty_state_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyStateItemBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; if both the icon and the subtitle are missing, it still
        // holds R.id.empty_icon at the break, because the lookups stop at the first failure.
        int id;
        missingId:
        {
            id = R.id.empty_icon;
            ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
            if (emptyIcon == null) {
                break missingId;
            }

            id = R.id.empty_subtitle;
            TextView emptySubtitle = ViewBindings.findChildViewById(rootView, id);
            if (emptySubtitle == null) {
                break missingId;
            }

            id = R.id.empty_title;
            TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (emptyTitle == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; the children came from
            // findChildViewById, which searches below the root and not the root itself.
            return new EmptyStateItemBinding((LinearLayout) rootView, emptyIcon, emptySubtitle,
                    emptyTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
