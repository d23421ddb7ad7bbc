/*
 * Wraps the user_profile_item layout: a LinearLayout root with a profile_label TextView and a
 * profile_value TextView, exposed as final fields. The inflate overloads build the tree and
 * delegate to bind. bind resolves both ids and constructs the object only when both views are
 * present.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class UserProfileItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView profileLabel;

  @NonNull
  public final TextView profileValue;

  private UserProfileItemBinding(@NonNull LinearLayout rootView, @NonNull TextView profileLabel,
      @NonNull TextView profileValue) {
    this.rootView = rootView;
    this.profileLabel = profileLabel;
    this.profileValue = profileValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so LayoutParams come from it, without attaching. The manual addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.user_profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id in "id".
    int id;
    // The label is looked up before the value, so if both are absent the exception names
    // profile_label.
    missingId: {
      id = R.id.profile_label;
      TextView profileLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileLabel == null) {
        break missingId;
      }

      id = R.id.profile_value;
      TextView profileValue = ViewBindings.findChildViewById(rootView, id);
      if (profileValue == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new UserProfileItemBinding((LinearLayout) rootView, profileLabel, profileValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
