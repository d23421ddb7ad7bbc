/*
 * Binds the main_home layout, whose SwipeRefreshLayout root holds two RecyclerViews and two
 * Buttons. inflate inflates the layout and passes the root to bind. bind finds the four children
 * by id, and it takes the swipeRefreshLayout field from the root itself instead of searching for
 * it. A missing child stops bind with a NullPointerException naming its resource id.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

/**
 * Both rootView and swipeRefreshLayout end up holding the same object, so getRoot and the public
 * field are interchangeable.
 */
public final class MainHomeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  @NonNull
  public final RecyclerView goodlist;

  @NonNull
  public final Button selectCategoryButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Button viewModeButton;

  private MainHomeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView categoryRecyclerView, @NonNull RecyclerView goodlist,
      @NonNull Button selectCategoryButton, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Button viewModeButton) {
    this.rootView = rootView;
    this.categoryRecyclerView = categoryRecyclerView;
    this.goodlist = goodlist;
    this.selectCategoryButton = selectCategoryButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.viewModeButton = viewModeButton;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, bind receives the SwipeRefreshLayout root. With true, LayoutInflater would
    // return the parent instead, and the casts in bind would fail.
    View root = inflater.inflate(R.layout.main_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Children are looked up in the order categoryRecyclerView, goodlist, selectCategoryButton,
    // viewModeButton; the first one missing ends the block.
    missingId: {
      id = R.id.categoryRecyclerView;
      RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.goodlist;
      RecyclerView goodlist = ViewBindings.findChildViewById(rootView, id);
      if (goodlist == null) {
        break missingId;
      }

      id = R.id.selectCategoryButton;
      Button selectCategoryButton = ViewBindings.findChildViewById(rootView, id);
      if (selectCategoryButton == null) {
        break missingId;
      }

      // This line casts the root rather than searching for a view. It does not change id and
      // cannot cause a break, though a root that is not a SwipeRefreshLayout throws
      // ClassCastException here.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      // id is reassigned only for real lookups, so if viewModeButton is absent the message names
      // viewModeButton.
      id = R.id.viewModeButton;
      Button viewModeButton = ViewBindings.findChildViewById(rootView, id);
      if (viewModeButton == null) {
        break missingId;
      }

      // The same root reference is passed twice: once as rootView and once as the
      // swipeRefreshLayout field.
      return new MainHomeBinding((SwipeRefreshLayout) rootView, categoryRecyclerView, goodlist,
          selectCategoryButton, swipeRefreshLayout, viewModeButton);
    }
    // Reached only through a break, so id names one of the four looked-up children, never the
    // root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
