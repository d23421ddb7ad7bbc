/*
 * Ties the views of the mine_create_thread layout to typed fields so callers can reach them
 * without their own findViewById calls. Both inflate overloads end in bind. bind looks up fifteen
 * child ids in a fixed order and builds the object only when every one is found; otherwise it
 * throws a NullPointerException naming the first missing id. The root must be a ScrollView, which
 * getRoot returns. Every field is final, so a binding stays tied to the one view tree it was built
 * from.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.cyridor.android.R;

public final class MineCreateThreadBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot. It is the view handed to bind rather than a
     * child found by id, so it needs no lookup.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageView backBtm;

    @NonNull
    public final LinearLayout creatThreadBack;

    @NonNull
    public final TextInputEditText creatThreadEtContent;

    @NonNull
    public final LinearLayout ctsCategorySelected;

    @NonNull
    public final TextView ctsCategorySelectedTv;

    @NonNull
    public final LinearLayout ctsIpLayout;

    @NonNull
    public final TextView ctsIpTv;

    @NonNull
    public final ImageView ctsPicBtn;

    @NonNull
    public final LinearLayout ctsPicLayout;

    @NonNull
    public final TextView ctsSendBtm;

    @NonNull
    public final LinearLayout ctsSetPrice;

    @NonNull
    public final TextView ctsSetPriceValue;

    @NonNull
    public final LinearLayout ctsShippingMethod;

    @NonNull
    public final TextView ctsShippingMethodValue;

    @NonNull
    public final LinearLayout toolbar;

    /**
     * Private so that bind is the only way in. By the time it runs, every argument has passed a
     * null check there, which is what the NonNull markers on the public fields rely on.
     */
    private MineCreateThreadBinding(@NonNull ScrollView rootView, @NonNull ImageView backBtm,
            @NonNull LinearLayout creatThreadBack, @NonNull TextInputEditText creatThreadEtContent,
            @NonNull LinearLayout ctsCategorySelected, @NonNull TextView ctsCategorySelectedTv,
            @NonNull LinearLayout ctsIpLayout, @NonNull TextView ctsIpTv, @NonNull ImageView ctsPicBtn,
            @NonNull LinearLayout ctsPicLayout, @NonNull TextView ctsSendBtm,
            @NonNull LinearLayout ctsSetPrice, @NonNull TextView ctsSetPriceValue,
            @NonNull LinearLayout ctsShippingMethod, @NonNull TextView ctsShippingMethodValue,
            @NonNull LinearLayout toolbar) {
        this.rootView = rootView;
        this.backBtm = backBtm;
        this.creatThreadBack = creatThreadBack;
        this.creatThreadEtContent = creatThreadEtContent;
        this.ctsCategorySelected = ctsCategorySelected;
        this.ctsCategorySelectedTv = ctsCategorySelectedTv;
        this.ctsIpLayout = ctsIpLayout;
        this.ctsIpTv = ctsIpTv;
        this.ctsPicBtn = ctsPicBtn;
        this.ctsPicLayout = ctsPicLayout;
        this.ctsSendBtm = ctsSendBtm;
        this.ctsSetPrice = ctsSetPrice;
        this.ctsSetPriceValue = ctsSetPriceValue;
        this.ctsShippingMethod = ctsShippingMethod;
        this.ctsShippingMethodValue = ctsShippingMethodValue;
        this.toolbar = toolbar;
    }

    /**
     * Narrows the View return type declared by ViewBinding to ScrollView, the same object cast in
     * bind, so callers need no cast of their own.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Builds a detached tree: with a null parent the inflater has no parent layout params to give
     * the root, and nothing is attached.
     */
    @NonNull
    public static MineCreateThreadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MineCreateThreadBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is passed as false even when attaching, because LayoutInflater returns the
        // parent, not the layout root, when it attaches, and bind needs the root. Passing parent
        // still lets the root pick up layout params from it.
        View root = inflater.inflate(R.layout.mine_create_thread, parent, false);
        // When attachToParent is true the parent must be non-null, or addView throws a
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MineCreateThreadBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup failed; each step assigns it just before its lookup for that reason.
        int id;
        missingId: {
            id = R.id.back_btm;
            // findChildViewById is generic, so the result is cast to the declared type on
            // assignment. A view with this id but another class throws ClassCastException here
            // instead of reaching the missing-id message.
            ImageView backBtm = ViewBindings.findChildViewById(rootView, id);
            if (backBtm == null) {
                break missingId;
            }

            id = R.id.creat_thread_back;
            LinearLayout creatThreadBack = ViewBindings.findChildViewById(rootView, id);
            if (creatThreadBack == null) {
                break missingId;
            }

            id = R.id.creat_thread_et_content;
            TextInputEditText creatThreadEtContent = ViewBindings.findChildViewById(rootView, id);
            if (creatThreadEtContent == null) {
                break missingId;
            }

            id = R.id.cts_category_selected;
            LinearLayout ctsCategorySelected = ViewBindings.findChildViewById(rootView, id);
            if (ctsCategorySelected == null) {
                break missingId;
            }

            id = R.id.cts_category_selected_tv;
            TextView ctsCategorySelectedTv = ViewBindings.findChildViewById(rootView, id);
            if (ctsCategorySelectedTv == null) {
                break missingId;
            }

            id = R.id.cts_ip_layout;
            LinearLayout ctsIpLayout = ViewBindings.findChildViewById(rootView, id);
            if (ctsIpLayout == null) {
                break missingId;
            }

            id = R.id.cts_ip_tv;
            TextView ctsIpTv = ViewBindings.findChildViewById(rootView, id);
            if (ctsIpTv == null) {
                break missingId;
            }

            id = R.id.cts_pic_btn;
            ImageView ctsPicBtn = ViewBindings.findChildViewById(rootView, id);
            if (ctsPicBtn == null) {
                break missingId;
            }

            id = R.id.cts_pic_layout;
            LinearLayout ctsPicLayout = ViewBindings.findChildViewById(rootView, id);
            if (ctsPicLayout == null) {
                break missingId;
            }

            id = R.id.cts_send_btm;
            TextView ctsSendBtm = ViewBindings.findChildViewById(rootView, id);
            if (ctsSendBtm == null) {
                break missingId;
            }

            id = R.id.cts_set_price;
            LinearLayout ctsSetPrice = ViewBindings.findChildViewById(rootView, id);
            if (ctsSetPrice == null) {
                break missingId;
            }

            id = R.id.cts_set_price_value;
            TextView ctsSetPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (ctsSetPriceValue == null) {
                break missingId;
            }

            id = R.id.cts_shipping_method;
            LinearLayout ctsShippingMethod = ViewBindings.findChildViewById(rootView, id);
            if (ctsShippingMethod == null) {
                break missingId;
            }

            id = R.id.cts_shipping_method_value;
            TextView ctsShippingMethodValue = ViewBindings.findChildViewById(rootView, id);
            if (ctsShippingMethodValue == null) {
                break missingId;
            }

            // Lookups run in alphabetical order of field name, so when several ids are absent the
            // message names the earliest. For example, with cts_ip_tv and toolbar both missing,
            // only cts_ip_tv is reported.
            id = R.id.toolbar;
            LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ScrollView; any other root type fails here
            // with ClassCastException after all lookups succeed.
            return new MineCreateThreadBinding((ScrollView) rootView, backBtm, creatThreadBack,
                    creatThreadEtContent, ctsCategorySelected, ctsCategorySelectedTv,
                    ctsIpLayout, ctsIpTv, ctsPicBtn, ctsPicLayout, ctsSendBtm, ctsSetPrice,
                    ctsSetPriceValue, ctsShippingMethod, ctsShippingMethodValue, toolbar);
        }
        // getResourceName gives the full name in package:type/entry form, such as one ending in
        // id/toolbar. It throws Resources.NotFoundException if the id is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null keeps bind's result non-null for every caller.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
