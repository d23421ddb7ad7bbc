/*
 * Binds the activity_thread_list layout's ConstraintLayout root and thirteen of its views to typed
 * fields. Among them are a toolbar, a SwipeRefreshLayout, a RecyclerView, a ProgressBar, two
 * paging Buttons, a CardView and three sort TextViews. The inflate overloads create the layout and
 * hand its root to bind, and bind can also wrap a root inflated elsewhere. bind looks up the
 * thirteen ids one by one, in alphabetical order of their field names, and builds the instance
 * only when all are found. Otherwise it throws a NullPointerException naming the first missing id.
 * All fields are final, so an instance always refers to the views it was bound to.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class ActivityThreadListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null, like every public field, because bind constructs only after all thirteen lookups
   * succeed.
   */
  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button nextPageButton;

  @NonNull
  public final TextView pageNumberText;

  /**
   * Held as a LinearLayout, so the layout must declare that class under paginationLayout or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout paginationLayout;

  @NonNull
  public final Button prevPageButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView sortByPostTime;

  @NonNull
  public final TextView sortByReplyTime;

  @NonNull
  public final TextView sortDefault;

  @NonNull
  public final CardView sortOptionsCard;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView threadRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes the views in the same order bind finds them. The root is kept private and reached only
   * through getRoot.
   */
  private ActivityThreadListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorMessage, @NonNull Button nextPageButton,
      @NonNull TextView pageNumberText, @NonNull LinearLayout paginationLayout,
      @NonNull Button prevPageButton, @NonNull ProgressBar progressBar,
      @NonNull TextView sortByPostTime, @NonNull TextView sortByReplyTime,
      @NonNull TextView sortDefault, @NonNull CardView sortOptionsCard,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView threadRecyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.nextPageButton = nextPageButton;
    this.pageNumberText = pageNumberText;
    this.paginationLayout = paginationLayout;
    this.prevPageButton = prevPageButton;
    this.progressBar = progressBar;
    this.sortByPostTime = sortByPostTime;
    this.sortByReplyTime = sortByReplyTime;
    this.sortDefault = sortDefault;
    this.sortOptionsCard = sortOptionsCard;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.threadRecyclerView = threadRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThreadListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThreadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater build layout params for the root. Attaching is
    // never delegated to the inflater and is done next, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_thread_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThreadListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; its id is then reported.
    int id;
    missingId: {
      // Each failed lookup leaves id pointing at the view just tried. With sortDefault and toolbar
      // both absent, the break happens at sortDefault, since toolbar is checked last.
      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.nextPageButton;
      Button nextPageButton = ViewBindings.findChildViewById(rootView, id);
      if (nextPageButton == null) {
        break missingId;
      }

      id = R.id.pageNumberText;
      TextView pageNumberText = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberText == null) {
        break missingId;
      }

      id = R.id.paginationLayout;
      LinearLayout paginationLayout = ViewBindings.findChildViewById(rootView, id);
      if (paginationLayout == null) {
        break missingId;
      }

      id = R.id.prevPageButton;
      Button prevPageButton = ViewBindings.findChildViewById(rootView, id);
      if (prevPageButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sortByPostTime;
      TextView sortByPostTime = ViewBindings.findChildViewById(rootView, id);
      if (sortByPostTime == null) {
        break missingId;
      }

      id = R.id.sortByReplyTime;
      TextView sortByReplyTime = ViewBindings.findChildViewById(rootView, id);
      if (sortByReplyTime == null) {
        break missingId;
      }

      id = R.id.sortDefault;
      TextView sortDefault = ViewBindings.findChildViewById(rootView, id);
      if (sortDefault == null) {
        break missingId;
      }

      id = R.id.sortOptionsCard;
      CardView sortOptionsCard = ViewBindings.findChildViewById(rootView, id);
      if (sortOptionsCard == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.threadRecyclerView;
      RecyclerView threadRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (threadRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; another type fails with a
      // ClassCastException and no instance is created.
      return new ActivityThreadListBinding((ConstraintLayout) rootView, errorMessage,
          nextPageButton, pageNumberText, paginationLayout, prevPageButton, progressBar,
          sortByPostTime, sortByReplyTime, sortDefault, sortOptionsCard, swipeRefreshLayout,
          threadRecyclerView, toolbar);
    }
    // getResourceName gives the full package:type/entry name, so a missing sortDefault yields
    // "Missing required view with ID: " followed by package:id/sortDefault.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
