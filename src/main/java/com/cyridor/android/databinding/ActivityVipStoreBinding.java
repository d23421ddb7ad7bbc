/*
 * Binds the views of the activity_vip_store layout to typed fields, covering the toolbar, a
 * CardView, the buy button, the agreement checkbox and a group of payment-status views. The two
 * inflate methods both lead to bind, which can also be called on a view already holding this
 * layout. bind resolves thirteen required views one after another and creates an instance only
 * when none is missing. Otherwise it throws with the resource name of the first ID not found. All
 * references are final and fixed at construction.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

@SuppressWarnings("unused")
public final class ActivityVipStoreBinding implements ViewBinding {

    /**
     * The view given to bind, cast to LinearLayout after all lookups; a layout whose root is
     * another type fails at that cast with ClassCastException.
     */
    private final LinearLayout rootView;

    /**
     * Every public field is final and set once by the private constructor, which bind calls only
     * after confirming each lookup returned a view, so none is ever null.
     */
    public final TextView appVipPrice;

    public final TextView appVipSubject;

    public final TextView appVipSubtitle;

    public final Button buyBtn;

    public final CheckBox checkboxAgreement;

    public final FrameLayout paymentStatusContainer;

    public final LinearLayout paymentStatusContent;

    public final ImageView paymentStatusIcon;

    public final ProgressBar paymentStatusProgress;

    public final TextView paymentStatusText;

    public final TextView textAgreement;

    public final Toolbar toolbar;

    public final CardView vipCard;

    /**
     * Private so that an instance exists only after bind has checked each view; the constructor
     * does no validation itself.
     */
    private ActivityVipStoreBinding(LinearLayout rootView, TextView appVipPrice, TextView appVipSubject,
                                    TextView appVipSubtitle, Button buyBtn, CheckBox checkboxAgreement,
                                    FrameLayout paymentStatusContainer, LinearLayout paymentStatusContent,
                                    ImageView paymentStatusIcon, ProgressBar paymentStatusProgress,
                                    TextView paymentStatusText, TextView textAgreement, Toolbar toolbar,
                                    CardView vipCard) {
        this.rootView = rootView;
        this.appVipPrice = appVipPrice;
        this.appVipSubject = appVipSubject;
        this.appVipSubtitle = appVipSubtitle;
        this.buyBtn = buyBtn;
        this.checkboxAgreement = checkboxAgreement;
        this.paymentStatusContainer = paymentStatusContainer;
        this.paymentStatusContent = paymentStatusContent;
        this.paymentStatusIcon = paymentStatusIcon;
        this.paymentStatusProgress = paymentStatusProgress;
        this.paymentStatusText = paymentStatusText;
        this.textAgreement = textAgreement;
        this.toolbar = toolbar;
        this.vipCard = vipCard;
    }

    /**
     * Returns the view passed to bind; this is the single view a caller attaches, and all fields
     * lie beneath it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVipStoreBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attaching means the root's XML layout params apply only once a
        // container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVipStoreBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed so that inflate returns the layout root rather than parent, which
        // is the view bind needs. parent only supplies layout params, and it is attached manually
        // below when asked.
        View view = inflater.inflate(R.layout.activity_vip_store, parent, false);
        // A true attachToParent needs a non-null parent, as addView is called on it directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityVipStoreBinding bind(@NonNull View rootView) {
        // Set before each lookup, so on a break it still holds the ID of the missing view.
        int id;
        // Leaving this labelled block by break skips the return and falls to the exception, so
        // only the first missing view is named. For example, if payment_status_icon is missing,
        // seven lookups succeed, id stays R.id.payment_status_icon, and the last five are skipped.
        missingId: {
            id = R.id.app_vipPrice;
            TextView appVipPrice = ViewBindings.findChildViewById(rootView, id);
            if (appVipPrice == null) {
                break missingId;
            }

            id = R.id.app_vipSubject;
            TextView appVipSubject = ViewBindings.findChildViewById(rootView, id);
            if (appVipSubject == null) {
                break missingId;
            }

            id = R.id.app_vipSubtitle;
            TextView appVipSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (appVipSubtitle == null) {
                break missingId;
            }

            id = R.id.buy_btn;
            // findChildViewById returns whatever type is requested. If the view under buy_btn is
            // not a Button, this assignment throws a ClassCastException and no missing-view
            // message is produced.
            Button buyBtn = ViewBindings.findChildViewById(rootView, id);
            if (buyBtn == null) {
                break missingId;
            }

            id = R.id.checkbox_agreement;
            CheckBox checkboxAgreement = ViewBindings.findChildViewById(rootView, id);
            if (checkboxAgreement == null) {
                break missingId;
            }

            id = R.id.payment_status_container;
            FrameLayout paymentStatusContainer = ViewBindings.findChildViewById(rootView, id);
            if (paymentStatusContainer == null) {
                break missingId;
            }

            id = R.id.payment_status_content;
            LinearLayout paymentStatusContent = ViewBindings.findChildViewById(rootView, id);
            if (paymentStatusContent == null) {
                break missingId;
            }

            id = R.id.payment_status_icon;
            ImageView paymentStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (paymentStatusIcon == null) {
                break missingId;
            }

            id = R.id.payment_status_progress;
            ProgressBar paymentStatusProgress = ViewBindings.findChildViewById(rootView, id);
            if (paymentStatusProgress == null) {
                break missingId;
            }

            id = R.id.payment_status_text;
            TextView paymentStatusText = ViewBindings.findChildViewById(rootView, id);
            if (paymentStatusText == null) {
                break missingId;
            }

            id = R.id.text_agreement;
            TextView textAgreement = ViewBindings.findChildViewById(rootView, id);
            if (textAgreement == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.vip_card;
            CardView vipCard = ViewBindings.findChildViewById(rootView, id);
            if (vipCard == null) {
                break missingId;
            }

            // Reached only once all thirteen lookups have returned non-null views.
            return new ActivityVipStoreBinding((LinearLayout) rootView, appVipPrice, appVipSubject,
                    appVipSubtitle, buyBtn, checkboxAgreement, paymentStatusContainer,
                    paymentStatusContent, paymentStatusIcon, paymentStatusProgress, paymentStatusText,
                    textAgreement, toolbar, vipCard);
        }
        // Produces a name such as "com.cyridor.android:id/buy_btn" for the message. The failure
        // surfaces as a NullPointerException naming the layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
