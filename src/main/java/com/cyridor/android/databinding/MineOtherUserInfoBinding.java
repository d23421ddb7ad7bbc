/*
 * Maps the mine_other_user_info layout onto thirty-seven typed child view fields plus a
 * NestedScrollView root. Either inflate overload passes the new tree to bind. bind resolves every
 * id one at a time and stops at the first absent one with a NullPointerException naming it;
 * otherwise it hands all the views to the private constructor in one call. Because the constructor
 * is reached only from bind, each public field is set once and is non-null for the life of the
 * binding. The object holds no state beyond these references.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class MineOtherUserInfoBinding implements ViewBinding {
    /**
     * Typed as NestedScrollView, the class bind casts the root to; it is private, so callers reach
     * it through getRoot.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Nine TextView fields below have a LinearLayout partner whose name adds Container to the same
     * stem. This field and bankContainer are the two containers with no such partner, and bind
     * still requires both.
     */
    @NonNull
    public final LinearLayout addressContainer;

    @NonNull
    public final TextView alipay;

    @NonNull
    public final LinearLayout alipayContainer;

    @NonNull
    public final ImageView backBtm;

    @NonNull
    public final LinearLayout bankContainer;

    @NonNull
    public final TextView btnCompleteBio;

    @NonNull
    public final TextView btnShare;

    @NonNull
    public final TextView email;

    @NonNull
    public final LinearLayout emailContainer;

    @NonNull
    public final TextView gender;

    @NonNull
    public final LinearLayout genderContainer;

    @NonNull
    public final ImageView imgAvatar;

    @NonNull
    public final ImageView imgBackground;

    @NonNull
    public final LinearLayout llUserInfo;

    @NonNull
    public final TextView mineUserinfoBio;

    @NonNull
    public final LinearLayout mineUserinfoMore;

    @NonNull
    public final TextView mineUserinfoVipActivationStatus;

    @NonNull
    public final TextView mineUserinfoVipExpirationTime;

    @NonNull
    public final TextView phone;

    @NonNull
    public final LinearLayout phoneContainer;

    @NonNull
    public final TextView qq;

    @NonNull
    public final LinearLayout qqContainer;

    @NonNull
    public final TextView realName;

    @NonNull
    public final LinearLayout realNameContainer;

    /**
     * The only RecyclerView in the binding; bind just looks it up and sets no adapter or layout
     * manager on it.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView registerDate;

    @NonNull
    public final LinearLayout registerDateContainer;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView telephone;

    @NonNull
    public final LinearLayout telephoneContainer;

    /**
     * Required like every other field: dropping the textView2 or textView3 id from the layout
     * makes bind throw.
     */
    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvUserNickName;

    /**
     * A LinearLayout, while the two mineUserinfoVip fields above are TextViews. All three are
     * looked up independently from rootView, so bind does not check that those text views sit
     * inside this layout.
     */
    @NonNull
    public final LinearLayout vipInfo;

    @NonNull
    public final TextView wechat;

    @NonNull
    public final LinearLayout wechatContainer;

    /**
     * Takes the root and then the children in the same alphabetical order bind finds them.
     * Same-typed arguments are matched only by position, so the order here and in the call in bind
     * must stay aligned.
     */
    private MineOtherUserInfoBinding(@NonNull NestedScrollView rootView,
            @NonNull LinearLayout addressContainer, @NonNull TextView alipay,
            @NonNull LinearLayout alipayContainer, @NonNull ImageView backBtm,
            @NonNull LinearLayout bankContainer, @NonNull TextView btnCompleteBio,
            @NonNull TextView btnShare, @NonNull TextView email, @NonNull LinearLayout emailContainer,
            @NonNull TextView gender, @NonNull LinearLayout genderContainer,
            @NonNull ImageView imgAvatar, @NonNull ImageView imgBackground,
            @NonNull LinearLayout llUserInfo, @NonNull TextView mineUserinfoBio,
            @NonNull LinearLayout mineUserinfoMore,
            @NonNull TextView mineUserinfoVipActivationStatus,
            @NonNull TextView mineUserinfoVipExpirationTime, @NonNull TextView phone,
            @NonNull LinearLayout phoneContainer, @NonNull TextView qq,
            @NonNull LinearLayout qqContainer, @NonNull TextView realName,
            @NonNull LinearLayout realNameContainer, @NonNull RecyclerView recyclerView,
            @NonNull TextView registerDate, @NonNull LinearLayout registerDateContainer,
            @NonNull TextView status, @NonNull TextView telephone,
            @NonNull LinearLayout telephoneContainer, @NonNull TextView textView2,
            @NonNull TextView textView3, @NonNull TextView tvTime, @NonNull TextView tvUserNickName,
            @NonNull LinearLayout vipInfo, @NonNull TextView wechat,
            @NonNull LinearLayout wechatContainer) {
        this.rootView = rootView;
        this.addressContainer = addressContainer;
        this.alipay = alipay;
        this.alipayContainer = alipayContainer;
        this.backBtm = backBtm;
        this.bankContainer = bankContainer;
        this.btnCompleteBio = btnCompleteBio;
        this.btnShare = btnShare;
        this.email = email;
        this.emailContainer = emailContainer;
        this.gender = gender;
        this.genderContainer = genderContainer;
        this.imgAvatar = imgAvatar;
        this.imgBackground = imgBackground;
        this.llUserInfo = llUserInfo;
        this.mineUserinfoBio = mineUserinfoBio;
        this.mineUserinfoMore = mineUserinfoMore;
        this.mineUserinfoVipActivationStatus = mineUserinfoVipActivationStatus;
        this.mineUserinfoVipExpirationTime = mineUserinfoVipExpirationTime;
        this.phone = phone;
        this.phoneContainer = phoneContainer;
        this.qq = qq;
        this.qqContainer = qqContainer;
        this.realName = realName;
        this.realNameContainer = realNameContainer;
        this.recyclerView = recyclerView;
        this.registerDate = registerDate;
        this.registerDateContainer = registerDateContainer;
        this.status = status;
        this.telephone = telephone;
        this.telephoneContainer = telephoneContainer;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.tvTime = tvTime;
        this.tvUserNickName = tvUserNickName;
        this.vipInfo = vipInfo;
        this.wechat = wechat;
        this.wechatContainer = wechatContainer;
    }

    /**
     * Returns the root as NestedScrollView, narrowing the View type declared by ViewBinding.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Shortcut for a detached tree: there is no parent, so the root gets no parent layout params
     * and nothing is attached.
     */
    @NonNull
    public static MineOtherUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MineOtherUserInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, since it would then return the parent instead of
        // this layout's root, which bind needs. Parent is still passed so the root receives layout
        // params generated by it.
        View root = inflater.inflate(R.layout.mine_other_user_info, parent, false);
        // Attaching is done by hand here; a true flag with a null parent throws
        // NullPointerException at addView before any lookup.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MineOtherUserInfoBinding bind(@NonNull View rootView) {
        // Holds the id of the step in progress; after a break out of the labeled block it names
        // the view that was not found.
        int id;
        missingId: {
            // Each step sets id, looks the view up under rootView and breaks on null. The order
            // follows the field names alphabetically, so address_container is checked first and
            // wechat_container last.
            id = R.id.address_container;
            LinearLayout addressContainer = ViewBindings.findChildViewById(rootView, id);
            if (addressContainer == null) {
                break missingId;
            }

            id = R.id.alipay;
            TextView alipay = ViewBindings.findChildViewById(rootView, id);
            if (alipay == null) {
                break missingId;
            }

            id = R.id.alipay_container;
            LinearLayout alipayContainer = ViewBindings.findChildViewById(rootView, id);
            if (alipayContainer == null) {
                break missingId;
            }

            id = R.id.back_btm;
            ImageView backBtm = ViewBindings.findChildViewById(rootView, id);
            if (backBtm == null) {
                break missingId;
            }

            id = R.id.bank_container;
            LinearLayout bankContainer = ViewBindings.findChildViewById(rootView, id);
            if (bankContainer == null) {
                break missingId;
            }

            // If btn_complete_bio is missing and every earlier id is present, id is left at
            // R.id.btn_complete_bio and the remaining lookups are skipped.
            id = R.id.btn_complete_bio;
            TextView btnCompleteBio = ViewBindings.findChildViewById(rootView, id);
            if (btnCompleteBio == null) {
                break missingId;
            }

            id = R.id.btn_share;
            TextView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.email;
            TextView email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.email_container;
            LinearLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
            if (emailContainer == null) {
                break missingId;
            }

            id = R.id.gender;
            TextView gender = ViewBindings.findChildViewById(rootView, id);
            if (gender == null) {
                break missingId;
            }

            id = R.id.gender_container;
            LinearLayout genderContainer = ViewBindings.findChildViewById(rootView, id);
            if (genderContainer == null) {
                break missingId;
            }

            id = R.id.img_avatar;
            ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imgAvatar == null) {
                break missingId;
            }

            id = R.id.img_background;
            ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
            if (imgBackground == null) {
                break missingId;
            }

            id = R.id.ll_user_info;
            LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (llUserInfo == null) {
                break missingId;
            }

            id = R.id.mine_userinfo_bio;
            TextView mineUserinfoBio = ViewBindings.findChildViewById(rootView, id);
            if (mineUserinfoBio == null) {
                break missingId;
            }

            id = R.id.mine_userinfo_more;
            LinearLayout mineUserinfoMore = ViewBindings.findChildViewById(rootView, id);
            if (mineUserinfoMore == null) {
                break missingId;
            }

            id = R.id.mine_userinfo_vip_activation_status;
            TextView mineUserinfoVipActivationStatus = ViewBindings.findChildViewById(rootView, id);
            if (mineUserinfoVipActivationStatus == null) {
                break missingId;
            }

            id = R.id.mine_userinfo_vip_expiration_time;
            TextView mineUserinfoVipExpirationTime = ViewBindings.findChildViewById(rootView, id);
            if (mineUserinfoVipExpirationTime == null) {
                break missingId;
            }

            id = R.id.phone;
            TextView phone = ViewBindings.findChildViewById(rootView, id);
            if (phone == null) {
                break missingId;
            }

            id = R.id.phone_container;
            LinearLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
            if (phoneContainer == null) {
                break missingId;
            }

            id = R.id.qq;
            TextView qq = ViewBindings.findChildViewById(rootView, id);
            if (qq == null) {
                break missingId;
            }

            id = R.id.qq_container;
            LinearLayout qqContainer = ViewBindings.findChildViewById(rootView, id);
            if (qqContainer == null) {
                break missingId;
            }

            id = R.id.real_name;
            TextView realName = ViewBindings.findChildViewById(rootView, id);
            if (realName == null) {
                break missingId;
            }

            id = R.id.real_name_container;
            LinearLayout realNameContainer = ViewBindings.findChildViewById(rootView, id);
            if (realNameContainer == null) {
                break missingId;
            }

            // The result is cast to RecyclerView on assignment because findChildViewById is
            // generic. A plain view carrying this id would throw ClassCastException here rather
            // than the missing-id error.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.register_date;
            TextView registerDate = ViewBindings.findChildViewById(rootView, id);
            if (registerDate == null) {
                break missingId;
            }

            // Container and value views are looked up separately, so a layout that keeps
            // register_date but drops register_date_container still fails, at this step.
            id = R.id.register_date_container;
            LinearLayout registerDateContainer = ViewBindings.findChildViewById(rootView, id);
            if (registerDateContainer == null) {
                break missingId;
            }

            id = R.id.status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.telephone;
            TextView telephone = ViewBindings.findChildViewById(rootView, id);
            if (telephone == null) {
                break missingId;
            }

            id = R.id.telephone_container;
            LinearLayout telephoneContainer = ViewBindings.findChildViewById(rootView, id);
            if (telephoneContainer == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_userNickName;
            TextView tvUserNickName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserNickName == null) {
                break missingId;
            }

            id = R.id.vip_info;
            LinearLayout vipInfo = ViewBindings.findChildViewById(rootView, id);
            if (vipInfo == null) {
                break missingId;
            }

            id = R.id.wechat;
            TextView wechat = ViewBindings.findChildViewById(rootView, id);
            if (wechat == null) {
                break missingId;
            }

            id = R.id.wechat_container;
            LinearLayout wechatContainer = ViewBindings.findChildViewById(rootView, id);
            if (wechatContainer == null) {
                break missingId;
            }

            // Reached only after all 37 lookups succeed; the NestedScrollView cast fails with
            // ClassCastException if the layout root has another type.
            return new MineOtherUserInfoBinding((NestedScrollView) rootView, addressContainer,
                    alipay, alipayContainer, backBtm, bankContainer, btnCompleteBio, btnShare,
                    email, emailContainer, gender, genderContainer, imgAvatar, imgBackground,
                    llUserInfo, mineUserinfoBio, mineUserinfoMore, mineUserinfoVipActivationStatus,
                    mineUserinfoVipExpirationTime, phone, phoneContainer, qq, qqContainer, realName,
                    realNameContainer, recyclerView, registerDate, registerDateContainer, status,
                    telephone, telephoneContainer, textView2, textView3, tvTime, tvUserNickName,
                    vipInfo, wechat, wechatContainer);
        }
        // getResourceName turns the numeric id back into package:id/entry form, such as one ending
        // in id/btn_share when that lookup failed. It throws Resources.NotFoundException for an id
        // the resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing with an exception means bind never returns null, so callers can use every field
        // without checks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
