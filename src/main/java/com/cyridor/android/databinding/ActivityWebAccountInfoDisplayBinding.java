/*
 * Binds the activity_web_account_info_display layout to typed view fields, following the same path
 * as the detail binding. inflate builds the view tree without letting the inflater attach it, then
 * hands the root to bind. bind checks each id in order and either returns a binding whose fields
 * are all non-null or throws, naming the first id it could not find.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

/**
 * All fields are final and filled only by bind through the private constructor, so an instance
 * always holds the same views.
 */
public final class ActivityWebAccountInfoDisplayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The type must match the layout element with id btn_more; otherwise the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final Button btnMore;

  @NonNull
  public final Button btnPayment;

  @NonNull
  public final CardView cardPayment;

  @NonNull
  public final ImageView ivBack;

  /**
   * Shares the id name tv_has_web_account with the detail layout, but belongs to a separate
   * inflated tree, so setting one does not affect the other.
   */
  @NonNull
  public final TextView tvHasWebAccount;

  @NonNull
  public final TextView tvPaymentStatus;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvRegistrationType;

  @NonNull
  public final TextView tvServerFee;

  @NonNull
  public final TextView tvWebFee;

  private ActivityWebAccountInfoDisplayBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnMore, @NonNull Button btnPayment, @NonNull CardView cardPayment,
      @NonNull ImageView ivBack, @NonNull TextView tvHasWebAccount,
      @NonNull TextView tvPaymentStatus, @NonNull TextView tvProgress,
      @NonNull TextView tvRegistrationType, @NonNull TextView tvServerFee,
      @NonNull TextView tvWebFee) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.btnPayment = btnPayment;
    this.cardPayment = cardPayment;
    this.ivBack = ivBack;
    this.tvHasWebAccount = tvHasWebAccount;
    this.tvPaymentStatus = tvPaymentStatus;
    this.tvProgress = tvProgress;
    this.tvRegistrationType = tvRegistrationType;
    this.tvServerFee = tvServerFee;
    this.tvWebFee = tvWebFee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebAccountInfoDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebAccountInfoDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns root itself; parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_web_account_info_display, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebAccountInfoDisplayBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names the missing view.
    int id;
    // The order decides which id is reported: a root lacking both btn_more and tv_web_fee reports
    // btn_more.
    missingId: {
      id = R.id.btn_more;
      Button btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_payment;
      Button btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.card_payment;
      CardView cardPayment = ViewBindings.findChildViewById(rootView, id);
      if (cardPayment == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_has_web_account;
      TextView tvHasWebAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvHasWebAccount == null) {
        break missingId;
      }

      id = R.id.tv_payment_status;
      TextView tvPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatus == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_registration_type;
      TextView tvRegistrationType = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistrationType == null) {
        break missingId;
      }

      id = R.id.tv_server_fee;
      TextView tvServerFee = ViewBindings.findChildViewById(rootView, id);
      if (tvServerFee == null) {
        break missingId;
      }

      id = R.id.tv_web_fee;
      TextView tvWebFee = ViewBindings.findChildViewById(rootView, id);
      if (tvWebFee == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout, even after
      // every lookup has succeeded.
      return new ActivityWebAccountInfoDisplayBinding((LinearLayout) rootView, btnMore, btnPayment,
          cardPayment, ivBack, tvHasWebAccount, tvPaymentStatus, tvProgress, tvRegistrationType,
          tvServerFee, tvWebFee);
    }
    // Turns the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
