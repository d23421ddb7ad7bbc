/*
 * Looks up the gallery screen's views once and keeps them as typed fields: the category chips and
 * their scroll container, the image list, and the toolbar with its title. inflate builds the
 * layout and passes the root to bind. bind resolves each id in order and either returns a complete
 * binding or throws an exception naming the first id it could not find.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import com.cyridor.android.R;

/**
 * Binding for R.layout.activity_image_gallery. The root is a FrameLayout, so a view added to it
 * later (the loading overlay) lies over the gallery.
 */
public final class ActivityImageGalleryBinding implements ViewBinding {
  /**
   * Kept as a FrameLayout so callers can add children to it directly without a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * ChipGroup comes from the Material Components library, so that library must be on the classpath
   * for this binding to load.
   */
  @NonNull
  public final ChipGroup categoryChipGroup;

  @NonNull
  public final HorizontalScrollView categoryContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * The constructor is private; only bind creates instances, after every view has been found.
   */
  private ActivityImageGalleryBinding(@NonNull FrameLayout rootView,
      @NonNull ChipGroup categoryChipGroup, @NonNull HorizontalScrollView categoryContainer,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.categoryChipGroup = categoryChipGroup;
    this.categoryContainer = categoryContainer;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so bind always sees the layout root.
    View root = inflater.inflate(R.layout.activity_image_gallery, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageGalleryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it.
    int id;
    missingId: {
      id = R.id.category_chip_group;
      ChipGroup categoryChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (categoryChipGroup == null) {
        break missingId;
      }

      id = R.id.category_container;
      HorizontalScrollView categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      // Other layouts use the same id name, but the lookup searches only under rootView, so it
      // returns this layout's list.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ActivityImageGalleryBinding((FrameLayout) rootView, categoryChipGroup,
          categoryContainer, recyclerView, toolbar, toolbarTitle);
    }
    // Turns the numeric id into a name such as com.cyridor.android:id/toolbar_title, so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
