/*
 * Binds the mine_user_info layout, whose root is a NestedScrollView, to typed references so
 * callers reach each view without their own lookups. Both inflate overloads inflate that layout
 * and hand the resulting root to bind, which searches for every required child id in a fixed
 * order. bind either builds an instance holding all of the views or throws, naming the first id it
 * could not find. Once built, an instance does not change: each field is final and set once in the
 * private constructor. getRoot returns the scroll view that the caller places on screen.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * Holds one final reference for each of the twenty-eight child views that bind looks up, plus the
 * root. None of them can be null after construction, because bind refuses to build an instance
 * when any lookup fails.
 */
public final class MineUserInfoBinding implements ViewBinding {
    /**
     * Kept private so the root is reached only through getRoot, whose return type is narrowed from
     * the interface's View to NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;
    @NonNull
    public final ImageView backBtm;
    @NonNull
    public final TextView btnCompleteBio;
    @NonNull
    public final TextView btnDeleteAccount;
    @NonNull
    public final TextView btnShare;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView21;
    @NonNull
    public final ImageView imgAvatar;
    @NonNull
    public final ImageView imgBackground;
    @NonNull
    public final LinearLayout llUserInfo;
    /**
     * Typed as EditText, so bind accepts only a view of that class or a subclass under this id.
     * The same rule holds for every field's declared type.
     */
    @NonNull
    public final EditText mineDetailNickname;
    @NonNull
    public final EditText mineUserinfoBio;
    @NonNull
    public final Button mineUserinfoLogout;
    @NonNull
    public final LinearLayout mineUserinfoMore;
    @NonNull
    public final LinearLayout mineUserinfoMoreDeleteAccount;
    @NonNull
    public final TextView mineUserinfoPhoneNumber;
    @NonNull
    public final TextView mineUserinfoRealname;
    @NonNull
    public final LinearLayout mineUserinfoShop;
    @NonNull
    public final TextView mineUserinfoVipActivationStatus;
    @NonNull
    public final TextView mineUserinfoVipExpirationTime;
    @NonNull
    public final TextView mineUserinfolCreatedAt;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView rejectReason;
    @NonNull
    public final TextView status;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvUserNickName;
    @NonNull
    public final LinearLayout vipInfo;

    private MineUserInfoBinding(@NonNull NestedScrollView rootView, @NonNull ImageView backBtm,
            @NonNull TextView btnCompleteBio, @NonNull TextView btnDeleteAccount,
            @NonNull TextView btnShare, @NonNull ImageView imageView2, @NonNull ImageView imageView21,
            @NonNull ImageView imgAvatar, @NonNull ImageView imgBackground,
            @NonNull LinearLayout llUserInfo, @NonNull EditText mineDetailNickname,
            @NonNull EditText mineUserinfoBio, @NonNull Button mineUserinfoLogout,
            @NonNull LinearLayout mineUserinfoMore,
            @NonNull LinearLayout mineUserinfoMoreDeleteAccount,
            @NonNull TextView mineUserinfoPhoneNumber, @NonNull TextView mineUserinfoRealname,
            @NonNull LinearLayout mineUserinfoShop, @NonNull TextView mineUserinfoVipActivationStatus,
            @NonNull TextView mineUserinfoVipExpirationTime, @NonNull TextView mineUserinfolCreatedAt,
            @NonNull RecyclerView recyclerView, @NonNull TextView rejectReason,
            @NonNull TextView status, @NonNull TextView textView2, @NonNull TextView textView3,
            @NonNull TextView tvTime, @NonNull TextView tvUserNickName,
            @NonNull LinearLayout vipInfo) {
        this.rootView = rootView;
        this.backBtm = backBtm;
        this.btnCompleteBio = btnCompleteBio;
        this.btnDeleteAccount = btnDeleteAccount;
        this.btnShare = btnShare;
        this.imageView2 = imageView2;
        this.imageView21 = imageView21;
        this.imgAvatar = imgAvatar;
        this.imgBackground = imgBackground;
        this.llUserInfo = llUserInfo;
        this.mineDetailNickname = mineDetailNickname;
        this.mineUserinfoBio = mineUserinfoBio;
        this.mineUserinfoLogout = mineUserinfoLogout;
        this.mineUserinfoMore = mineUserinfoMore;
        this.mineUserinfoMoreDeleteAccount = mineUserinfoMoreDeleteAccount;
        this.mineUserinfoPhoneNumber = mineUserinfoPhoneNumber;
        this.mineUserinfoRealname = mineUserinfoRealname;
        this.mineUserinfoShop = mineUserinfoShop;
        this.mineUserinfoVipActivationStatus = mineUserinfoVipActivationStatus;
        this.mineUserinfoVipExpirationTime = mineUserinfoVipExpirationTime;
        this.mineUserinfolCreatedAt = mineUserinfolCreatedAt;
        this.recyclerView = recyclerView;
        this.rejectReason = rejectReason;
        this.status = status;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.tvTime = tvTime;
        this.tvUserNickName = tvUserNickName;
        this.vipInfo = vipInfo;
    }

