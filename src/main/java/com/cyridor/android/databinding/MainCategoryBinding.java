/*
 * Exposes the main_category layout's RecyclerView, error TextView and ProgressBar under a
 * ConstraintLayout root. inflate inflates the layout and passes the root to bind. bind looks up
 * the three children in order and, if all are present, casts the root and builds the binding. A
 * missing child yields a NullPointerException naming the resource id.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

/**
 * Every public field is final and set only through bind, so code that holds an instance can use
 * the fields without checking them again.
 */
public final class MainCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ProgressBar progressBar;

  private MainCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView categoryRecyclerView, @NonNull TextView errorMessage,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.categoryRecyclerView = categoryRecyclerView;
    this.errorMessage = errorMessage;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached binding whose root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the ConstraintLayout root, not the parent; attaching
    // is handled separately.
    View root = inflater.inflate(R.layout.main_category, parent, false);
    // The caller must pass a non-null parent when requesting attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainCategoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups go categoryRecyclerView, errorMessage, progressBar. If errorMessage and progressBar
    // are both missing, only errorMessage is reported.
    missingId: {
      id = R.id.categoryRecyclerView;
      RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all three views exist. The root must be a ConstraintLayout, or this cast
      // throws.
      return new MainCategoryBinding((ConstraintLayout) rootView, categoryRecyclerView, errorMessage,
          progressBar);
    }
    // Only a break reaches this line, with id still holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
