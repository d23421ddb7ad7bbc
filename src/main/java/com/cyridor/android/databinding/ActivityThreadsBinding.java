/*
 * Binds the activity_threads layout's ConstraintLayout root and three views (a TextView, a
 * ProgressBar and a RecyclerView) to typed fields. The inflate overloads create the layout and
 * pass its root to bind. bind finds the views by id and returns one instance, or throws a
 * NullPointerException naming the first id it could not find.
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

public final class ActivityThreadsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null, like the other two public fields, since bind checks each lookup first.
   */
  @NonNull
  public final TextView threadsEmpty;

  @NonNull
  public final ProgressBar threadsLoading;

  @NonNull
  public final RecyclerView threadsRecyclerView;

  private ActivityThreadsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView threadsEmpty,
      @NonNull ProgressBar threadsLoading, @NonNull RecyclerView threadsRecyclerView) {
    this.rootView = rootView;
    this.threadsEmpty = threadsEmpty;
    this.threadsLoading = threadsLoading;
    this.threadsRecyclerView = threadsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThreadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThreadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params. When attachToParent is true, the root is added
    // afterward, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_threads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThreadsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; its id is then reported.
    int id;
    missingId: {
      // threads_empty is checked first, so if all three views are missing, it is the one named in
      // the error.
      id = R.id.threads_empty;
      TextView threadsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (threadsEmpty == null) {
        break missingId;
      }

      id = R.id.threads_loading;
      ProgressBar threadsLoading = ViewBindings.findChildViewById(rootView, id);
      if (threadsLoading == null) {
        break missingId;
      }

      id = R.id.threads_recycler_view;
      RecyclerView threadsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (threadsRecyclerView == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the root is not a ConstraintLayout.
      return new ActivityThreadsBinding((ConstraintLayout) rootView, threadsEmpty, threadsLoading,
          threadsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
