/*
 * Binds the loading_view layout, whose root FrameLayout is exposed both through getRoot and
 * through the loadingView field. inflate inflates the layout and hands the root to bind, which
 * performs no id lookups.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyridor.android.R;

public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loadingView;

  private LoadingViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view, since no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives this layout's root rather than a parent.
    View root = inflater.inflate(R.layout.loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    // Rejects a null root before the casts, with "rootView" as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // loadingView is the root itself rather than a child found by id, so both fields refer to the
    // same FrameLayout and no missing-view error can arise.
    FrameLayout loadingView = (FrameLayout) rootView;

    return new LoadingViewBinding((FrameLayout) rootView, loadingView);
  }
}
