/*
 * Binds the home_item_image_list layout, a FrameLayout around a single image, to a typed field.
 * With only one child to check, bind throws directly instead of using a labelled block, and both
 * inflate overloads end in bind.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class HomeItemImageListBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView itemImage;

    private HomeItemImageListBinding(FrameLayout rootView, ImageView itemImage) {
        this.rootView = rootView;
        this.itemImage = itemImage;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static HomeItemImageListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeItemImageListBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Attach is false with the parent supplied, which gives the root layout parameters from
        // that parent; addView below needs parent to be non-null.
        View root = inflater.inflate(R.layout.home_item_image_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeItemImageListBinding bind(View rootView) {
        int id;
        id = R.id.itemImage;
        ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
        if (itemImage == null) {
            // Names the missing id in package:type/entry form, for example ending in id/itemImage.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new HomeItemImageListBinding((FrameLayout) rootView, itemImage);
    }
}
