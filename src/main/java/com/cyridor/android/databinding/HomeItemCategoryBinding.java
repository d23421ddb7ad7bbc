/*
 * Binds the home_item_category layout, a FrameLayout with a category label and an indicator view.
 * Both inflate overloads funnel into bind, which looks up the label first and the indicator second
 * and throws a NullPointerException naming the first id that is missing.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class HomeItemCategoryBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView categoryText;
    /**
     * Typed only as View, so callers need a cast to reach any widget-specific method.
     */
    public final View indicator;

    private HomeItemCategoryBinding(FrameLayout rootView, TextView categoryText, View indicator) {
        this.rootView = rootView;
        this.categoryText = categoryText;
        this.indicator = indicator;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static HomeItemCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeItemCategoryBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Attach is false here; the parent only shapes the root's layout parameters, and addView
        // below attaches it when asked, which fails if parent is null.
        View root = inflater.inflate(R.layout.home_item_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeItemCategoryBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.categoryText;
            TextView categoryText = ViewBindings.findChildViewById(rootView, id);
            if (categoryText == null) {
                break missingId;
            }

            id = R.id.indicator;
            View indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            return new HomeItemCategoryBinding((FrameLayout) rootView, categoryText, indicator);
        }
        // Reached only through a break; id then names the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
