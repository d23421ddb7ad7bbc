/*
 * Binds the views of the activity_register_success layout, whose root is a CoordinatorLayout, to
 * typed fields: two Buttons, a toolbar and four TextViews. Both inflate overloads create the
 * layout and pass its root to bind. bind looks up each view by its snake_case id, stores it under
 * the matching camelCase field and returns one immutable instance. A view that cannot be found
 * aborts with a NullPointerException naming its id, so no instance is built with a missing view.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class ActivityRegisterSuccessBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Set once in the constructor and non-null, like the other public fields, since bind checks each
   * lookup before constructing.
   */
  @NonNull
  public final Button btnBackToHome;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvRegistrationFee;

  @NonNull
  public final TextView tvRegistrationInfo;

  @NonNull
  public final TextView tvServiceFee;

  @NonNull
  public final TextView tvTotalFee;

  private ActivityRegisterSuccessBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnBackToHome, @NonNull Button btnPay, @NonNull Toolbar toolbar,
      @NonNull TextView tvRegistrationFee, @NonNull TextView tvRegistrationInfo,
      @NonNull TextView tvServiceFee, @NonNull TextView tvTotalFee) {
    this.rootView = rootView;
    this.btnBackToHome = btnBackToHome;
    this.btnPay = btnPay;
    this.toolbar = toolbar;
    this.tvRegistrationFee = tvRegistrationFee;
    this.tvRegistrationInfo = tvRegistrationInfo;
    this.tvServiceFee = tvServiceFee;
    this.tvTotalFee = tvTotalFee;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same view that was given to bind, typed as the concrete CoordinatorLayout root.
    return rootView;
  }

  @NonNull
  public static ActivityRegisterSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent when one is given, but attachment is done by hand below.
    // A true attachToParent must therefore come with a non-null parent.
    View root = inflater.inflate(R.layout.activity_register_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported even if the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterSuccessBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; its id is then reported.
    int id;
    missingId: {
      // Ids are checked in declaration order. With btn_pay and tv_total_fee both absent, id is
      // btn_pay when the break happens, so only btn_pay is named.
      id = R.id.btn_back_to_home;
      Button btnBackToHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToHome == null) {
        break missingId;
      }

      id = R.id.btn_pay;
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_registration_fee;
      TextView tvRegistrationFee = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistrationFee == null) {
        break missingId;
      }

      id = R.id.tv_registration_info;
      TextView tvRegistrationInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistrationInfo == null) {
        break missingId;
      }

      id = R.id.tv_service_fee;
      TextView tvServiceFee = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceFee == null) {
        break missingId;
      }

      id = R.id.tv_total_fee;
      TextView tvTotalFee = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalFee == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; another root type ends in a
      // ClassCastException.
      return new ActivityRegisterSuccessBinding((CoordinatorLayout) rootView, btnBackToHome, btnPay,
          toolbar, tvRegistrationFee, tvRegistrationInfo, tvServiceFee, tvTotalFee);
    }
    // Turns the id of the failed lookup into its full resource name, such as
    // package:id/tv_total_fee, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
