/*
 * Wraps the thread_detail_ybk_header layout, exposing one Button and three TextViews in final
 * fields. inflate builds the tree and passes it to bind, which finds each child, throws if one is
 * absent and wraps the LinearLayout root.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class ThreadDetailYbkHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button createWebThreadBtn;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView shippingFee;

  @NonNull
  public final TextView viewCount;

  /**
   * Private, so instances exist only after bind has found all four children.
   */
  private ThreadDetailYbkHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull Button createWebThreadBtn, @NonNull TextView price, @NonNull TextView shippingFee,
      @NonNull TextView viewCount) {
    this.rootView = rootView;
    this.createWebThreadBtn = createWebThreadBtn;
    this.price = price;
    this.shippingFee = shippingFee;
    this.viewCount = viewCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent with no attaching leaves the root without parent layout parameters.
   */
  @NonNull
  public static ThreadDetailYbkHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false; attaching is done by addView, so
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ThreadDetailYbkHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thread_detail_ybk_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreadDetailYbkHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and each sets id first, so if both price and view_count are
    // missing the message names price.
    missingId: {
      id = R.id.create_web_thread_btn;
      Button createWebThreadBtn = ViewBindings.findChildViewById(rootView, id);
      if (createWebThreadBtn == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.shipping_fee;
      TextView shippingFee = ViewBindings.findChildViewById(rootView, id);
      if (shippingFee == null) {
        break missingId;
      }

      id = R.id.view_count;
      TextView viewCount = ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ThreadDetailYbkHeaderBinding((LinearLayout) rootView, createWebThreadBtn, price,
          shippingFee, viewCount);
    }
    // id holds the ID of the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
