/*
 * Holds typed references to the views of the mine_thread layout, including a SmartRefreshLayout
 * and a RecyclerView. Inflation and binding follow the same path as MineSettingBinding: inflate
 * builds the tree, then bind checks each required child by ID before calling the private
 * constructor. The main field is the root view itself rather than a looked-up child, so main and
 * getRoot return the same object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.cyridor.android.R;

public final class MineThreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtm;

  @NonNull
  public final LinearLayout creatThreadBack;

  @NonNull
  public final ImageView imageView;

  /**
   * Refers to the same LinearLayout as rootView; bind fills it by casting the root, not by an ID
   * lookup.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView threadList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * Reached only from bind, after seven child lookups have succeeded and the root has been cast to
   * LinearLayout.
   */
  private MineThreadBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtm,
      @NonNull LinearLayout creatThreadBack, @NonNull ImageView imageView,
      @NonNull LinearLayout main, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView threadList, @NonNull TextView titleText,
      @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.backBtm = backBtm;
    this.creatThreadBack = creatThreadBack;
    this.imageView = imageView;
    this.main = main;
    this.refreshLayout = refreshLayout;
    this.threadList = threadList;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout root, not the parent, is returned, while the
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.mine_thread, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineThreadBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // A failed lookup breaks out with id set to the missing view's ID; the first missing view in
    // this order is the one reported.
    missingId: {
      id = R.id.back_btm;
      ImageView backBtm = ViewBindings.findChildViewById(rootView, id);
      if (backBtm == null) {
        break missingId;
      }

      id = R.id.creat_thread_back;
      LinearLayout creatThreadBack = ViewBindings.findChildViewById(rootView, id);
      if (creatThreadBack == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Takes no lookup and no null check. If the root is not a LinearLayout, the
      // ClassCastException here comes before the refreshLayout, thread_list, title_text and
      // toolbar lookups are tried.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.thread_list;
      RecyclerView threadList = ViewBindings.findChildViewById(rootView, id);
      if (threadList == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once through the main local cast above, so
      // both fields share one object.
      return new MineThreadBinding((LinearLayout) rootView, backBtm, creatThreadBack, imageView,
          main, refreshLayout, threadList, titleText, toolbar);
    }
    // Converts the stored numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
