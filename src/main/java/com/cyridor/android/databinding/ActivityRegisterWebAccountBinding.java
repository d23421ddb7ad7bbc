/*
 * Binds the activity_register_web_account layout to typed fields: a LinearLayout root, a
 * LottieAnimationView, a TextView, a RadioGroup, two RadioButtons and a toolbar. Either inflate
 * overload builds the layout and passes its root to bind. bind looks up each view by id in a fixed
 * order and wraps them all in one immutable instance. When a lookup returns null, bind stops and
 * throws a NullPointerException naming that id, so callers can use every field without null
 * checks.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.cyridor.android.R;

public final class ActivityRegisterWebAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null for the life of the instance, as are the other public fields.
   */
  @NonNull
  public final LottieAnimationView animationView2;

  @NonNull
  public final TextView noticeText2;

  @NonNull
  public final RadioButton radioExistingAccount;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioNewAccount;

  @NonNull
  public final Toolbar toolbar;

  private ActivityRegisterWebAccountBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView2, @NonNull TextView noticeText2,
      @NonNull RadioButton radioExistingAccount, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton radioNewAccount, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.animationView2 = animationView2;
    this.noticeText2 = noticeText2;
    this.radioExistingAccount = radioExistingAccount;
    this.radioGroup = radioGroup;
    this.radioNewAccount = radioNewAccount;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterWebAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent to draw layout params from; the caller attaches it
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterWebAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is added by hand below, which needs
    // a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_register_web_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterWebAccountBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.animationView2;
      // The found view is assigned as a LottieAnimationView, so the layout must declare that class
      // under this id or the assignment throws a ClassCastException. The lookup order from here
      // down decides which id is reported when several are missing.
      LottieAnimationView animationView2 = ViewBindings.findChildViewById(rootView, id);
      if (animationView2 == null) {
        break missingId;
      }

      id = R.id.notice_text2;
      TextView noticeText2 = ViewBindings.findChildViewById(rootView, id);
      if (noticeText2 == null) {
        break missingId;
      }

      id = R.id.radio_existing_account;
      RadioButton radioExistingAccount = ViewBindings.findChildViewById(rootView, id);
      if (radioExistingAccount == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_new_account;
      RadioButton radioNewAccount = ViewBindings.findChildViewById(rootView, id);
      if (radioNewAccount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast holds only if the layout root is a LinearLayout.
      return new ActivityRegisterWebAccountBinding((LinearLayout) rootView, animationView2,
          noticeText2, radioExistingAccount, radioGroup, radioNewAccount, toolbar);
    }
    // id is left at the failed lookup's value, so for a missing radio_group the message ends with
    // its full name, package:id/radio_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
