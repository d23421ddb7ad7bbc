/*
 * Wraps the item_search_history layout, exposing an ImageView and a FlexboxLayout from the Google
 * flexbox library under a LinearLayout root. inflate inflates the layout and passes its root to
 * bind, which looks up both children by id. A missing child makes bind throw a
 * NullPointerException carrying the resource name.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.cyridor.android.R;

public final class ItemSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowIc;

  @NonNull
  public final FlexboxLayout flexboxLayoutSearchHistory;

  private ItemSearchHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowIc,
      @NonNull FlexboxLayout flexboxLayoutSearchHistory) {
    this.rootView = rootView;
    this.arrowIc = arrowIc;
    this.flexboxLayoutSearchHistory = flexboxLayoutSearchHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the returned view for bind; the parent, if any, only
    // supplies layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.item_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // arrow_ic is checked before flexbox_layout_search_history, so if both are missing the error
    // names arrow_ic.
    missingId: {
      // The resource ids use underscores, while the fields use camel case, as with arrowIc here.
      id = R.id.arrow_ic;
      ImageView arrowIc = ViewBindings.findChildViewById(rootView, id);
      if (arrowIc == null) {
        break missingId;
      }

      id = R.id.flexbox_layout_search_history;
      FlexboxLayout flexboxLayoutSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayoutSearchHistory == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after both children are found.
      return new ItemSearchHistoryBinding((LinearLayout) rootView, arrowIc,
          flexboxLayoutSearchHistory);
    }
    // Reached only on a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
