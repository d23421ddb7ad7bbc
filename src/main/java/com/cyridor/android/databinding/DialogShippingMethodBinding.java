/*
 * Binds the dialog_shipping_method layout to seven required children under a LinearLayout root: a
 * confirm button, a close image, a radio group with two radio buttons, and a text input layout
 * with its edit text. inflate creates the tree and passes the root to bind. bind looks up each
 * child by id in a fixed order, then builds the instance in one constructor call. The first id not
 * found ends binding with a NullPointerException naming it, so no field of a returned binding is
 * null.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cyridor.android.R;

public final class DialogShippingMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton ctssmBtnConfirm;

  @NonNull
  public final ImageView ctssmCloseBtn;

  @NonNull
  public final TextInputLayout ctssmCustomLayout;

  @NonNull
  public final TextInputEditText ctssmEtCustom;

  @NonNull
  public final RadioButton ctssmRadioCustom;

  @NonNull
  public final RadioButton ctssmRadioFree;

  @NonNull
  public final RadioGroup ctssmRadioGroup;

  private DialogShippingMethodBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton ctssmBtnConfirm, @NonNull ImageView ctssmCloseBtn,
      @NonNull TextInputLayout ctssmCustomLayout, @NonNull TextInputEditText ctssmEtCustom,
      @NonNull RadioButton ctssmRadioCustom, @NonNull RadioButton ctssmRadioFree,
      @NonNull RadioGroup ctssmRadioGroup) {
    this.rootView = rootView;
    this.ctssmBtnConfirm = ctssmBtnConfirm;
    this.ctssmCloseBtn = ctssmCloseBtn;
    this.ctssmCustomLayout = ctssmCustomLayout;
    this.ctssmEtCustom = ctssmEtCustom;
    this.ctssmRadioCustom = ctssmRadioCustom;
    this.ctssmRadioFree = ctssmRadioFree;
    this.ctssmRadioGroup = ctssmRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShippingMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShippingMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the inflater returns the layout root itself; attaching afterwards calls
    // addView directly, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_shipping_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShippingMethodBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ctssm_btn_confirm;
      // The assignment fixes the expected class; a view under ctssm_btn_confirm of another type
      // throws ClassCastException instead of being reported as missing.
      MaterialButton ctssmBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ctssmBtnConfirm == null) {
        break missingId;
      }

      id = R.id.ctssm_close_btn;
      ImageView ctssmCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (ctssmCloseBtn == null) {
        break missingId;
      }

      // The input layout and its edit text are each searched from the root, not from one another,
      // so both only need to be somewhere below the root.
      id = R.id.ctssm_custom_layout;
      TextInputLayout ctssmCustomLayout = ViewBindings.findChildViewById(rootView, id);
      if (ctssmCustomLayout == null) {
        break missingId;
      }

      id = R.id.ctssm_et_custom;
      TextInputEditText ctssmEtCustom = ViewBindings.findChildViewById(rootView, id);
      if (ctssmEtCustom == null) {
        break missingId;
      }

      id = R.id.ctssm_radio_custom;
      // The radio buttons are found before their group, and a nested view resolves the same way as
      // a direct child, since each lookup searches the whole tree below rootView.
      RadioButton ctssmRadioCustom = ViewBindings.findChildViewById(rootView, id);
      if (ctssmRadioCustom == null) {
        break missingId;
      }

      id = R.id.ctssm_radio_free;
      RadioButton ctssmRadioFree = ViewBindings.findChildViewById(rootView, id);
      if (ctssmRadioFree == null) {
        break missingId;
      }

      id = R.id.ctssm_radio_group;
      RadioGroup ctssmRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (ctssmRadioGroup == null) {
        break missingId;
      }

      // All seven views come from the same tree that getRoot later returns; a root of a class
      // other than LinearLayout fails on this cast.
      return new DialogShippingMethodBinding((LinearLayout) rootView, ctssmBtnConfirm,
          ctssmCloseBtn, ctssmCustomLayout, ctssmEtCustom, ctssmRadioCustom, ctssmRadioFree,
          ctssmRadioGroup);
    }
    // Because the lookups stop at the first failure, only one id is ever reported, even when
    // several views are absent; fixing it may reveal the next one in order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
