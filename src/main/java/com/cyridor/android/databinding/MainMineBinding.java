/*
 * Wraps the views of the main_mine layout so callers reach them through typed fields instead of
 * repeated id lookups. Either inflate method inflates the layout and hands its root to bind. Bind
 * finds each required descendant by id, in a fixed order, and passes them all to the private
 * constructor. If any one is absent, bind stops at that id and throws, so a returned instance has
 * every field set. The root must be a LinearLayout because bind casts it, and getRoot returns that
 * same root.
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

public final class MainMineBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot; it is the very view passed to bind, not a looked-up
   * child.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor; after bind returns it
   * refers to the descendant with the matching id, so it can be used without a null check.
   */
  @NonNull
  public final LinearLayout aboutUsBtn;

  @NonNull
  public final LinearLayout browseHistoryBtn;

  @NonNull
  public final LinearLayout btnChat;

  @NonNull
  public final LinearLayout cooperationBtn;

  @NonNull
  public final LinearLayout favThreadBtn;

  @NonNull
  public final LinearLayout feedbackBtn;

  @NonNull
  public final LinearLayout howToTrade;

  @NonNull
  public final ImageView ibSettings;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout mineAccountBindBtn;

  @NonNull
  public final LinearLayout mineCreateThread;

  @NonNull
  public final TextView mineFansCountTv;

  @NonNull
  public final TextView mineFollowCountTv;

  @NonNull
  public final TextView minePostCountTv;

  @NonNull
  public final TextView mineThreadCountTv;

  @NonNull
  public final LinearLayout mineUserinfoInfoLayout;

  @NonNull
  public final LinearLayout registerWebAccount;

  @NonNull
  public final LinearLayout subscriptionsBtn;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView tvCreatedId;

  @NonNull
  public final TextView tvRegisterIp;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserNickName;

  @NonNull
  public final LinearLayout updateMessageBtn;

  /**
   * Private, so instances come only from bind or the inflate methods, and each view argument has
   * already passed bind's null check.
   */
  private MainMineBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboutUsBtn,
      @NonNull LinearLayout browseHistoryBtn, @NonNull LinearLayout btnChat,
      @NonNull LinearLayout cooperationBtn, @NonNull LinearLayout favThreadBtn,
      @NonNull LinearLayout feedbackBtn, @NonNull LinearLayout howToTrade,
      @NonNull ImageView ibSettings, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout mineAccountBindBtn, @NonNull LinearLayout mineCreateThread,
      @NonNull TextView mineFansCountTv, @NonNull TextView mineFollowCountTv,
      @NonNull TextView minePostCountTv, @NonNull TextView mineThreadCountTv,
      @NonNull LinearLayout mineUserinfoInfoLayout, @NonNull LinearLayout registerWebAccount,
      @NonNull LinearLayout subscriptionsBtn, @NonNull LinearLayout topBar,
      @NonNull TextView tvCreatedId, @NonNull TextView tvRegisterIp, @NonNull TextView tvStatus,
      @NonNull TextView tvTitle, @NonNull TextView tvUserNickName,
      @NonNull LinearLayout updateMessageBtn) {
    this.rootView = rootView;
    this.aboutUsBtn = aboutUsBtn;
    this.browseHistoryBtn = browseHistoryBtn;
    this.btnChat = btnChat;
    this.cooperationBtn = cooperationBtn;
    this.favThreadBtn = favThreadBtn;
    this.feedbackBtn = feedbackBtn;
    this.howToTrade = howToTrade;
    this.ibSettings = ibSettings;
    this.ivAvatar = ivAvatar;
    this.mineAccountBindBtn = mineAccountBindBtn;
    this.mineCreateThread = mineCreateThread;
    this.mineFansCountTv = mineFansCountTv;
    this.mineFollowCountTv = mineFollowCountTv;
    this.minePostCountTv = minePostCountTv;
    this.mineThreadCountTv = mineThreadCountTv;
    this.mineUserinfoInfoLayout = mineUserinfoInfoLayout;
    this.registerWebAccount = registerWebAccount;
    this.subscriptionsBtn = subscriptionsBtn;
    this.topBar = topBar;
    this.tvCreatedId = tvCreatedId;
    this.tvRegisterIp = tvRegisterIp;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
    this.tvUserNickName = tvUserNickName;
    this.updateMessageBtn = updateMessageBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container; use the
    // three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater: the parent, if given, still supplies layout parameters
    // for the root. Attaching happens separately below so that bind receives the layout's own root
    // rather than the parent that the inflater returns when it attaches.
    View root = inflater.inflate(R.layout.main_mine, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // The root is attached before bind runs, so if a required id is missing the view is already in
    // the parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Looks up every required view under rootView and either returns a fully populated binding or
   * throws NullPointerException naming the first id that could not be found.
   */
  @NonNull
  public static MainMineBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the shared error path with the id that was missing.
    int id;
    // The labeled block lets every failed lookup leave with a single break. The local id always
    // holds the id last tried, so the code after the block knows which one failed; reaching the
    // return inside the block is the only way out without an exception.
    missingId: {
      id = R.id.about_us_btn;
      // findChildViewById searches the children of rootView rather than rootView itself and
      // returns null when nothing matches. A match of the wrong widget class fails the typed
      // assignment with ClassCastException instead.
      LinearLayout aboutUsBtn = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsBtn == null) {
        break missingId;
      }

      id = R.id.browse_history_btn;
      LinearLayout browseHistoryBtn = ViewBindings.findChildViewById(rootView, id);
      if (browseHistoryBtn == null) {
        break missingId;
      }

      id = R.id.btn_chat;
      LinearLayout btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.cooperation_btn;
      LinearLayout cooperationBtn = ViewBindings.findChildViewById(rootView, id);
      if (cooperationBtn == null) {
        break missingId;
      }

      id = R.id.fav_thread_btn;
      LinearLayout favThreadBtn = ViewBindings.findChildViewById(rootView, id);
      if (favThreadBtn == null) {
        break missingId;
      }

      id = R.id.feedback_btn;
      LinearLayout feedbackBtn = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBtn == null) {
        break missingId;
      }

      id = R.id.how_to_trade;
      LinearLayout howToTrade = ViewBindings.findChildViewById(rootView, id);
      if (howToTrade == null) {
        break missingId;
      }

      // Lookups run in field order, so the first absent id wins: if ib_settings is missing, the
      // seven lookups above succeed, id is left at R.id.ib_settings, and the error names that id
      // even if later ones are also missing.
      id = R.id.ib_settings;
      ImageView ibSettings = ViewBindings.findChildViewById(rootView, id);
      if (ibSettings == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.mine_account_bind_btn;
      LinearLayout mineAccountBindBtn = ViewBindings.findChildViewById(rootView, id);
      if (mineAccountBindBtn == null) {
        break missingId;
      }

      id = R.id.mine_create_thread;
      LinearLayout mineCreateThread = ViewBindings.findChildViewById(rootView, id);
      if (mineCreateThread == null) {
        break missingId;
      }

      id = R.id.mine_fans_count_tv;
      TextView mineFansCountTv = ViewBindings.findChildViewById(rootView, id);
      if (mineFansCountTv == null) {
        break missingId;
      }

      id = R.id.mine_follow_count_tv;
      TextView mineFollowCountTv = ViewBindings.findChildViewById(rootView, id);
      if (mineFollowCountTv == null) {
        break missingId;
      }

      id = R.id.mine_post_count_tv;
      TextView minePostCountTv = ViewBindings.findChildViewById(rootView, id);
      if (minePostCountTv == null) {
        break missingId;
      }

      id = R.id.mine_thread_count_tv;
      TextView mineThreadCountTv = ViewBindings.findChildViewById(rootView, id);
      if (mineThreadCountTv == null) {
        break missingId;
      }

      id = R.id.mine_userinfo_info_layout;
      LinearLayout mineUserinfoInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineUserinfoInfoLayout == null) {
        break missingId;
      }

      id = R.id.register_web_account;
      LinearLayout registerWebAccount = ViewBindings.findChildViewById(rootView, id);
      if (registerWebAccount == null) {
        break missingId;
      }

      id = R.id.subscriptions_btn;
      LinearLayout subscriptionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsBtn == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_created_id;
      TextView tvCreatedId = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedId == null) {
        break missingId;
      }

      id = R.id.tv_register_ip;
      TextView tvRegisterIp = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterIp == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_userNickName;
      TextView tvUserNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNickName == null) {
        break missingId;
      }

      id = R.id.update_message_btn;
      LinearLayout updateMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateMessageBtn == null) {
        break missingId;
      }

      // rootView is cast only after all lookups succeed; a root of another type passes every check
      // and then fails here with ClassCastException.
      return new MainMineBinding((LinearLayout) rootView, aboutUsBtn, browseHistoryBtn, btnChat,
          cooperationBtn, favThreadBtn, feedbackBtn, howToTrade, ibSettings, ivAvatar,
          mineAccountBindBtn, mineCreateThread, mineFansCountTv, mineFollowCountTv,
          minePostCountTv, mineThreadCountTv, mineUserinfoInfoLayout, registerWebAccount,
          subscriptionsBtn, topBar, tvCreatedId, tvRegisterIp, tvStatus, tvTitle, tvUserNickName,
          updateMessageBtn);
    }
    // Converts the numeric id into its full resource name, in the package:type/entry form, so the
    // message names the view rather than giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with a missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
