/*
 * Binds the views of the activity_register_confirmation layout to typed fields so callers can use
 * them without further lookups. Either inflate overload creates the layout and hands its root to
 * bind. bind finds the toolbar and five TextViews by id and wraps them, with the LinearLayout
 * root, in one immutable instance. bind can also be called directly on a root that was inflated
 * elsewhere. A lookup that fails stops construction with a NullPointerException, so every instance
 * that exists holds all six views.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class ActivityRegisterConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field here, this is set once in the constructor and is never null, because
   * bind constructs only after each lookup succeeds.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAccountStatus;

  @NonNull
  public final TextView tvRegistrationFee;

  @NonNull
  public final TextView tvSelectedType;

  @NonNull
  public final TextView tvServiceFee;

  @NonNull
  public final TextView tvTotalFee;

  private ActivityRegisterConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar, @NonNull TextView tvAccountStatus,
      @NonNull TextView tvRegistrationFee, @NonNull TextView tvSelectedType,
      @NonNull TextView tvServiceFee, @NonNull TextView tvTotalFee) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvAccountStatus = tvAccountStatus;
    this.tvRegistrationFee = tvRegistrationFee;
    this.tvSelectedType = tvSelectedType;
    this.tvServiceFee = tvServiceFee;
    this.tvTotalFee = tvTotalFee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflater can build layout params for the root, but
    // attaching is left to the next step. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_register_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterConfirmationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.toolbar;
      // Lookups run in field order, so when several views are missing, the first one (here the
      // toolbar) is the one reported.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAccountStatus;
      TextView tvAccountStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountStatus == null) {
        break missingId;
      }

      id = R.id.tvRegistrationFee;
      TextView tvRegistrationFee = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistrationFee == null) {
        break missingId;
      }

      id = R.id.tvSelectedType;
      TextView tvSelectedType = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedType == null) {
        break missingId;
      }

      id = R.id.tvServiceFee;
      TextView tvServiceFee = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceFee == null) {
        break missingId;
      }

      id = R.id.tvTotalFee;
      TextView tvTotalFee = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalFee == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type fails here with
      // a ClassCastException rather than the missing-view error.
      return new ActivityRegisterConfirmationBinding((LinearLayout) rootView, toolbar,
          tvAccountStatus, tvRegistrationFee, tvSelectedType, tvServiceFee, tvTotalFee);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
