/*
 * Gives typed, final references to the views of the mine_user_info_more layout, so callers need no
 * view lookups of their own. Both inflate overloads inflate that layout and pass its root to bind.
 * bind looks up each required id beneath the root in a fixed order and stops at the first id that
 * is absent; if none is absent, it hands every found view to the private constructor. A binding
 * either has every field set to a non-null view or is never created, because a missing id ends in
 * an exception that names the id. The root must be a FrameLayout, since bind casts it before
 * building the binding.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

/**
 * Instances come only from bind, since the constructor is private. Each field is final and set
 * once, so a binding keeps pointing at the views it was built from for its whole life.
 */
public final class MineUserInfoMoreBinding implements ViewBinding {
  /**
   * Holds the view given to bind, after its cast to FrameLayout. getRoot returns it, and it is the
   * only field kept private.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout addressContainer;

  @NonNull
  public final LinearLayout bankCardContainer;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDeleteAccount;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView btnUploadIdCard;

  /**
   * conmmon through conmmons7 are eight TextView fields, each bound in bind to the id of the same
   * spelling, and filled in this order.
   */
  @NonNull
  public final TextView conmmon;

  @NonNull
  public final TextView conmmons;

  @NonNull
  public final TextView conmmons2;

  @NonNull
  public final TextView conmmons3;

  @NonNull
  public final TextView conmmons4;

  @NonNull
  public final TextView conmmons5;

  @NonNull
  public final TextView conmmons6;

  @NonNull
  public final TextView conmmons7;

  /**
   * The divider fields are typed as plain View, so only View methods such as setVisibility are
   * available on them without a cast.
   */
  @NonNull
  public final View dividerAddress;

  @NonNull
  public final View dividerAlipay;

  @NonNull
  public final View dividerBankCard;

  @NonNull
  public final View dividerEmail;

  @NonNull
  public final View dividerGender;

  @NonNull
  public final View dividerIdCard;

  @NonNull
  public final View dividerLandline;

  @NonNull
  public final View dividerPhoneNumber;

  @NonNull
  public final View dividerRealName;

  @NonNull
  public final View dividerWechat;

  /**
   * editTv, editTv2 and editTv3 are declared as TextView, not EditText, so only TextView methods
   * are available on them without a cast.
   */
  @NonNull
  public final TextView editTv;

  @NonNull
  public final TextView editTv2;

  @NonNull
  public final TextView editTv3;

  @NonNull
  public final TextView idCardStatus;

  /**
   * The ll-prefixed fields are LinearLayout references kept apart from the EditText fields with
   * matching names. bind resolves each as an independent id and checks no parent-child link
   * between them.
   */
  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llAlipay;

  @NonNull
  public final LinearLayout llBankCard;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llGender;

  @NonNull
  public final LinearLayout llIdCard;

  @NonNull
  public final LinearLayout llLandline;

  @NonNull
  public final LinearLayout llPhoneNumber;

  @NonNull
  public final LinearLayout llQq;

  @NonNull
  public final LinearLayout llRealName;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final LinearLayout llWechat;

  /**
   * A FrameLayout like the root, but a separate view found by its own id beneath the root, not the
   * root itself.
   */
  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * Bound to R.id.main, which is searched for beneath the root, so it is a different view from
   * rootView and from what getRoot returns.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final EditText mineUserinfoAddress;

  @NonNull
  public final EditText mineUserinfoAlipay;

  @NonNull
  public final EditText mineUserinfoBankCard;

  @NonNull
  public final EditText mineUserinfoEmail;

  @NonNull
  public final EditText mineUserinfoGender;

  @NonNull
  public final EditText mineUserinfoLandline;

  @NonNull
  public final ImageView mineUserinfoMoreAvatar;

  /**
   * Declared as LinearLayout rather than a button class, so click handling on it goes through the
   * View listener API.
   */
  @NonNull
  public final LinearLayout mineUserinfoMoreAvatarBtn;

  @NonNull
  public final ImageView mineUserinfoMoreBg;

  @NonNull
  public final LinearLayout mineUserinfoMoreBgBtn;

  @NonNull
  public final EditText mineUserinfoPhoneNumber;

  @NonNull
  public final EditText mineUserinfoQq;

  @NonNull
  public final EditText mineUserinfoWechat;

  /**
   * The field name keeps the same spelling as the id mine_userinfol_created_at it is bound to in
   * bind.
   */
  @NonNull
  public final EditText mineUserinfolCreatedAt;

