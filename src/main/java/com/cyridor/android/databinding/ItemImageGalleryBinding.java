/*
 * Holds the single view of a gallery tile: inflate builds the layout through LayoutInflater and
 * hands it to bind, which finds image_view under the root, casts the root to FrameLayout and wraps
 * both. Callers then read imageView directly and give getRoot to whatever hosts the tile.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

/**
 * Binding for R.layout.item_image_gallery: one clickable tile; image_view sits directly in the
 * FrameLayout root, so it takes FrameLayout.LayoutParams.
 */
public final class ItemImageGalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  private ItemImageGalleryBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build layout params from, so the root's
    // layout_ attributes only take effect once a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so bind always sees the layout root.
    View root = inflater.inflate(R.layout.item_image_gallery, parent, false);
    // Passing attachToParent as true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageGalleryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given any view other than the tile's
      // FrameLayout root.
      return new ItemImageGalleryBinding((FrameLayout) rootView, imageView);
    }
    // getResourceName returns the full "package:type/entry" form, for example
    // "com.cyridor.android:id/image_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
