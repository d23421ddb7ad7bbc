/*
 * Holds direct references to the views of the mine_userinfo_item layout, so callers can fill in
 * the name, counts, bio and picture without searching the tree again. Either inflate overload
 * builds the view tree and passes it to bind, or bind can wrap a tree that already exists. bind
 * resolves every child once and throws rather than return a partial binding, so each public field
 * is non-null on any instance.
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

public final class MineUserinfoItemBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; typed LinearLayout because bind casts the root to
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView followCount;

  @NonNull
  public final TextView funCount;

  @NonNull
  public final LinearLayout itemListLinearLayout;

  @NonNull
  public final TextView mineThreadCount;

  @NonNull
  public final ImageView pic;

  @NonNull
  public final TextView postCount;

  @NonNull
  public final TextView userBio;

  @NonNull
  public final TextView userName;

  private MineUserinfoItemBinding(@NonNull LinearLayout rootView, @NonNull TextView followCount,
      @NonNull TextView funCount, @NonNull LinearLayout itemListLinearLayout,
      @NonNull TextView mineThreadCount, @NonNull ImageView pic, @NonNull TextView postCount,
      @NonNull TextView userBio, @NonNull TextView userName) {
    this.rootView = rootView;
    this.followCount = followCount;
    this.funCount = funCount;
    this.itemListLinearLayout = itemListLinearLayout;
    this.mineThreadCount = mineThreadCount;
    this.pic = pic;
    this.postCount = postCount;
    this.userBio = userBio;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent with no attaching means the inflated root receives no layout parameters from a
   * parent.
   */
  @NonNull
  public static MineUserinfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false, so the parent only supplies layout parameters;
   * attaching is done by addView below, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static MineUserinfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_userinfo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its ID in id before searching, so a break leaves id naming the first absent
   * view. For example, if follow_count is found but fun_count is not, the message names fun_count
   * and the remaining six IDs are never checked.
   */
  @NonNull
  public static MineUserinfoItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.follow_count;
      TextView followCount = ViewBindings.findChildViewById(rootView, id);
      if (followCount == null) {
        break missingId;
      }

      id = R.id.fun_count;
      TextView funCount = ViewBindings.findChildViewById(rootView, id);
      if (funCount == null) {
        break missingId;
      }

      id = R.id.itemListLinearLayout;
      LinearLayout itemListLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemListLinearLayout == null) {
        break missingId;
      }

      id = R.id.mine_thread_count;
      TextView mineThreadCount = ViewBindings.findChildViewById(rootView, id);
      if (mineThreadCount == null) {
        break missingId;
      }

      id = R.id.pic;
      ImageView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.post_count;
      TextView postCount = ViewBindings.findChildViewById(rootView, id);
      if (postCount == null) {
        break missingId;
      }

      id = R.id.user_bio;
      TextView userBio = ViewBindings.findChildViewById(rootView, id);
      if (userBio == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root cast runs only after all eight children are found, so a root that is not a
      // LinearLayout fails with ClassCastException, not the missing-view message.
      return new MineUserinfoItemBinding((LinearLayout) rootView, followCount, funCount,
          itemListLinearLayout, mineThreadCount, pic, postCount, userBio, userName);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
