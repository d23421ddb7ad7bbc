/*
 * Holds the views of the login_required_view layout under a CardView root: a LottieAnimationView,
 * a Button and two TextViews. Both inflate overloads inflate the layout and defer to bind. bind
 * finds each of the four children by id, then casts the root. The first child it cannot find stops
 * bind with a NullPointerException naming that resource.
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

import com.airbnb.lottie.LottieAnimationView;
import com.cyridor.android.R;

/**
 * Only bind creates instances, so all four view fields are non-null once a binding exists.
 */
public final class LoginRequiredViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LottieAnimationView animationView3;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView tvLoginSubtitle;

  @NonNull
  public final TextView tvLoginTitle;

  private LoginRequiredViewBinding(@NonNull CardView rootView,
      @NonNull LottieAnimationView animationView3, @NonNull Button btnLogin,
      @NonNull TextView tvLoginSubtitle, @NonNull TextView tvLoginTitle) {
    this.rootView = rootView;
    this.animationView3 = animationView3;
    this.btnLogin = btnLogin;
    this.tvLoginSubtitle = tvLoginSubtitle;
    this.tvLoginTitle = tvLoginTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginRequiredViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginRequiredViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false here keeps the CardView root as the inflated result. Otherwise LayoutInflater
    // would return the parent, and the cast in bind would fail.
    View root = inflater.inflate(R.layout.login_required_view, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginRequiredViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The search order is animationView3, btn_login, tv_login_subtitle, tv_login_title. The first
    // one absent is the one reported, even if later ones are also missing.
    missingId: {
      id = R.id.animationView3;
      LottieAnimationView animationView3 = ViewBindings.findChildViewById(rootView, id);
      if (animationView3 == null) {
        break missingId;
      }

      // The snake-case ids map to camel-case fields, for example btn_login to btnLogin.
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_subtitle;
      TextView tvLoginSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      // Runs after all four lookups succeed. A root that is not a CardView throws
      // ClassCastException here.
      return new LoginRequiredViewBinding((CardView) rootView, animationView3, btnLogin,
          tvLoginSubtitle, tvLoginTitle);
    }
    // Reached only by a break, and converts the saved id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
