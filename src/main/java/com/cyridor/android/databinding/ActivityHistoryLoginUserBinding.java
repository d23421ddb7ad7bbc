/*
 * Looks up the views of the past-accounts screen once and keeps them as typed fields. The included
 * top bar is wrapped in its own LayoutTopBarBinding. inflate builds the layout and passes its root
 * to bind. bind checks each id in turn and either returns a full binding or throws an exception
 * naming the first id it could not find.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

/**
 * Binding for R.layout.activity_history_login_user: the list of past accounts and its two buttons.
 */
public final class ActivityHistoryLoginUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLoginWithOther;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding, not a raw view, so the top bar's children are reached through its own
   * fields.
   */
  @NonNull
  public final LayoutTopBarBinding topBar;

  /**
   * The constructor is private, so every instance comes from bind with all views already found.
   */
  private ActivityHistoryLoginUserBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLoginWithOther, @NonNull Button btnRefresh, @NonNull TextView emptyView,
      @NonNull RecyclerView recyclerView, @NonNull LayoutTopBarBinding topBar) {
    this.rootView = rootView;
    this.btnLoginWithOther = btnLoginWithOther;
    this.btnRefresh = btnRefresh;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryLoginUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryLoginUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so bind always sees the layout root.
    View root = inflater.inflate(R.layout.activity_history_login_user, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryLoginUserBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it.
    int id;
    missingId: {
      id = R.id.btn_login_with_other;
      Button btnLoginWithOther = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginWithOther == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // The included layout is found as a plain View; its contents are bound separately on the
      // next step.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // Binds the top bar with the found view as its root, so the top bar's children are looked up
      // inside that view and not across the whole screen.
      LayoutTopBarBinding binding_topBar = LayoutTopBarBinding.bind(topBar);

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityHistoryLoginUserBinding((LinearLayout) rootView, btnLoginWithOther,
          btnRefresh, emptyView, recyclerView, binding_topBar);
    }
    // Turns the numeric id into its resource name, such as com.cyridor.android:id/btn_refresh, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
