/*
 * Holds typed references to the nine required child views of the mine_thread_item layout, plus its
 * root. Callers either inflate the layout through one of the two inflate overloads or bind an
 * existing view. In both cases bind looks up every child by ID and constructs the binding only
 * when all are present, throwing a NullPointerException that names the first missing ID. Unlike
 * MineThreadBinding, the main field here comes from an ID lookup under the root, so it is a view
 * separate from getRoot.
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

public final class MineThreadItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final LinearLayout itemListLinearLayout;

  /**
   * Found by ID under the root rather than being the root itself, so it differs from the object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView pic;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView viewCount;

  /**
   * Called only from bind, once all nine lookups are non-null and the root has been cast, so every
   * field is set and non-null.
   */
  private MineThreadItemBinding(@NonNull LinearLayout rootView, @NonNull TextView categoryName,
      @NonNull ImageView imgAvatar, @NonNull LinearLayout itemListLinearLayout,
      @NonNull LinearLayout main, @NonNull TextView name, @NonNull ImageView pic,
      @NonNull TextView time, @NonNull TextView title, @NonNull TextView viewCount) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.imgAvatar = imgAvatar;
    this.itemListLinearLayout = itemListLinearLayout;
    this.main = main;
    this.name = name;
    this.pic = pic;
    this.time = time;
    this.title = title;
    this.viewCount = viewCount;
  }

  /**
   * Returns the view given to bind, typed as LinearLayout because bind cast it before building
   * this instance.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineThreadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
   * Binding happens after the add, so a missing child is reported with the root already attached.
   */
  @NonNull
  public static MineThreadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root is returned, not the parent; the parent is
    // used only for layout parameters.
    View root = inflater.inflate(R.layout.mine_thread_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineThreadItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // A null lookup breaks out of the block with id naming that view. Because the order is fixed,
    // a row missing both name and time reports name.
    missingId: {
      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.itemListLinearLayout;
      LinearLayout itemListLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemListLinearLayout == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pic;
      ImageView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_count;
      TextView viewCount = ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed. A non-LinearLayout root therefore
      // throws a ClassCastException here rather than the missing-view message.
      return new MineThreadItemBinding((LinearLayout) rootView, categoryName, imgAvatar,
          itemListLinearLayout, main, name, pic, time, title, viewCount);
    }
    // Resolves the failing numeric ID to its resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
