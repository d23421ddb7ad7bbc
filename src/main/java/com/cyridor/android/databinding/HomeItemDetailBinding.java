/*
 * Gives typed access to the seven named children of the home_item_detail layout, whose root is a
 * LinearLayout: name, title, type, time and detail texts, an inner LinearLayout and a RecyclerView
 * for pictures. Both inflate overloads build the tree and delegate to bind, and bind can also wrap
 * a tree inflated elsewhere. bind resolves the children in the alphabetical order of their ids and
 * aborts at the first absent one. Code holding a returned instance can rely on every field being
 * non-null.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class HomeItemDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView itemDetailDetail;
    public final LinearLayout itemDetailLinearLayout;
    public final TextView itemDetailName;
    /**
     * Only the RecyclerView itself is held; this class attaches no adapter to it.
     */
    public final RecyclerView itemDetailPicList;
    public final TextView itemDetailTime;
    public final TextView itemDetailTitle;
    public final TextView itemDetailType;

    private HomeItemDetailBinding(
            LinearLayout rootView,
            TextView itemDetailDetail,
            LinearLayout itemDetailLinearLayout,
            TextView itemDetailName,
            RecyclerView itemDetailPicList,
            TextView itemDetailTime,
            TextView itemDetailTitle,
            TextView itemDetailType) {
        this.rootView = rootView;
        this.itemDetailDetail = itemDetailDetail;
        this.itemDetailLinearLayout = itemDetailLinearLayout;
        this.itemDetailName = itemDetailName;
        this.itemDetailPicList = itemDetailPicList;
        this.itemDetailTime = itemDetailTime;
        this.itemDetailTitle = itemDetailTitle;
        this.itemDetailType = itemDetailType;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root is left unattached and its layout_* attributes have
     * no parent to resolve against.
     */
    public static HomeItemDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeItemDetailBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attach false builds matching layout parameters while keeping
        // attachment explicit; attachToParent true requires parent to be non-null.
        View root = inflater.inflate(R.layout.home_item_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeItemDetailBinding bind(View rootView) {
        int id;
        // A break out of this labelled block leaves id set to the failed lookup, so one throw site
        // serves all seven lookups; for example, with only itemDetailTime missing, the first four
        // lookups succeed and the message names itemDetailTime.
        missingId:
        {
            id = R.id.itemDetailDetail;
            TextView itemDetailDetail = ViewBindings.findChildViewById(rootView, id);
            if (itemDetailDetail == null) {
                break missingId;
            }

            id = R.id.itemDetailLinearLayout;
            LinearLayout itemDetailLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (itemDetailLinearLayout == null) {
                break missingId;
            }

            id = R.id.itemDetailName;
            TextView itemDetailName = ViewBindings.findChildViewById(rootView, id);
            if (itemDetailName == null) {
                break missingId;
            }

            id = R.id.itemDetailPicList;
            RecyclerView itemDetailPicList = ViewBindings.findChildViewById(rootView, id);
            if (itemDetailPicList == null) {
                break missingId;
            }

            id = R.id.itemDetailTime;
            TextView itemDetailTime = ViewBindings.findChildViewById(rootView, id);
            if (itemDetailTime == null) {
                break missingId;
            }

            id = R.id.itemDetailTitle;
            TextView itemDetailTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemDetailTitle == null) {
                break missingId;
            }

            id = R.id.itemDetailType;
            TextView itemDetailType = ViewBindings.findChildViewById(rootView, id);
            if (itemDetailType == null) {
                break missingId;
            }

            return new HomeItemDetailBinding(
                    (LinearLayout) rootView,
                    itemDetailDetail,
                    itemDetailLinearLayout,
                    itemDetailName,
                    itemDetailPicList,
                    itemDetailTime,
                    itemDetailTitle,
                    itemDetailType);
        }
        // Only reachable through a break, since a full match returns above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
