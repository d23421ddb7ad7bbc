/*
 * Gives typed access to user_threads_layout under a LinearLayout root. It holds a
 * threads_recycler_view RecyclerView, a threads_loading ProgressBar and a threads_empty TextView.
 * It also holds load_more_layout, load_more_progress and load_more_text. inflate builds the tree
 * and delegates to bind, which looks up all six children before constructing the binding. Nothing
 * here changes visibility or sets an adapter; callers do that through the public fields.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class UserThreadsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id under the root, not taken from the root itself, even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout loadMoreLayout;

  @NonNull
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final TextView loadMoreText;

  @NonNull
  public final TextView threadsEmpty;

  @NonNull
  public final ProgressBar threadsLoading;

  /**
   * The RecyclerView comes from the androidx recyclerview library, so an adapter and layout
   * manager must be supplied by the caller.
   */
  @NonNull
  public final RecyclerView threadsRecyclerView;

  private UserThreadsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loadMoreLayout, @NonNull ProgressBar loadMoreProgress,
      @NonNull TextView loadMoreText, @NonNull TextView threadsEmpty,
      @NonNull ProgressBar threadsLoading, @NonNull RecyclerView threadsRecyclerView) {
    this.rootView = rootView;
    this.loadMoreLayout = loadMoreLayout;
    this.loadMoreProgress = loadMoreProgress;
    this.loadMoreText = loadMoreText;
    this.threadsEmpty = threadsEmpty;
    this.threadsLoading = threadsLoading;
    this.threadsRecyclerView = threadsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserThreadsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserThreadsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so parent only shapes LayoutParams. The addView below needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.user_threads_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserThreadsLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id in "id".
    int id;
    // Lookups run in a fixed order, load-more views first and the RecyclerView last. If both
    // load_more_text and threads_recycler_view are absent, the message names load_more_text.
    missingId: {
      id = R.id.load_more_layout;
      LinearLayout loadMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLayout == null) {
        break missingId;
      }

      id = R.id.load_more_progress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      id = R.id.load_more_text;
      TextView loadMoreText = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreText == null) {
        break missingId;
      }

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
      // A view with this id that is not a RecyclerView causes ClassCastException at this
      // assignment instead of the missing-view exception.
      RecyclerView threadsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (threadsRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new UserThreadsLayoutBinding((LinearLayout) rootView, loadMoreLayout, loadMoreProgress,
          loadMoreText, threadsEmpty, threadsLoading, threadsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