    /**
     * Returns the same object that was passed to bind as the root, cast to NestedScrollView.
     * Repeated calls give the same view.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static MineUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container supplies layout params for the root and the
        // root is not attached. The caller must add getRoot() to a view hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MineUserInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attaching, so inflate returns the layout's own root rather than
        // the parent, which is the view bind needs. A non-null parent still supplies layout params
        // for the root, and attaching is done by hand on the next lines.
        View root = inflater.inflate(R.layout.mine_user_info, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is attached before bind runs, so if bind throws, the root has already been
        // added to the parent.
        return bind(root);
    }

    /**
     * Accepts any view but assumes it is the root of this layout. Lookups search beneath it, and
     * the final cast requires it to be a NestedScrollView. A root of another type throws
     * ClassCastException, but only after all twenty-eight lookups have succeeded.
     */
    @NonNull
    public static MineUserInfoBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // The labeled block gives every failed lookup one shared exit to the error path. Because
        // the checks run in this order, when several views are missing only the first in sequence
        // is reported; for example, back_btm is reported before btn_share.
        missingId: {
            id = R.id.back_btm;
            // findChildViewById is generic in its return type, so assigning its result to
            // ImageView inserts a cast. A view that has this id but a different type throws
            // ClassCastException here rather than yielding null, and it skips the missing-view
            // message.
            ImageView backBtm = ViewBindings.findChildViewById(rootView, id);
            if (backBtm == null) {
                break missingId;
            }

            id = R.id.btn_complete_bio;
            TextView btnCompleteBio = ViewBindings.findChildViewById(rootView, id);
            if (btnCompleteBio == null) {
                break missingId;
            }

            id = R.id.btn_delete_account;
            TextView btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteAccount == null) {
                break missingId;
            }

            id = R.id.btn_share;
            TextView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.imageView21;
            ImageView imageView21 = ViewBindings.findChildViewById(rootView, id);
            if (imageView21 == null) {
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

            id = R.id.mine_detail_nickname;
            // This lookup and the bio lookup below it require EditText. A plain TextView under
            // either id fails with ClassCastException, even though most other text fields here
            // accept a TextView.
            EditText mineDetailNickname = ViewBindings.findChildViewById(rootView, id);
            if (mineDetailNickname == null) {
                break missingId;
            }

            id = R.id.mine_userinfo_bio;
            EditText mineUserinfoBio = ViewBindings.findChildViewById(rootView, id);
            if (mineUserinfoBio == null) {
                break missingId;
            }

            id = R.id.mine_userinfo_logout;
            // Declared as Button, so a TextView or other non-Button view under this id fails the
            // cast, even though Button itself extends TextView.
            Button mineUserinfoLogout = ViewBindings.findChildViewById(rootView, id);
            if (mineUserinfoLogout == null) {
                break missingId;
            }

            id = R.id.mine_userinfo_more;
            LinearLayout mineUserinfoMore = ViewBindings.findChildViewById(rootView, id);
            if (mineUserinfoMore == null) {
                break missingId;
            }

            id = R.id.mine_userinfo_more_delete_account;
            LinearLayout mineUserinfoMoreDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (mineUserinfoMoreDeleteAccount == null) {
                break missingId;
            }

            id = R.id.mine_userinfo_phone_number;
            TextView mineUserinfoPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (mineUserinfoPhoneNumber == null) {
                break missingId;
            }

            id = R.id.mine_userinfo_realname;
            TextView mineUserinfoRealname = ViewBindings.findChildViewById(rootView, id);
            if (mineUserinfoRealname == null) {
                break missingId;
            }

            id = R.id.mine_userinfo_shop;
            LinearLayout mineUserinfoShop = ViewBindings.findChildViewById(rootView, id);
            if (mineUserinfoShop == null) {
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

            id = R.id.mine_userinfol_created_at;
            TextView mineUserinfolCreatedAt = ViewBindings.findChildViewById(rootView, id);
            if (mineUserinfolCreatedAt == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            // Only the RecyclerView itself is bound here. Views inside its items are not among the
            // lookups and must be found separately.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.reject_reason;
            TextView rejectReason = ViewBindings.findChildViewById(rootView, id);
            if (rejectReason == null) {
                break missingId;
            }

            id = R.id.status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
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
            // This is the last lookup. Reaching the return below means all twenty-eight searches
            // returned non-null.
            LinearLayout vipInfo = ViewBindings.findChildViewById(rootView, id);
            if (vipInfo == null) {
                break missingId;
            }

            // The root cast is the first constructor argument, but it is evaluated only now, after
            // every lookup above has passed.
            return new MineUserInfoBinding((NestedScrollView) rootView, backBtm, btnCompleteBio,
                    btnDeleteAccount, btnShare, imageView2, imageView21, imgAvatar, imgBackground,
                    llUserInfo, mineDetailNickname, mineUserinfoBio, mineUserinfoLogout,
                    mineUserinfoMore, mineUserinfoMoreDeleteAccount, mineUserinfoPhoneNumber,
                    mineUserinfoRealname, mineUserinfoShop, mineUserinfoVipActivationStatus,
                    mineUserinfoVipExpirationTime, mineUserinfolCreatedAt, recyclerView,
                    rejectReason, status, textView2, textView3, tvTime, tvUserNickName, vipInfo);
        }
        // Reached only through a break, with id holding the failed lookup's resource id.
        // getResourceName uses the root's Resources to turn that number back into a name, and the
        // cost is paid only on this failure path.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing view by its resource name rather than its number, for example
        // "com.cyridor.android:id/back_btm" when the first check fails.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
