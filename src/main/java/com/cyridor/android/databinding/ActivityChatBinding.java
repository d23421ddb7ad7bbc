/*
 * Binds the chat screen layout, exposing the conversation list, its pull-to-refresh wrapper, an
 * empty-state panel and a connection indicator with status text and a retry button. The static
 * inflate overloads create the view tree and hand the root to bind. bind resolves all nine child
 * views in a fixed sequence and builds the binding through the private constructor. The first id
 * that cannot be found makes bind throw a NullPointerException naming that id, so callers never
 * get a binding with null fields.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

/**
 * Every field is final and set once in the constructor, so the view references cannot be swapped
 * after binding.
 */
public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnNewChat;

  /**
   * Shares the id name btnRetryConnection with the conversation binding; each binding resolves it
   * only inside its own root.
   */
  @NonNull
  public final Button btnRetryConnection;

  /**
   * Typed as LinearLayout, so the layout must declare this id on a LinearLayout or a subclass, or
   * the lookup result cannot be used as one.
   */
  @NonNull
  public final LinearLayout connectionIndicator;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final RecyclerView rvConversations;

  /**
   * Kept as a separate field from rvConversations, so refresh handling and list updates go through
   * different references.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvConnectionMessage;

  @NonNull
  public final TextView tvConnectionStatus;

  /**
   * The constructor is private, so bind is the only way to create an instance and every field has
   * passed its null check first.
   */
  private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnNewChat, @NonNull Button btnRetryConnection,
      @NonNull LinearLayout connectionIndicator, @NonNull LinearLayout emptyState,
      @NonNull RecyclerView rvConversations, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvConnectionMessage, @NonNull TextView tvConnectionStatus) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNewChat = btnNewChat;
    this.btnRetryConnection = btnRetryConnection;
    this.connectionIndicator = connectionIndicator;
    this.emptyState = emptyState;
    this.rvConversations = rvConversations;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvConnectionMessage = tvConnectionMessage;
    this.tvConnectionStatus = tvConnectionStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach. The root then gets no layout params from a
    // parent until it is placed in one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the same root can be given to bind, and adds it to parent only
    // when asked.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order. If connectionIndicator and emptyState are both missing, only
    // connectionIndicator is reported, because the first failure breaks out.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnNewChat;
      ImageButton btnNewChat = ViewBindings.findChildViewById(rootView, id);
      if (btnNewChat == null) {
        break missingId;
      }

      id = R.id.btnRetryConnection;
      Button btnRetryConnection = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryConnection == null) {
        break missingId;
      }

      id = R.id.connectionIndicator;
      LinearLayout connectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (connectionIndicator == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.rvConversations;
      RecyclerView rvConversations = ViewBindings.findChildViewById(rootView, id);
      if (rvConversations == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvConnectionMessage;
      TextView tvConnectionMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionMessage == null) {
        break missingId;
      }

      id = R.id.tvConnectionStatus;
      TextView tvConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionStatus == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, because getRoot promises that type to callers.
      return new ActivityChatBinding((LinearLayout) rootView, btnBack, btnNewChat,
          btnRetryConnection, connectionIndicator, emptyState, rvConversations, swipeRefreshLayout,
          tvConnectionMessage, tvConnectionStatus);
    }
    // getResourceName turns the integer id kept from the failed step into a readable name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
