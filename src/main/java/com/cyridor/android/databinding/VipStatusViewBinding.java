/*
 * Binds the vip_status_view layout, whose root is a CardView. It holds two Buttons,
 * btn_vip_privilege and btn_vip_renew, and three TextViews. inflate builds the card and delegates
 * to bind. bind finds the five children in a fixed order and builds the binding only if every one
 * exists. Click handling and text content are left to the caller through the public fields.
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

public final class VipStatusViewBinding implements ViewBinding {
  /**
   * getRoot returns this as a CardView, so code adding the card to a container gets the concrete
   * type without casting.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnVipPrivilege;

  @NonNull
  public final Button btnVipRenew;

  @NonNull
  public final TextView vipBenefits;

  @NonNull
  public final TextView vipExpireTime;

  @NonNull
  public final TextView vipStatusTitle;

  private VipStatusViewBinding(@NonNull CardView rootView, @NonNull Button btnVipPrivilege,
      @NonNull Button btnVipRenew, @NonNull TextView vipBenefits, @NonNull TextView vipExpireTime,
      @NonNull TextView vipStatusTitle) {
    this.rootView = rootView;
    this.btnVipPrivilege = btnVipPrivilege;
    this.btnVipRenew = btnVipRenew;
    this.vipBenefits = vipBenefits;
    this.vipExpireTime = vipExpireTime;
    this.vipStatusTitle = vipStatusTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VipStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent only supplies LayoutParams. A manual addView
    // follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.vip_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipStatusViewBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id in "id".
    int id;
    // Buttons are looked up before the TextViews. With btn_vip_renew and vip_benefits both absent,
    // the exception names btn_vip_renew.
    missingId: {
      id = R.id.btn_vip_privilege;
      Button btnVipPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (btnVipPrivilege == null) {
        break missingId;
      }

      id = R.id.btn_vip_renew;
      Button btnVipRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnVipRenew == null) {
        break missingId;
      }

      id = R.id.vip_benefits;
      TextView vipBenefits = ViewBindings.findChildViewById(rootView, id);
      if (vipBenefits == null) {
        break missingId;
      }

      id = R.id.vip_expire_time;
      TextView vipExpireTime = ViewBindings.findChildViewById(rootView, id);
      if (vipExpireTime == null) {
        break missingId;
      }

      id = R.id.vip_status_title;
      TextView vipStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipStatusTitle == null) {
        break missingId;
      }

      // The root must be a CardView; a different root type throws ClassCastException here.
      return new VipStatusViewBinding((CardView) rootView, btnVipPrivilege, btnVipRenew, vipBenefits,
          vipExpireTime, vipStatusTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