  @NonNull
  public final EditText realName;

  /**
   * Typed as androidx.appcompat.widget.Toolbar, not the platform android.widget.Toolbar. The view
   * under this id must be the AppCompat class, or bind fails with a ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, which is what makes
   * the NonNull marks on the fields hold. Parameters are positional and many share a type, so
   * swapping two TextView arguments still compiles but binds the wrong view to a field.
   */
  private MineUserInfoMoreBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout addressContainer, @NonNull LinearLayout bankCardContainer,
      @NonNull TextView btnCancel, @NonNull TextView btnDeleteAccount, @NonNull TextView btnEdit,
      @NonNull TextView btnUploadIdCard, @NonNull TextView conmmon, @NonNull TextView conmmons,
      @NonNull TextView conmmons2, @NonNull TextView conmmons3, @NonNull TextView conmmons4,
      @NonNull TextView conmmons5, @NonNull TextView conmmons6, @NonNull TextView conmmons7,
      @NonNull View dividerAddress, @NonNull View dividerAlipay, @NonNull View dividerBankCard,
      @NonNull View dividerEmail, @NonNull View dividerGender, @NonNull View dividerIdCard,
      @NonNull View dividerLandline, @NonNull View dividerPhoneNumber, @NonNull View dividerRealName,
      @NonNull View dividerWechat, @NonNull TextView editTv, @NonNull TextView editTv2,
      @NonNull TextView editTv3, @NonNull TextView idCardStatus, @NonNull LinearLayout llAddress,
      @NonNull LinearLayout llAlipay, @NonNull LinearLayout llBankCard,
      @NonNull LinearLayout llEmail, @NonNull LinearLayout llGender, @NonNull LinearLayout llIdCard,
      @NonNull LinearLayout llLandline, @NonNull LinearLayout llPhoneNumber,
      @NonNull LinearLayout llQq, @NonNull LinearLayout llRealName, @NonNull LinearLayout llUserInfo,
      @NonNull LinearLayout llWechat, @NonNull FrameLayout loadingOverlay,
      @NonNull LinearLayout main, @NonNull EditText mineUserinfoAddress,
      @NonNull EditText mineUserinfoAlipay, @NonNull EditText mineUserinfoBankCard,
      @NonNull EditText mineUserinfoEmail, @NonNull EditText mineUserinfoGender,
      @NonNull EditText mineUserinfoLandline, @NonNull ImageView mineUserinfoMoreAvatar,
      @NonNull LinearLayout mineUserinfoMoreAvatarBtn, @NonNull ImageView mineUserinfoMoreBg,
      @NonNull LinearLayout mineUserinfoMoreBgBtn, @NonNull EditText mineUserinfoPhoneNumber,
      @NonNull EditText mineUserinfoQq, @NonNull EditText mineUserinfoWechat,
      @NonNull EditText mineUserinfolCreatedAt, @NonNull EditText realName,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.addressContainer = addressContainer;
    this.bankCardContainer = bankCardContainer;
    this.btnCancel = btnCancel;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnEdit = btnEdit;
    this.btnUploadIdCard = btnUploadIdCard;
    this.conmmon = conmmon;
    this.conmmons = conmmons;
    this.conmmons2 = conmmons2;
    this.conmmons3 = conmmons3;
    this.conmmons4 = conmmons4;
    this.conmmons5 = conmmons5;
    this.conmmons6 = conmmons6;
    this.conmmons7 = conmmons7;
    this.dividerAddress = dividerAddress;
    this.dividerAlipay = dividerAlipay;
    this.dividerBankCard = dividerBankCard;
    this.dividerEmail = dividerEmail;
    this.dividerGender = dividerGender;
    this.dividerIdCard = dividerIdCard;
    this.dividerLandline = dividerLandline;
    this.dividerPhoneNumber = dividerPhoneNumber;
    this.dividerRealName = dividerRealName;
    this.dividerWechat = dividerWechat;
    this.editTv = editTv;
    this.editTv2 = editTv2;
    this.editTv3 = editTv3;
    this.idCardStatus = idCardStatus;
    this.llAddress = llAddress;
    this.llAlipay = llAlipay;
    this.llBankCard = llBankCard;
    this.llEmail = llEmail;
    this.llGender = llGender;
    this.llIdCard = llIdCard;
    this.llLandline = llLandline;
    this.llPhoneNumber = llPhoneNumber;
    this.llQq = llQq;
    this.llRealName = llRealName;
    this.llUserInfo = llUserInfo;
    this.llWechat = llWechat;
    this.loadingOverlay = loadingOverlay;
    this.main = main;
    this.mineUserinfoAddress = mineUserinfoAddress;
    this.mineUserinfoAlipay = mineUserinfoAlipay;
    this.mineUserinfoBankCard = mineUserinfoBankCard;
    this.mineUserinfoEmail = mineUserinfoEmail;
    this.mineUserinfoGender = mineUserinfoGender;
    this.mineUserinfoLandline = mineUserinfoLandline;
    this.mineUserinfoMoreAvatar = mineUserinfoMoreAvatar;
    this.mineUserinfoMoreAvatarBtn = mineUserinfoMoreAvatarBtn;
    this.mineUserinfoMoreBg = mineUserinfoMoreBg;
    this.mineUserinfoMoreBgBtn = mineUserinfoMoreBgBtn;
    this.mineUserinfoPhoneNumber = mineUserinfoPhoneNumber;
    this.mineUserinfoQq = mineUserinfoQq;
    this.mineUserinfoWechat = mineUserinfoWechat;
    this.mineUserinfolCreatedAt = mineUserinfolCreatedAt;
    this.realName = realName;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to FrameLayout, so callers get the
   * root as a FrameLayout without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. The inflated root therefore gets no layout params built from a
   * parent, and its own layout_ attributes in the XML are not turned into layout params.
   */
  @NonNull
  public static MineUserInfoMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view. When attachToParent is false, parent may be null and only shapes the layout params.
   */
  @NonNull
  public static MineUserInfoMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params of the parent's type.
    // Attach is always false here and done by hand below, so the inflater returns the layout root
    // itself and not the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.mine_user_info_more, parent, false);
    if (attachToParent) {
      // addView keeps the layout params the inflater set on root. Attaching happens before bind,
      // and bind searches only beneath root, so attaching first does not change what it finds.
      parent.addView(root);
    }
    // If an id is missing, bind throws here, and by then the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Every lookup goes through ViewBindings.findChildViewById, which searches the children of
   * rootView and their descendants, not rootView itself. Example: if address_container and
   * bank_card_container are found but btn_cancel is not, id ends holding R.id.btn_cancel. The
   * exception names that id only, even if later ids are missing too.
   */
  @NonNull
  public static MineUserInfoMoreBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its ID kept in "id" for the error message.
    int id;
    // The labeled block lets each failed check jump straight to the error code after it, skipping
    // construction. Only the return inside the block leaves the method normally.
    missingId: {
      id = R.id.address_container;
      // The static type of the result comes from the local it is assigned to. A view of another
      // class under this id would throw ClassCastException on this line rather than reach the null
      // check.
      LinearLayout addressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.bank_card_container;
      LinearLayout bankCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (bankCardContainer == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete_account;
      TextView btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_upload_id_card;
      TextView btnUploadIdCard = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadIdCard == null) {
        break missingId;
      }

      id = R.id.conmmon;
      TextView conmmon = ViewBindings.findChildViewById(rootView, id);
      if (conmmon == null) {
        break missingId;
      }

      id = R.id.conmmons;
      TextView conmmons = ViewBindings.findChildViewById(rootView, id);
      if (conmmons == null) {
        break missingId;
      }

      id = R.id.conmmons2;
      TextView conmmons2 = ViewBindings.findChildViewById(rootView, id);
      if (conmmons2 == null) {
        break missingId;
      }

      id = R.id.conmmons3;
      TextView conmmons3 = ViewBindings.findChildViewById(rootView, id);
      if (conmmons3 == null) {
        break missingId;
      }

      id = R.id.conmmons4;
      TextView conmmons4 = ViewBindings.findChildViewById(rootView, id);
      if (conmmons4 == null) {
        break missingId;
      }

      id = R.id.conmmons5;
      TextView conmmons5 = ViewBindings.findChildViewById(rootView, id);
      if (conmmons5 == null) {
        break missingId;
      }

      id = R.id.conmmons6;
      TextView conmmons6 = ViewBindings.findChildViewById(rootView, id);
      if (conmmons6 == null) {
        break missingId;
      }

      id = R.id.conmmons7;
      TextView conmmons7 = ViewBindings.findChildViewById(rootView, id);
      if (conmmons7 == null) {
        break missingId;
      }

      // View is the widest type, so these divider lookups accept a view of any class and fail only
      // when the id is absent.
      id = R.id.divider_address;
      View dividerAddress = ViewBindings.findChildViewById(rootView, id);
      if (dividerAddress == null) {
        break missingId;
      }

      id = R.id.divider_alipay;
      View dividerAlipay = ViewBindings.findChildViewById(rootView, id);
      if (dividerAlipay == null) {
        break missingId;
      }

      id = R.id.divider_bank_card;
      View dividerBankCard = ViewBindings.findChildViewById(rootView, id);
      if (dividerBankCard == null) {
        break missingId;
      }

      id = R.id.divider_email;
      View dividerEmail = ViewBindings.findChildViewById(rootView, id);
      if (dividerEmail == null) {
        break missingId;
      }

      id = R.id.divider_gender;
      View dividerGender = ViewBindings.findChildViewById(rootView, id);
      if (dividerGender == null) {
        break missingId;
      }

      id = R.id.divider_id_card;
      View dividerIdCard = ViewBindings.findChildViewById(rootView, id);
      if (dividerIdCard == null) {
        break missingId;
      }

      id = R.id.divider_landline;
      View dividerLandline = ViewBindings.findChildViewById(rootView, id);
      if (dividerLandline == null) {
        break missingId;
      }

      id = R.id.divider_phone_number;
      View dividerPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (dividerPhoneNumber == null) {
        break missingId;
      }

      id = R.id.divider_real_name;
      View dividerRealName = ViewBindings.findChildViewById(rootView, id);
      if (dividerRealName == null) {
        break missingId;
      }

      id = R.id.divider_wechat;
      View dividerWechat = ViewBindings.findChildViewById(rootView, id);
      if (dividerWechat == null) {
        break missingId;
      }

      id = R.id.edit_tv;
      TextView editTv = ViewBindings.findChildViewById(rootView, id);
      if (editTv == null) {
        break missingId;
      }

      id = R.id.edit_tv2;
      TextView editTv2 = ViewBindings.findChildViewById(rootView, id);
      if (editTv2 == null) {
        break missingId;
      }

      id = R.id.edit_tv3;
      TextView editTv3 = ViewBindings.findChildViewById(rootView, id);
      if (editTv3 == null) {
        break missingId;
      }

      id = R.id.id_card_status;
      TextView idCardStatus = ViewBindings.findChildViewById(rootView, id);
      if (idCardStatus == null) {
        break missingId;
      }

      id = R.id.ll_address;
      LinearLayout llAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.ll_alipay;
      LinearLayout llAlipay = ViewBindings.findChildViewById(rootView, id);
      if (llAlipay == null) {
        break missingId;
      }

      id = R.id.ll_bank_card;
      LinearLayout llBankCard = ViewBindings.findChildViewById(rootView, id);
      if (llBankCard == null) {
        break missingId;
      }

      id = R.id.ll_email;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_gender;
      LinearLayout llGender = ViewBindings.findChildViewById(rootView, id);
      if (llGender == null) {
        break missingId;
      }

      id = R.id.ll_id_card;
      LinearLayout llIdCard = ViewBindings.findChildViewById(rootView, id);
      if (llIdCard == null) {
        break missingId;
      }

      id = R.id.ll_landline;
      LinearLayout llLandline = ViewBindings.findChildViewById(rootView, id);
      if (llLandline == null) {
        break missingId;
      }

      id = R.id.ll_phone_number;
      LinearLayout llPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ll_qq;
      LinearLayout llQq = ViewBindings.findChildViewById(rootView, id);
      if (llQq == null) {
        break missingId;
      }

      id = R.id.ll_real_name;
      LinearLayout llRealName = ViewBindings.findChildViewById(rootView, id);
      if (llRealName == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.ll_wechat;
      LinearLayout llWechat = ViewBindings.findChildViewById(rootView, id);
      if (llWechat == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // The root itself is not searched, so this must be a descendant with id main; a root
      // carrying that id would not satisfy the lookup.
      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.mine_userinfo_address;
      EditText mineUserinfoAddress = ViewBindings.findChildViewById(rootView, id);
      if (mineUserinfoAddress == null) {
        break missingId;
      }

      id = R.id.mine_userinfo_alipay;
      EditText mineUserinfoAlipay = ViewBindings.findChildViewById(rootView, id);
      if (mineUserinfoAlipay == null) {
        break missingId;
      }

      id = R.id.mine_userinfo_bank_card;
      EditText mineUserinfoBankCard = ViewBindings.findChildViewById(rootView, id);
      if (mineUserinfoBankCard == null) {
        break missingId;
      }

      id = R.id.mine_userinfo_email;
      EditText mineUserinfoEmail = ViewBindings.findChildViewById(rootView, id);
      if (mineUserinfoEmail == null) {
        break missingId;
      }

      id = R.id.mine_userinfo_gender;
      EditText mineUserinfoGender = ViewBindings.findChildViewById(rootView, id);
      if (mineUserinfoGender == null) {
        break missingId;
      }

      id = R.id.mine_userinfo_landline;
      EditText mineUserinfoLandline = ViewBindings.findChildViewById(rootView, id);
      if (mineUserinfoLandline == null) {
        break missingId;
      }

      // The avatar and the background each have an ImageView and a LinearLayout looked up under
      // separate ids. Both views of each pair must be present for bind to succeed.
      id = R.id.mine_userinfo_more_avatar;
      ImageView mineUserinfoMoreAvatar = ViewBindings.findChildViewById(rootView, id);
      if (mineUserinfoMoreAvatar == null) {
        break missingId;
      }

      id = R.id.mine_userinfo_more_avatar_btn;
      LinearLayout mineUserinfoMoreAvatarBtn = ViewBindings.findChildViewById(rootView, id);
      if (mineUserinfoMoreAvatarBtn == null) {
        break missingId;
      }

      id = R.id.mine_userinfo_more_bg;
      ImageView mineUserinfoMoreBg = ViewBindings.findChildViewById(rootView, id);
      if (mineUserinfoMoreBg == null) {
        break missingId;
      }

      id = R.id.mine_userinfo_more_bg_btn;
      LinearLayout mineUserinfoMoreBgBtn = ViewBindings.findChildViewById(rootView, id);
      if (mineUserinfoMoreBgBtn == null) {
        break missingId;
      }

      id = R.id.mine_userinfo_phone_number;
      EditText mineUserinfoPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (mineUserinfoPhoneNumber == null) {
        break missingId;
      }

      id = R.id.mine_userinfo_qq;
      EditText mineUserinfoQq = ViewBindings.findChildViewById(rootView, id);
      if (mineUserinfoQq == null) {
        break missingId;
      }

      id = R.id.mine_userinfo_wechat;
      EditText mineUserinfoWechat = ViewBindings.findChildViewById(rootView, id);
      if (mineUserinfoWechat == null) {
        break missingId;
      }

      id = R.id.mine_userinfol_created_at;
      EditText mineUserinfolCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (mineUserinfolCreatedAt == null) {
        break missingId;
      }

      id = R.id.real_name;
      EditText realName = ViewBindings.findChildViewById(rootView, id);
      if (realName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // toolbar_title is the last id checked, so passing this test means every id resolved.
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // rootView is cast only here, after all children are found. A root of another type with
      // every id present throws ClassCastException, not the missing-view error. The arguments
      // follow the constructor's parameter order and have to stay aligned with it.
      return new MineUserInfoMoreBinding((FrameLayout) rootView, addressContainer,
          bankCardContainer, btnCancel, btnDeleteAccount, btnEdit, btnUploadIdCard, conmmon,
          conmmons, conmmons2, conmmons3, conmmons4, conmmons5, conmmons6, conmmons7, dividerAddress,
          dividerAlipay, dividerBankCard, dividerEmail, dividerGender, dividerIdCard,
          dividerLandline, dividerPhoneNumber, dividerRealName, dividerWechat, editTv, editTv2,
          editTv3, idCardStatus, llAddress, llAlipay, llBankCard, llEmail, llGender, llIdCard,
          llLandline, llPhoneNumber, llQq, llRealName, llUserInfo, llWechat, loadingOverlay, main,
          mineUserinfoAddress, mineUserinfoAlipay, mineUserinfoBankCard, mineUserinfoEmail,
          mineUserinfoGender, mineUserinfoLandline, mineUserinfoMoreAvatar,
          mineUserinfoMoreAvatarBtn, mineUserinfoMoreBg, mineUserinfoMoreBgBtn,
          mineUserinfoPhoneNumber, mineUserinfoQq, mineUserinfoWechat, mineUserinfolCreatedAt,
          realName, toolbar, toolbarTitle);
    }
    // Reached only through a break. getResourceName turns the id held in id into its full
    // package:type/entry name, or throws Resources.NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException whose message names the missing view, and no
    // binding is returned on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
