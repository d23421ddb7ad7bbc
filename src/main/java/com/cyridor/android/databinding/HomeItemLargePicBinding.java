/*
 * Wraps the home_item_large_pic layout, a LinearLayout containing a shaped image, two inner
 * LinearLayouts and four texts for name, time, title and type. Callers get an instance either from
 * inflate, which creates the tree and calls bind, or from bind on a tree they already have. bind
 * looks up the seven children one at a time in field order and stops at the first absent one, so
 * an instance exists only when the whole layout matched.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyridor.android.R;

public final class HomeItemLargePicBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * The lookup in bind assigns to this type, so a view of another class under this id throws
     * ClassCastException at that assignment.
     */
    public final ShapeableImageView itemLargePicImage;
    public final LinearLayout itemLargePicLinearLayoutOne;
    public final LinearLayout itemLargePicLinearLayoutTwo;
    public final TextView itemLargePicName;
    public final TextView itemLargePicTime;
    public final TextView itemLargePicTitle;
    public final TextView itemLargePicType;

    private HomeItemLargePicBinding(
            LinearLayout rootView,
            ShapeableImageView itemLargePicImage,
            LinearLayout itemLargePicLinearLayoutOne,
            LinearLayout itemLargePicLinearLayoutTwo,
            TextView itemLargePicName,
            TextView itemLargePicTime,
            TextView itemLargePicTitle,
            TextView itemLargePicType) {
        this.rootView = rootView;
        this.itemLargePicImage = itemLargePicImage;
        this.itemLargePicLinearLayoutOne = itemLargePicLinearLayoutOne;
        this.itemLargePicLinearLayoutTwo = itemLargePicLinearLayoutTwo;
        this.itemLargePicName = itemLargePicName;
        this.itemLargePicTime = itemLargePicTime;
        this.itemLargePicTitle = itemLargePicTitle;
        this.itemLargePicType = itemLargePicType;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root is not attached and its layout_* attributes have nothing to
     * resolve against.
     */
    public static HomeItemLargePicBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeItemLargePicBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed but attach is false; the root gets that parent's layout parameters,
        // and addView below attaches it only when asked, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.home_item_large_pic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeItemLargePicBinding bind(View rootView) {
        int id;
        // The labelled block funnels every failed lookup to one throw, with id holding the lookup
        // attempted last; for example, it names itemLargePicLinearLayoutTwo when that layout is
        // absent even though the image and the first layout matched.
        missingId:
        {
            id = R.id.itemLargePicImage;
            ShapeableImageView itemLargePicImage = ViewBindings.findChildViewById(rootView, id);
            if (itemLargePicImage == null) {
                break missingId;
            }

            id = R.id.itemLargePicLinearLayoutOne;
            LinearLayout itemLargePicLinearLayoutOne = ViewBindings.findChildViewById(rootView, id);
            if (itemLargePicLinearLayoutOne == null) {
                break missingId;
            }

            id = R.id.itemLargePicLinearLayoutTwo;
            LinearLayout itemLargePicLinearLayoutTwo = ViewBindings.findChildViewById(rootView, id);
            if (itemLargePicLinearLayoutTwo == null) {
                break missingId;
            }

            id = R.id.itemLargePicName;
            TextView itemLargePicName = ViewBindings.findChildViewById(rootView, id);
            if (itemLargePicName == null) {
                break missingId;
            }

            id = R.id.itemLargePicTime;
            TextView itemLargePicTime = ViewBindings.findChildViewById(rootView, id);
            if (itemLargePicTime == null) {
                break missingId;
            }

            id = R.id.itemLargePicTitle;
            TextView itemLargePicTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemLargePicTitle == null) {
                break missingId;
            }

            id = R.id.itemLargePicType;
            TextView itemLargePicType = ViewBindings.findChildViewById(rootView, id);
            if (itemLargePicType == null) {
                break missingId;
            }

            // The root is cast rather than looked up, because findChildViewById skips the root
            // itself; a root that is not a LinearLayout throws ClassCastException here.
            return new HomeItemLargePicBinding(
                    (LinearLayout) rootView,
                    itemLargePicImage,
                    itemLargePicLinearLayoutOne,
                    itemLargePicLinearLayoutTwo,
                    itemLargePicName,
                    itemLargePicTime,
                    itemLargePicTitle,
                    itemLargePicType);
        }
        // Reached only through a break out of the block above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
