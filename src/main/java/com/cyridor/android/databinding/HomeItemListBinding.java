/*
 * Binds the home_item_list layout, a LinearLayout holding an inner LinearLayout and texts for
 * person, time, title and type. Both inflate overloads build the tree and pass it to bind, which
 * looks up the five children by id and stops with a NullPointerException at the first absent one.
 * The field main is not a separate child but the root itself, so main and getRoot() return the
 * same object.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class HomeItemListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout itemListLinearLayout;
    public final TextView itemListPerson;
    public final TextView itemListTime;
    public final TextView itemListTitle;
    public final TextView itemListType;
    /**
     * The same instance as rootView, so any change made through it changes the root.
     */
    public final LinearLayout main;

    private HomeItemListBinding(
            LinearLayout rootView,
            LinearLayout itemListLinearLayout,
            TextView itemListPerson,
            TextView itemListTime,
            TextView itemListTitle,
            TextView itemListType,
            LinearLayout main) {
        this.rootView = rootView;
        this.itemListLinearLayout = itemListLinearLayout;
        this.itemListPerson = itemListPerson;
        this.itemListTime = itemListTime;
        this.itemListTitle = itemListTitle;
        this.itemListType = itemListType;
        this.main = main;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HomeItemListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeItemListBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Attach is false with the parent supplied; addView below attaches the root explicitly and
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.home_item_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeItemListBinding bind(View rootView) {
        int id;
        // id holds the last lookup tried, and a break sends it to the single throw below; for
        // example, a missing itemListTitle is reported after the first three lookups succeeded.
        missingId:
        {
            id = R.id.itemListLinearLayout;
            LinearLayout itemListLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (itemListLinearLayout == null) {
                break missingId;
            }

            id = R.id.itemListPerson;
            TextView itemListPerson = ViewBindings.findChildViewById(rootView, id);
            if (itemListPerson == null) {
                break missingId;
            }

            id = R.id.itemListTime;
            TextView itemListTime = ViewBindings.findChildViewById(rootView, id);
            if (itemListTime == null) {
                break missingId;
            }

            id = R.id.itemListTitle;
            TextView itemListTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemListTitle == null) {
                break missingId;
            }

            id = R.id.itemListType;
            TextView itemListType = ViewBindings.findChildViewById(rootView, id);
            if (itemListType == null) {
                break missingId;
            }

            // The root layout itself carries the "main" id
            LinearLayout main = (LinearLayout) rootView;

            // The root argument and main come from the same cast; findChildViewById searches only
            // descendants, so the root's own id could not be found through it.
            return new HomeItemListBinding(
                    (LinearLayout) rootView,
                    itemListLinearLayout,
                    itemListPerson,
                    itemListTime,
                    itemListTitle,
                    itemListType,
                    main);
        }
        // Reached only through a break, with id naming the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
