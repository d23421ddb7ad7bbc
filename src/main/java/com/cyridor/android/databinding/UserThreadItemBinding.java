/*
 * Holds the views of one user_thread_item row under a LinearLayout root: thread_title,
 * thread_category and thread_time TextViews, a thread_image_container FrameLayout, a thread_image
 * ShapeableImageView and a thread_no_image TextView. Both inflate overloads produce the view tree
 * and defer to bind for every id lookup, so bind alone decides whether a binding exists. A binding
 * is built only when all six children are found, which keeps each public field non-null for its
 * lifetime.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyridor.android.R;

public final class UserThreadItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView threadCategory;

  /**
   * Typed as the Material Components ShapeableImageView rather than a plain ImageView, so callers
   * can use its shape API directly.
   */
  @NonNull
  public final ShapeableImageView threadImage;

  @NonNull
  public final FrameLayout threadImageContainer;

  @NonNull
  public final TextView threadNoImage;

  @NonNull
  public final TextView threadTime;

  @NonNull
  public final TextView threadTitle;

  private UserThreadItemBinding(@NonNull LinearLayout rootView, @NonNull TextView threadCategory,
      @NonNull ShapeableImageView threadImage, @NonNull FrameLayout threadImageContainer,
      @NonNull TextView threadNoImage, @NonNull TextView threadTime,
      @NonNull TextView threadTitle) {
    this.rootView = rootView;
    this.threadCategory = threadCategory;
    this.threadImage = threadImage;
    this.threadImageContainer = threadImageContainer;
    this.threadNoImage = threadNoImage;
    this.threadTime = threadTime;
    this.threadTitle = threadTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserThreadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserThreadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for LayoutParams but attaches manually; attachToParent true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.user_thread_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserThreadItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id in "id".
    int id;
    // Lookups go category, image, container, no-image text, time, title. When several views are
    // missing, the exception names the earliest in this order.
    missingId: {
      id = R.id.thread_category;
      TextView threadCategory = ViewBindings.findChildViewById(rootView, id);
      if (threadCategory == null) {
        break missingId;
      }

      id = R.id.thread_image;
      // findChildViewById is generic. A view under thread_image that is not a ShapeableImageView
      // therefore fails here with ClassCastException, not with the missing-view exception.
      ShapeableImageView threadImage = ViewBindings.findChildViewById(rootView, id);
      if (threadImage == null) {
        break missingId;
      }

      id = R.id.thread_image_container;
      FrameLayout threadImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (threadImageContainer == null) {
        break missingId;
      }

      id = R.id.thread_no_image;
      TextView threadNoImage = ViewBindings.findChildViewById(rootView, id);
      if (threadNoImage == null) {
        break missingId;
      }

      id = R.id.thread_time;
      TextView threadTime = ViewBindings.findChildViewById(rootView, id);
      if (threadTime == null) {
        break missingId;
      }

      id = R.id.thread_title;
      TextView threadTitle = ViewBindings.findChildViewById(rootView, id);
      if (threadTitle == null) {
        break missingId;
      }

      // All six views exist at this point. The cast still throws if the root is not a
      // LinearLayout.
      return new UserThreadItemBinding((LinearLayout) rootView, threadCategory, threadImage,
          threadImageContainer, threadNoImage, threadTime, threadTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
