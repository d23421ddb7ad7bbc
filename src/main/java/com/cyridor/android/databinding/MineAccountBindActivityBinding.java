/*
 * Wraps the views of the mine_account_bind_activity layout, among them a toolbar, a WebView, a
 * Lottie animation view, an agreement CheckBox and four userInfo text fields. The inflate methods
 * inflate the layout and pass its root to bind. Bind looks up each required descendant in order
 * and, on the first one absent, throws with that id's name. The root is exposed twice, through
 * getRoot and through the public main field, since bind fills main from the root itself rather
 * than by lookup.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.cyridor.android.R;

public final class MineAccountBindActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button accountBindBtn;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final CheckBox checkboxAgreement;

  @NonNull
  public final TextView isLoading;

  /**
   * Refers to the same object as rootView: bind assigns it from the cast root, not from a search
   * of the children.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView textAccountLinkDetails;

  @NonNull
  public final TextView textAgreement;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userInfo1;

  @NonNull
  public final TextView userInfo2;

  @NonNull
  public final TextView userInfo3;

  @NonNull
  public final TextView userInfo4;

  @NonNull
  public final LinearLayout userInfoContainer;

  @NonNull
  public final WebView webView;

  /**
   * Private; instances come only from bind, after every looked-up view has passed its null check.
   */
  private MineAccountBindActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button accountBindBtn, @NonNull LottieAnimationView animationView,
      @NonNull CheckBox checkboxAgreement, @NonNull TextView isLoading, @NonNull LinearLayout main,
      @NonNull TextView textAccountLinkDetails, @NonNull TextView textAgreement,
      @NonNull Toolbar toolbar, @NonNull ImageView userAvatar, @NonNull TextView userInfo1,
      @NonNull TextView userInfo2, @NonNull TextView userInfo3, @NonNull TextView userInfo4,
      @NonNull LinearLayout userInfoContainer, @NonNull WebView webView) {
    this.rootView = rootView;
    this.accountBindBtn = accountBindBtn;
    this.animationView = animationView;
    this.checkboxAgreement = checkboxAgreement;
    this.isLoading = isLoading;
    this.main = main;
    this.textAccountLinkDetails = textAccountLinkDetails;
    this.textAgreement = textAgreement;
    this.toolbar = toolbar;
    this.userAvatar = userAvatar;
    this.userInfo1 = userInfo1;
    this.userInfo2 = userInfo2;
    this.userInfo3 = userInfo3;
    this.userInfo4 = userInfo4;
    this.userInfoContainer = userInfoContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineAccountBindActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineAccountBindActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: parent only supplies layout parameters here, and the root
    // is added below when asked, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.mine_account_bind_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineAccountBindActivityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the shared error path with the id that was missing.
    int id;
    // id records the lookup in progress so the failure path can name it; once any check breaks
    // out, the rest are skipped.
    missingId: {
      id = R.id.account_bind_btn;
      Button accountBindBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountBindBtn == null) {
        break missingId;
      }

      id = R.id.animationView;
      // The view under this id must be a LottieAnimationView from the Lottie library; any other
      // class fails the typed assignment.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.checkbox_agreement;
      CheckBox checkboxAgreement = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAgreement == null) {
        break missingId;
      }

      id = R.id.is_loading;
      TextView isLoading = ViewBindings.findChildViewById(rootView, id);
      if (isLoading == null) {
        break missingId;
      }

      // main needs no lookup and cannot come back null, so no id is set first, and the next lookup
      // still reports its own id if it fails. A root that is not a LinearLayout throws
      // ClassCastException here, after the first four lookups have succeeded.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.text_account_link_details;
      TextView textAccountLinkDetails = ViewBindings.findChildViewById(rootView, id);
      if (textAccountLinkDetails == null) {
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

      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userInfo1;
      TextView userInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (userInfo1 == null) {
        break missingId;
      }

      id = R.id.userInfo2;
      TextView userInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (userInfo2 == null) {
        break missingId;
      }

      id = R.id.userInfo3;
      TextView userInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (userInfo3 == null) {
        break missingId;
      }

      // For example, if userInfo4 were absent, the eleven earlier lookups succeed, id ends as
      // R.id.userInfo4, and the error names it even if webView is also missing.
      id = R.id.userInfo4;
      TextView userInfo4 = ViewBindings.findChildViewById(rootView, id);
      if (userInfo4 == null) {
        break missingId;
      }

      id = R.id.user_info_container;
      LinearLayout userInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainer == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside main, so rootView and main hold the same
      // LinearLayout.
      return new MineAccountBindActivityBinding((LinearLayout) rootView, accountBindBtn,
          animationView, checkboxAgreement, isLoading, main, textAccountLinkDetails, textAgreement,
          toolbar, userAvatar, userInfo1, userInfo2, userInfo3, userInfo4, userInfoContainer,
          webView);
    }
    // Reached only through a break; the resource name of the id held at that moment becomes part
    // of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
