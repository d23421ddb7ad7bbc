/*
 * Wraps the thread_detail_activity layout: a Toolbar with a title TextView, a SwipeRefreshLayout
 * and RecyclerView, an EditText with image and send buttons, image preview views, a FrameLayout
 * and a WebView held in hidd. Callers get an instance from inflate, which builds the tree and
 * calls bind, or from bind on an existing tree. bind resolves all fifteen children up front and
 * throws if any is absent, so every public field is non-null once construction succeeds. getRoot
 * returns the LinearLayout root for the host to display.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cyridor.android.R;

public final class ThreadDetailActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAddImage;

  /**
   * btnFollowUser and btnSendMessage are AppCompatButton while btnSendReply is MaterialButton; the
   * layout element under each ID must be of the declared class or bind fails.
   */
  @NonNull
  public final AppCompatButton btnFollowUser;

  @NonNull
  public final ImageButton btnRemoveImage;

  @NonNull
  public final AppCompatButton btnSendMessage;

  @NonNull
  public final MaterialButton btnSendReply;

  @NonNull
  public final EditText etReplyContent;

  /**
   * Declared as WebView, so the element with ID hidd must be a WebView for bind to succeed.
   */
  @NonNull
  public final WebView hidd;

  @NonNull
  public final LinearLayout imagePreviewContainer;

  @NonNull
  public final ImageView ivImagePreview;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final LinearLayout replyContainer;

  @NonNull
  public final RecyclerView rvReplyList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind, after every argument has been found; it only stores
   * references and configures none of the views, leaving adapters, text and listeners to the
   * caller.
   */
  private ThreadDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnAddImage, @NonNull AppCompatButton btnFollowUser,
      @NonNull ImageButton btnRemoveImage, @NonNull AppCompatButton btnSendMessage,
      @NonNull MaterialButton btnSendReply, @NonNull EditText etReplyContent, @NonNull WebView hidd,
      @NonNull LinearLayout imagePreviewContainer, @NonNull ImageView ivImagePreview,
      @NonNull FrameLayout loadingContainer, @NonNull LinearLayout replyContainer,
      @NonNull RecyclerView rvReplyList, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.btnAddImage = btnAddImage;
    this.btnFollowUser = btnFollowUser;
    this.btnRemoveImage = btnRemoveImage;
    this.btnSendMessage = btnSendMessage;
    this.btnSendReply = btnSendReply;
    this.etReplyContent = etReplyContent;
    this.hidd = hidd;
    this.imagePreviewContainer = imagePreviewContainer;
    this.ivImagePreview = ivImagePreview;
    this.loadingContainer = loadingContainer;
    this.replyContainer = replyContainer;
    this.rvReplyList = rvReplyList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attaching, the root gets no parent layout parameters and the caller
   * must place it itself.
   */
  @NonNull
  public static ThreadDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself; when attachToParent is true, addView is called on parent,
   * which must then be non-null.
   */
  @NonNull
  public static ThreadDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thread_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each of the fifteen lookups writes its ID into id first and then searches the descendants of
   * rootView; a null result breaks out of the labeled block with id still naming that view. The
   * order is fixed, so with both hidd and toolbar absent only hidd is reported.
   */
  @NonNull
  public static ThreadDetailActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_add_image;
      // The generic lookup result is cast to the declared type at each assignment, so a view of
      // another class under the same ID throws ClassCastException here rather than yielding null.
      ImageButton btnAddImage = ViewBindings.findChildViewById(rootView, id);
      if (btnAddImage == null) {
        break missingId;
      }

      id = R.id.btn_follow_user;
      AppCompatButton btnFollowUser = ViewBindings.findChildViewById(rootView, id);
      if (btnFollowUser == null) {
        break missingId;
      }

      id = R.id.btn_remove_image;
      ImageButton btnRemoveImage = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveImage == null) {
        break missingId;
      }

      id = R.id.btn_send_message;
      AppCompatButton btnSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMessage == null) {
        break missingId;
      }

      id = R.id.btn_send_reply;
      MaterialButton btnSendReply = ViewBindings.findChildViewById(rootView, id);
      if (btnSendReply == null) {
        break missingId;
      }

      id = R.id.et_reply_content;
      EditText etReplyContent = ViewBindings.findChildViewById(rootView, id);
      if (etReplyContent == null) {
        break missingId;
      }

      id = R.id.hidd;
      WebView hidd = ViewBindings.findChildViewById(rootView, id);
      if (hidd == null) {
        break missingId;
      }

      id = R.id.image_preview_container;
      LinearLayout imagePreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewContainer == null) {
        break missingId;
      }

      id = R.id.iv_image_preview;
      ImageView ivImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivImagePreview == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.reply_container;
      LinearLayout replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }

      id = R.id.rvReplyList;
      RecyclerView rvReplyList = ViewBindings.findChildViewById(rootView, id);
      if (rvReplyList == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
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

      // All fifteen children exist at this point; the root cast is the last check.
      return new ThreadDetailActivityBinding((LinearLayout) rootView, btnAddImage, btnFollowUser,
          btnRemoveImage, btnSendMessage, btnSendReply, etReplyContent, hidd, imagePreviewContainer,
          ivImagePreview, loadingContainer, replyContainer, rvReplyList, swipeRefreshLayout, toolbar,
          toolbarTitle);
    }
    // Only the first missing ID reaches the message, so fixing one absence can reveal the next on
    // the following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
