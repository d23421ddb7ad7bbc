/*
 * Turns the dialog_vip_required layout into a typed holder of its card root, two buttons and a
 * message text. Callers either use an inflate overload, both of which end in bind, or pass a view
 * they already inflated straight to bind. bind looks up each child by id in a fixed order and
 * stops at the first absent one with a NullPointerException naming that id, so a returned binding
 * has all three fields set.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

/**
 * Wraps layout/dialog_vip_required.xml as a {@link ViewBinding}.
 */
public final class DialogVipRequiredBinding implements ViewBinding {
    
    /**
     * The same object bind received, cast to CardView, and the value getRoot returns.
     */
    private final CardView rootView;

    @NonNull
    public final Button goVipStoreBtn;

    @NonNull
    public final Button vipRequiredConfirmBtn;

    @NonNull
    public final TextView vipRequiredMessage;

    private DialogVipRequiredBinding(@NonNull CardView rootView,
            @NonNull Button goVipStoreBtn,
            @NonNull Button vipRequiredConfirmBtn,
            @NonNull TextView vipRequiredMessage) {
        this.rootView = rootView;
        this.goVipStoreBtn = goVipStoreBtn;
        this.vipRequiredConfirmBtn = vipRequiredConfirmBtn;
        this.vipRequiredMessage = vipRequiredMessage;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVipRequiredBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVipRequiredBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach false, so the root gets layout parameters built against
        // that parent while attaching stays explicit; attachToParent true with a null parent fails
        // at addView below.
        View root = inflater.inflate(R.layout.dialog_vip_required, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVipRequiredBinding bind(@NonNull View rootView) {
        int id;
        // id keeps the last id tried, so a break out of this labelled block reports exactly the
        // view that was missing, and all three lookups share the one throw below.
        missingId:
        {
            id = R.id.go_vip_store_btn;
            Button goVipStoreBtn = ViewBindings.findChildViewById(rootView, id);
            if (goVipStoreBtn == null) {
                break missingId;
            }

            id = R.id.vip_required_confirm_btn;
            Button vipRequiredConfirmBtn = ViewBindings.findChildViewById(rootView, id);
            if (vipRequiredConfirmBtn == null) {
                break missingId;
            }

            id = R.id.vip_required_message;
            TextView vipRequiredMessage = ViewBindings.findChildViewById(rootView, id);
            if (vipRequiredMessage == null) {
                break missingId;
            }

            // The cast requires the layout root to be a CardView; any other root type throws
            // ClassCastException here, after all three children were found.
            return new DialogVipRequiredBinding((CardView) rootView, goVipStoreBtn,
                    vipRequiredConfirmBtn, vipRequiredMessage);
        }
        // getResourceName gives the package:type/entry form, so a missing confirm button is
        // reported with a name ending in id/vip_required_confirm_btn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
