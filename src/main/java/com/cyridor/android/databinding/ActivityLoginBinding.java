/*
 * Looks up the login screen's views once and keeps them as typed fields: the phone and code
 * inputs, the two buttons, the agreement checkbox, the two policy links and the nested top bar
 * binding. inflate builds the layout and passes its root to bind. bind checks each id in order and
 * either returns a complete binding or throws an exception naming the first missing id.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

/**
 * Binding for R.layout.activity_login: the SMS-code login form under the shared top bar.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGetCode;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  /**
   * A nested binding for the included top bar; its own views are reached through its fields.
   */
  @NonNull
  public final LayoutTopBarBinding topBar;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvUserAgreement;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnGetCode,
      @NonNull Button btnLogin, @NonNull CheckBox cbAgreement, @NonNull EditText etCode,
      @NonNull EditText etPhone, @NonNull LayoutTopBarBinding topBar,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvUserAgreement) {
    this.rootView = rootView;
    this.btnGetCode = btnGetCode;
    this.btnLogin = btnLogin;
    this.cbAgreement = cbAgreement;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.topBar = topBar;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvUserAgreement = tvUserAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so bind always sees the layout root.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it.
    int id;
    missingId: {
      id = R.id.btn_get_code;
      Button btnGetCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetCode == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // The included layout is found as a plain View and then wrapped by its own binding class.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // The top bar is bound in the middle of the sequence, so it is bound before the two policy
      // links are looked up. Its children are searched inside the top bar view.
      LayoutTopBarBinding binding_topBar = LayoutTopBarBinding.bind(topBar);

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityLoginBinding((LinearLayout) rootView, btnGetCode, btnLogin, cbAgreement,
          etCode, etPhone, binding_topBar, tvPrivacyPolicy, tvUserAgreement);
    }
    // Turns the numeric id into a name such as com.cyridor.android:id/et_code, so the message
    // names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here stops a half-built binding from reaching the caller, because no instance
    // exists unless every lookup succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
