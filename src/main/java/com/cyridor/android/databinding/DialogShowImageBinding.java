/*
 * Binds the dialog_show_image layout, whose root is a FrameLayout, to a TextView and a ViewPager2
 * child. inflate builds the tree and delegates to bind. bind resolves both children in order and
 * throws a NullPointerException naming the first id not found. A returned instance therefore
 * always holds both views.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cyridor.android.R;

public final class DialogShowImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogDeleteText;

  @NonNull
  public final ViewPager2 viewPager;

  private DialogShowImageBinding(@NonNull FrameLayout rootView,
      @NonNull TextView dialogDeleteText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.dialogDeleteText = dialogDeleteText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return this layout's root; the optional
    // addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_show_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.dialog_delete_text;
      TextView dialogDeleteText = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeleteText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The ViewPager2 is found from the root like any plain view, so its cast happens on this
      // assignment.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Unlike the other bindings, the root is cast to FrameLayout, matching the return type of
      // getRoot; a LinearLayout root would fail here with ClassCastException.
      return new DialogShowImageBinding((FrameLayout) rootView, dialogDeleteText, viewPager);
    }
    // If dialog_delete_text is missing, view_pager is never looked up, so the message names
    // dialog_delete_text even when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
