/*
 * Binds the dialog_set_price_stock layout to a confirm button, a close image and two text input
 * fields under a LinearLayout root. inflate builds the view tree and delegates to bind. bind
 * resolves the four children in a fixed order. The first id not found ends binding with a
 * NullPointerException carrying that id's resource name. Callers therefore get either a fully
 * populated binding or an exception, never a partly null one.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.cyridor.android.R;

public final class DialogSetPriceStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton ctsspBtnConfirm;

  @NonNull
  public final ImageView ctsspClossBtn;

  @NonNull
  public final TextInputEditText ctsspEtPrice;

  @NonNull
  public final TextInputEditText ctsspEtStock;

  private DialogSetPriceStockBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton ctsspBtnConfirm, @NonNull ImageView ctsspClossBtn,
      @NonNull TextInputEditText ctsspEtPrice, @NonNull TextInputEditText ctsspEtStock) {
    this.rootView = rootView;
    this.ctsspBtnConfirm = ctsspBtnConfirm;
    this.ctsspClossBtn = ctsspClossBtn;
    this.ctsspEtPrice = ctsspEtPrice;
    this.ctsspEtStock = ctsspEtStock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetPriceStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetPriceStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned only because attach is false here; adding it to parent
    // afterwards requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_set_price_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetPriceStockBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ctssp_btn_confirm;
      // findChildViewById is generic, so the cast to MaterialButton happens on this assignment; a
      // view of another class under that id throws ClassCastException rather than reaching the
      // missing-id path.
      MaterialButton ctsspBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ctsspBtnConfirm == null) {
        break missingId;
      }

      id = R.id.ctssp_closs_btn;
      ImageView ctsspClossBtn = ViewBindings.findChildViewById(rootView, id);
      if (ctsspClossBtn == null) {
        break missingId;
      }

      id = R.id.ctssp_et_price;
      // Both text fields are resolved from the root independently, so their nesting inside other
      // containers does not matter as long as they sit somewhere below the root.
      TextInputEditText ctsspEtPrice = ViewBindings.findChildViewById(rootView, id);
      if (ctsspEtPrice == null) {
        break missingId;
      }

      id = R.id.ctssp_et_stock;
      TextInputEditText ctsspEtStock = ViewBindings.findChildViewById(rootView, id);
      if (ctsspEtStock == null) {
        break missingId;
      }

      return new DialogSetPriceStockBinding((LinearLayout) rootView, ctsspBtnConfirm, ctsspClossBtn,
          ctsspEtPrice, ctsspEtStock);
    }
    // For example, with the confirm button and close image found but ctssp_et_price absent, id
    // holds R.id.ctssp_et_price and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
