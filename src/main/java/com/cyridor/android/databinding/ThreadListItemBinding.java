/*
 * Holds direct references to the root LinearLayout and nine child views of the thread_list_item
 * layout, so callers can fill a thread row without repeating id lookups. Both inflate overloads
 * build the view tree and pass it to bind, and bind is the only place that resolves ids. Every
 * public field is set once in the private constructor. Each one is non-null because bind refuses
 * to construct the object when any lookup fails.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class ThreadListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageFlag;

  @NonNull
  public final TextView threadAuthor;

  @NonNull
  public final TextView threadLastReplyAuthor;

  @NonNull
  public final TextView threadLastReplyTime;

  @NonNull
  public final TextView threadPostTime;

  @NonNull
  public final TextView threadReplyCount;

  @NonNull
  public final TextView threadTitle;

  @NonNull
  public final TextView threadTool;

  @NonNull
  public final TextView threadViewCount;

  private ThreadListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageFlag,
      @NonNull TextView threadAuthor, @NonNull TextView threadLastReplyAuthor,
      @NonNull TextView threadLastReplyTime, @NonNull TextView threadPostTime,
      @NonNull TextView threadReplyCount, @NonNull TextView threadTitle, @NonNull TextView threadTool,
      @NonNull TextView threadViewCount) {
    this.rootView = rootView;
    this.imageFlag = imageFlag;
    this.threadAuthor = threadAuthor;
    this.threadLastReplyAuthor = threadLastReplyAuthor;
    this.threadLastReplyTime = threadLastReplyTime;
    this.threadPostTime = threadPostTime;
    this.threadReplyCount = threadReplyCount;
    this.threadTitle = threadTitle;
    this.threadTool = threadTool;
    this.threadViewCount = threadViewCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreadListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout attributes are not turned into LayoutParams and
    // the view is not attached; callers add getRoot() to a container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreadListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. The parent is still passed so
    // the root's layout attributes become LayoutParams for that parent type. Attaching by hand
    // keeps the returned View the item root rather than the parent.
    View root = inflater.inflate(R.layout.thread_list_item, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreadListItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id in "id".
    int id;
    // Each step assigns id before searching, so on a break id names exactly the view that was not
    // found. The lookups run in this fixed order, so with threadTitle and threadTool both absent
    // only threadTitle is reported.
    missingId: {
      id = R.id.imageFlag;
      ImageView imageFlag = ViewBindings.findChildViewById(rootView, id);
      if (imageFlag == null) {
        break missingId;
      }

      id = R.id.threadAuthor;
      TextView threadAuthor = ViewBindings.findChildViewById(rootView, id);
      if (threadAuthor == null) {
        break missingId;
      }

      id = R.id.threadLastReplyAuthor;
      TextView threadLastReplyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (threadLastReplyAuthor == null) {
        break missingId;
      }

      id = R.id.threadLastReplyTime;
      TextView threadLastReplyTime = ViewBindings.findChildViewById(rootView, id);
      if (threadLastReplyTime == null) {
        break missingId;
      }

      id = R.id.threadPostTime;
      TextView threadPostTime = ViewBindings.findChildViewById(rootView, id);
      if (threadPostTime == null) {
        break missingId;
      }

      id = R.id.threadReplyCount;
      TextView threadReplyCount = ViewBindings.findChildViewById(rootView, id);
      if (threadReplyCount == null) {
        break missingId;
      }

      id = R.id.threadTitle;
      TextView threadTitle = ViewBindings.findChildViewById(rootView, id);
      if (threadTitle == null) {
        break missingId;
      }

      id = R.id.threadTool;
      TextView threadTool = ViewBindings.findChildViewById(rootView, id);
      if (threadTool == null) {
        break missingId;
      }

      id = R.id.threadViewCount;
      TextView threadViewCount = ViewBindings.findChildViewById(rootView, id);
      if (threadViewCount == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // view passed to bind is not a LinearLayout.
      return new ThreadListItemBinding((LinearLayout) rootView, imageFlag, threadAuthor,
          threadLastReplyAuthor, threadLastReplyTime, threadPostTime, threadReplyCount, threadTitle,
          threadTool, threadViewCount);
    }
    // Turns the numeric id into its resource name for the message, e.g.
    // "com.cyridor.android:id/threadTool".
    String missingId = rootView.getResources().getResourceName(id);
    // This exception is the only failure signal; a partly filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
