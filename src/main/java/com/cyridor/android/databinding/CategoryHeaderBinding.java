/*
 * Binds the category_header layout to typed fields through the same inflate-then-bind path. bind
 * resolves two required children below the root in a fixed order. It throws a NullPointerException
 * naming the first id it cannot find, so every field of a returned instance is non-null.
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

public final class CategoryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout categoryContainer;

  @NonNull
  public final TextView categoryHeaderName;

  private CategoryHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout categoryContainer, @NonNull TextView categoryHeaderName) {
    this.rootView = rootView;
    this.categoryContainer = categoryContainer;
    this.categoryHeaderName = categoryHeaderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root only because attachToParent is false. Adding to parent
    // afterwards keeps bind working on that root instead of on the container.
    View root = inflater.inflate(R.layout.category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.category_container;
      LinearLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      id = R.id.category_header_name;
      TextView categoryHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (categoryHeaderName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root has another type fails here with
      // ClassCastException rather than with the missing-view message.
      return new CategoryHeaderBinding((LinearLayout) rootView, categoryContainer,
          categoryHeaderName);
    }
    // Only reached through a break, so id is the first unresolved id; if both children are
    // missing, category_container is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
