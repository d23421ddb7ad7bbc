/*
 * Binds the category_item layout to two required TextView children under a LinearLayout root.
 * inflate creates the tree and delegates to bind. bind resolves the children in order and throws a
 * NullPointerException naming the first id not found, so the returned object holds only non-null
 * views.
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

public final class CategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final TextView visitCount;

  private CategoryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView categoryName,
      @NonNull TextView visitCount) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.visitCount = visitCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate detached, then optionally add to parent. parent must be non-null whenever
    // attachToParent is true, because addView is called on it directly.
    View root = inflater.inflate(R.layout.category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.category_name;
      // findChildViewById searches the views under rootView, not rootView itself, so the root's
      // own id would never match here.
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.visit_count;
      TextView visitCount = ViewBindings.findChildViewById(rootView, id);
      if (visitCount == null) {
        break missingId;
      }

      return new CategoryItemBinding((LinearLayout) rootView, categoryName, visitCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name derived from the id left by the last assignment before
    // the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
