/*
 * Wraps the thread_detail_item layout, holding fourteen child views: nine TextViews, three
 * LinearLayouts, a RecyclerView and a ShapeableImageView. inflate builds the tree and calls bind,
 * or bind can wrap a tree that already exists. bind checks every child in a fixed order and throws
 * on the first absent one, so a constructed instance has no null fields. The binding only holds
 * references and sets no content, so text, the avatar image and the RecyclerView's adapter are
 * left to the caller.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyridor.android.R;

public final class ThreadDetailItemBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the root view to that type before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createdAt;

  /**
   * A TextView despite its name; the binding neither reads nor writes its text.
   */
  @NonNull
  public final TextView index;

  /**
   * Found like any other child; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView itemDetailPicList;

  @NonNull
  public final TextView postContent;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LinearLayout user;

  /**
   * ShapeableImageView, so the element with ID user_avatar must be that class or a subclass of it
   * for bind to succeed.
   */
  @NonNull
  public final ShapeableImageView userAvatar;

  @NonNull
  public final TextView userCreateTime;

  @NonNull
  public final TextView userCreditPoints;

  @NonNull
  public final LinearLayout userInfoContainer;

  @NonNull
  public final LinearLayout userProfileLayout;

  @NonNull
  public final TextView userRatingTimes;

  @NonNull
  public final TextView userUserGroup;

  @NonNull
  public final TextView userUsername;

  /**
   * Private, so the only way to get an instance is through bind, which passes only views that were
   * found.
   */
  private ThreadDetailItemBinding(@NonNull LinearLayout rootView, @NonNull TextView createdAt,
      @NonNull TextView index, @NonNull RecyclerView itemDetailPicList,
      @NonNull TextView postContent, @NonNull TextView textView, @NonNull LinearLayout user,
      @NonNull ShapeableImageView userAvatar, @NonNull TextView userCreateTime,
      @NonNull TextView userCreditPoints, @NonNull LinearLayout userInfoContainer,
      @NonNull LinearLayout userProfileLayout, @NonNull TextView userRatingTimes,
      @NonNull TextView userUserGroup, @NonNull TextView userUsername) {
    this.rootView = rootView;
    this.createdAt = createdAt;
    this.index = index;
    this.itemDetailPicList = itemDetailPicList;
    this.postContent = postContent;
    this.textView = textView;
    this.user = user;
    this.userAvatar = userAvatar;
    this.userCreateTime = userCreateTime;
    this.userCreditPoints = userCreditPoints;
    this.userInfoContainer = userInfoContainer;
    this.userProfileLayout = userProfileLayout;
    this.userRatingTimes = userRatingTimes;
    this.userUserGroup = userUserGroup;
    this.userUsername = userUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means the root gets no parent layout parameters; callers that need them use the
   * three-argument overload.
   */
  @NonNull
  public static ThreadDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attachToRoot false; parent only supplies layout parameters unless
   * attachToParent is true, in which case it must be non-null because addView is called on it.
   */
  @NonNull
  public static ThreadDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thread_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup sets id before searching the descendants of rootView, and a null result breaks
   * out with id naming that view. For example, if created_at and index are found but
   * itemDetailPicList is not, the error names itemDetailPicList and the other eleven IDs are never
   * checked.
   */
  @NonNull
  public static ThreadDetailItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.created_at;
      TextView createdAt = ViewBindings.findChildViewById(rootView, id);
      if (createdAt == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.itemDetailPicList;
      RecyclerView itemDetailPicList = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailPicList == null) {
        break missingId;
      }

      id = R.id.post_content;
      TextView postContent = ViewBindings.findChildViewById(rootView, id);
      if (postContent == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.user;
      LinearLayout user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ShapeableImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_create_time;
      TextView userCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (userCreateTime == null) {
        break missingId;
      }

      id = R.id.user_credit_points;
      TextView userCreditPoints = ViewBindings.findChildViewById(rootView, id);
      if (userCreditPoints == null) {
        break missingId;
      }

      id = R.id.user_info_container;
      LinearLayout userInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainer == null) {
        break missingId;
      }

      id = R.id.user_profile_layout;
      LinearLayout userProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (userProfileLayout == null) {
        break missingId;
      }

      id = R.id.user_rating_times;
      TextView userRatingTimes = ViewBindings.findChildViewById(rootView, id);
      if (userRatingTimes == null) {
        break missingId;
      }

      id = R.id.user_user_group;
      TextView userUserGroup = ViewBindings.findChildViewById(rootView, id);
      if (userUserGroup == null) {
        break missingId;
      }

      id = R.id.user_username;
      TextView userUsername = ViewBindings.findChildViewById(rootView, id);
      if (userUsername == null) {
        break missingId;
      }

      // The root cast happens only after all fourteen children are found, so a non-LinearLayout
      // root throws ClassCastException instead of the missing-view message.
      return new ThreadDetailItemBinding((LinearLayout) rootView, createdAt, index,
          itemDetailPicList, postContent, textView, user, userAvatar, userCreateTime,
          userCreditPoints, userInfoContainer, userProfileLayout, userRatingTimes, userUserGroup,
          userUsername);
    }
    // Reached only through a break; the resource name of the missing ID goes into the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
