/*
 * Gives typed access to the nine named children of the home_item_text_and_photo layout, whose root
 * is a LinearLayout: three inner LinearLayouts, a shaped picture and five texts. Both inflate
 * overloads inflate the layout and delegate to bind, and bind can also wrap a tree inflated
 * elsewhere. bind resolves the children one by one in the alphabetical order of their ids, so
 * Three is looked up before Two, and it throws a NullPointerException naming the first absent id.
 * An instance is returned only after all nine were found, so none of its fields is null.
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

public final class HomeItemTextAndPhotoBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * A text view whose id is the bare layout prefix, separate from the detail, name, time and
     * type texts.
     */
    public final TextView itemTextAndPhoto;
    public final TextView itemTextAndPhotoDetail;
    public final LinearLayout itemTextAndPhotoLinearLayoutOne;
    public final LinearLayout itemTextAndPhotoLinearLayoutThree;
    public final LinearLayout itemTextAndPhotoLinearLayoutTwo;
    public final TextView itemTextAndPhotoName;
    /**
     * Looked up as ShapeableImageView; a view of another class under this id throws
     * ClassCastException in bind.
     */
    public final ShapeableImageView itemTextAndPhotoPic;
    public final TextView itemTextAndPhotoTime;
    public final TextView itemTextAndPhotoType;

    private HomeItemTextAndPhotoBinding(
            LinearLayout rootView,
            TextView itemTextAndPhoto,
            TextView itemTextAndPhotoDetail,
            LinearLayout itemTextAndPhotoLinearLayoutOne,
            LinearLayout itemTextAndPhotoLinearLayoutThree,
            LinearLayout itemTextAndPhotoLinearLayoutTwo,
            TextView itemTextAndPhotoName,
            ShapeableImageView itemTextAndPhotoPic,
            TextView itemTextAndPhotoTime,
            TextView itemTextAndPhotoType) {
        this.rootView = rootView;
        this.itemTextAndPhoto = itemTextAndPhoto;
        this.itemTextAndPhotoDetail = itemTextAndPhotoDetail;
        this.itemTextAndPhotoLinearLayoutOne = itemTextAndPhotoLinearLayoutOne;
        this.itemTextAndPhotoLinearLayoutThree = itemTextAndPhotoLinearLayoutThree;
        this.itemTextAndPhotoLinearLayoutTwo = itemTextAndPhotoLinearLayoutTwo;
        this.itemTextAndPhotoName = itemTextAndPhotoName;
        this.itemTextAndPhotoPic = itemTextAndPhotoPic;
        this.itemTextAndPhotoTime = itemTextAndPhotoTime;
        this.itemTextAndPhotoType = itemTextAndPhotoType;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the root stays detached and its layout_* attributes have nothing to resolve
     * against.
     */
    public static HomeItemTextAndPhotoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeItemTextAndPhotoBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Supplying the parent with attach false gives the root matching layout parameters;
        // addView below attaches it only on request and fails if parent is null.
        View root = inflater.inflate(R.layout.home_item_text_and_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeItemTextAndPhotoBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out with id still set to it, so one throw reports any of the
        // nine; for example, if the picture is missing, six lookups have passed and the message
        // names itemTextAndPhotoPic.
        missingId:
        {
            id = R.id.itemTextAndPhoto;
            TextView itemTextAndPhoto = ViewBindings.findChildViewById(rootView, id);
            if (itemTextAndPhoto == null) {
                break missingId;
            }

            id = R.id.itemTextAndPhotoDetail;
            TextView itemTextAndPhotoDetail = ViewBindings.findChildViewById(rootView, id);
            if (itemTextAndPhotoDetail == null) {
                break missingId;
            }

            id = R.id.itemTextAndPhotoLinearLayoutOne;
            LinearLayout itemTextAndPhotoLinearLayoutOne = ViewBindings.findChildViewById(rootView, id);
            if (itemTextAndPhotoLinearLayoutOne == null) {
                break missingId;
            }

            // Looked up before LinearLayoutTwo because of the alphabetical order; when both are
            // missing, the error names Three.
            id = R.id.itemTextAndPhotoLinearLayoutThree;
            LinearLayout itemTextAndPhotoLinearLayoutThree = ViewBindings.findChildViewById(rootView, id);
            if (itemTextAndPhotoLinearLayoutThree == null) {
                break missingId;
            }

            id = R.id.itemTextAndPhotoLinearLayoutTwo;
            LinearLayout itemTextAndPhotoLinearLayoutTwo = ViewBindings.findChildViewById(rootView, id);
            if (itemTextAndPhotoLinearLayoutTwo == null) {
                break missingId;
            }

            id = R.id.itemTextAndPhotoName;
            TextView itemTextAndPhotoName = ViewBindings.findChildViewById(rootView, id);
            if (itemTextAndPhotoName == null) {
                break missingId;
            }

            id = R.id.itemTextAndPhotoPic;
            ShapeableImageView itemTextAndPhotoPic = ViewBindings.findChildViewById(rootView, id);
            if (itemTextAndPhotoPic == null) {
                break missingId;
            }

            id = R.id.itemTextAndPhotoTime;
            TextView itemTextAndPhotoTime = ViewBindings.findChildViewById(rootView, id);
            if (itemTextAndPhotoTime == null) {
                break missingId;
            }

            id = R.id.itemTextAndPhotoType;
            TextView itemTextAndPhotoType = ViewBindings.findChildViewById(rootView, id);
            if (itemTextAndPhotoType == null) {
                break missingId;
            }

            // The root is cast rather than looked up, since findChildViewById searches only below
            // it; a root that is not a LinearLayout throws ClassCastException here.
            return new HomeItemTextAndPhotoBinding(
                    (LinearLayout) rootView,
                    itemTextAndPhoto,
                    itemTextAndPhotoDetail,
                    itemTextAndPhotoLinearLayoutOne,
                    itemTextAndPhotoLinearLayoutThree,
                    itemTextAndPhotoLinearLayoutTwo,
                    itemTextAndPhotoName,
                    itemTextAndPhotoPic,
                    itemTextAndPhotoTime,
                    itemTextAndPhotoType);
        }
        // Reached only through a break; getResourceName returns the package:type/entry form of the
        // missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
