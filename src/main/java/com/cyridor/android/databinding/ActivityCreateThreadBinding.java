/*
 * Looks up every view of the create-thread layout once and keeps each as a final typed field, so
 * callers never need findViewById. inflate builds the layout and passes its root to bind. bind
 * resolves the views in a fixed order and either returns a complete binding or throws an exception
 * naming the first id it could not find. After that, getRoot returns the same LinearLayout that
 * bind received.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

/**
 * Binding for R.layout.activity_create_thread: the form that posts a thread to the forum website
 * through the hidden WebView, with the linked website account shown above it.
 */
public final class ActivityCreateThreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText contentInput;

  @NonNull
  public final LinearLayout ctsCategorySelected;

  @NonNull
  public final TextView ctsCategorySelectedTv;

  @NonNull
  public final WebView hiddenWebview;

  @NonNull
  public final RecyclerView imagesRecyclerView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText titleInput;

  @NonNull
  public final Toolbar toolbar;

  /**
   * userInfo1 to userInfo4 are four separate text views, each found by its own id.
   */
  @NonNull
  public final TextView userInfo1;

  @NonNull
  public final TextView userInfo2;

  @NonNull
  public final TextView userInfo3;

  @NonNull
  public final TextView userInfo4;

  @NonNull
  public final ImageView userAvatar;

  /**
   * The constructor is private, so instances come only from bind, and bind builds one only after
   * every view is found.
   */
  private ActivityCreateThreadBinding(@NonNull LinearLayout rootView,
      @NonNull EditText contentInput, @NonNull LinearLayout ctsCategorySelected,
      @NonNull TextView ctsCategorySelectedTv, @NonNull WebView hiddenWebview,
      @NonNull RecyclerView imagesRecyclerView, @NonNull Button submitButton,
      @NonNull EditText titleInput, @NonNull Toolbar toolbar, @NonNull TextView userInfo1,
      @NonNull TextView userInfo2, @NonNull TextView userInfo3, @NonNull TextView userInfo4,
      @NonNull ImageView userAvatar) {
    this.rootView = rootView;
    this.contentInput = contentInput;
    this.ctsCategorySelected = ctsCategorySelected;
    this.ctsCategorySelectedTv = ctsCategorySelectedTv;
    this.hiddenWebview = hiddenWebview;
    this.imagesRecyclerView = imagesRecyclerView;
    this.submitButton = submitButton;
    this.titleInput = titleInput;
    this.toolbar = toolbar;
    this.userInfo1 = userInfo1;
    this.userInfo2 = userInfo2;
    this.userInfo3 = userInfo3;
    this.userInfo4 = userInfo4;
    this.userAvatar = userAvatar;
  }

  /**
   * The return type is LinearLayout rather than View, so callers can use LinearLayout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateThreadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against a container and the
    // root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so bind always sees the layout root.
    View root = inflater.inflate(R.layout.activity_create_thread, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateThreadBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it.
    int id;
    missingId: {
      id = R.id.content_input;
      // Searches only rootView and its descendants for the id, so a view that has the same id in
      // another layout is never found here.
      EditText contentInput = ViewBindings.findChildViewById(rootView, id);
      if (contentInput == null) {
        break missingId;
      }

      id = R.id.cts_category_selected;
      LinearLayout ctsCategorySelected = ViewBindings.findChildViewById(rootView, id);
      if (ctsCategorySelected == null) {
        break missingId;
      }

      id = R.id.cts_category_selected_tv;
      TextView ctsCategorySelectedTv = ViewBindings.findChildViewById(rootView, id);
      if (ctsCategorySelectedTv == null) {
        break missingId;
      }

      id = R.id.hidden_webview;
      WebView hiddenWebview = ViewBindings.findChildViewById(rootView, id);
      if (hiddenWebview == null) {
        break missingId;
      }

      id = R.id.images_recycler_view;
      RecyclerView imagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.title_input;
      EditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.userInfo1;
      TextView userInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (userInfo1 == null) {
        break missingId;
      }

      id = R.id.userInfo2;
      TextView userInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (userInfo2 == null) {
        break missingId;
      }

      id = R.id.userInfo3;
      TextView userInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (userInfo3 == null) {
        break missingId;
      }

      id = R.id.userInfo4;
      TextView userInfo4 = ViewBindings.findChildViewById(rootView, id);
      if (userInfo4 == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The cast succeeds only when the layout root is a LinearLayout.
      return new ActivityCreateThreadBinding((LinearLayout) rootView, contentInput,
          ctsCategorySelected, ctsCategorySelectedTv, hiddenWebview, imagesRecyclerView,
          submitButton, titleInput, toolbar, userInfo1, userInfo2, userInfo3, userInfo4,
          userAvatar);
    }
    // Turns the numeric id of the missing view into its full resource name, such as
    // com.cyridor.android:id/title_input, so the message shows a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a missing view is reported when the binding is created instead of as a
    // null reference later on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
