/*
 * Wraps the views of the main_search layout: a LinearLayout root holding a RecyclerView, an
 * appcompat SearchView and two TextViews. The inflate methods inflate the layout and call bind,
 * which looks up the four views in order and throws on the first one absent, so a returned
 * instance has all four set.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class MainSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSearchHistoryContainer;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvSearchType;

  private MainSearchBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSearchHistoryContainer, @NonNull SearchView searchView,
      @NonNull TextView tvCategory, @NonNull TextView tvSearchType) {
    this.rootView = rootView;
    this.rvSearchHistoryContainer = rvSearchHistoryContainer;
    this.searchView = searchView;
    this.tvCategory = tvCategory;
    this.tvSearchType = tvSearchType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off so bind gets the layout root rather than the parent; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.main_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSearchBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the shared error path with the id that was missing.
    int id;
    missingId: {
      id = R.id.rv_search_history_container;
      RecyclerView rvSearchHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchHistoryContainer == null) {
        break missingId;
      }

      id = R.id.search_view;
      // This is the appcompat SearchView; a platform android.widget.SearchView under the same id
      // would fail the assignment with ClassCastException.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_search_type;
      TextView tvSearchType = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchType == null) {
        break missingId;
      }

      // Runs only when all four lookups return views; the root cast requires the layout root to be
      // a LinearLayout.
      return new MainSearchBinding((LinearLayout) rootView, rvSearchHistoryContainer, searchView,
          tvCategory, tvSearchType);
    }
    // id still holds the failed lookup, for example R.id.tv_category if the RecyclerView and
    // SearchView were found, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
