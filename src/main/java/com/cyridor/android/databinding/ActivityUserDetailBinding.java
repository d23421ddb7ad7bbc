/*
 * Binds the views of the activity_user_detail layout to typed fields, including a Material
 * ShapeableImageView and a NestedScrollView. Callers use one of the two inflate methods, which
 * both finish in bind, or call bind on a view already inflated from this layout. bind resolves
 * fourteen required views in sequence and returns an instance only if each is present. Otherwise
 * it throws with the name of the first ID it could not find. Every reference is final and set
 * once, so an instance never changes after it is built.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyridor.android.R;

@SuppressWarnings("unused")
public final class ActivityUserDetailBinding implements ViewBinding {

    /**
     * The view handed to bind, cast to LinearLayout once all fourteen lookups have succeeded; a
     * root of another type throws ClassCastException at that cast.
     */
    private final LinearLayout rootView;

    /**
     * Like every public field here, this is final and non-null, because bind calls the constructor
     * only after checking each lookup.
     */
    public final ImageView btnBack;

    public final RelativeLayout topBar;

    public final TextView topBarTitle;

    public final LinearLayout user;

    public final ShapeableImageView userAvatar;

    public final TextView userCreateTime;

    public final TextView userCreditPoints;

    /**
     * This is a separate reference from rootView. rootView is whatever view was passed to bind,
     * while this field is the view found under the user_detail_root_layout ID.
     */
    public final LinearLayout userDetailRootLayout;

    public final NestedScrollView userDetailScrollView;

    public final TextView userRatingTimes;

    /**
     * Typed only as FrameLayout; nothing in this class places content inside it or the threads
     * container below.
     */
    public final FrameLayout userSignatureContainer;

    public final FrameLayout userThreadsContainer;

    public final TextView userUserGroup;

    public final TextView userUsername;

    /**
     * Private so that only bind, after its checks, can build an instance; the constructor only
     * assigns references.
     */
    private ActivityUserDetailBinding(LinearLayout rootView, ImageView btnBack,
                                      RelativeLayout topBar, TextView topBarTitle, LinearLayout user,
                                      ShapeableImageView userAvatar, TextView userCreateTime, TextView userCreditPoints,
                                      LinearLayout userDetailRootLayout, NestedScrollView userDetailScrollView,
                                      TextView userRatingTimes, FrameLayout userSignatureContainer,
                                      FrameLayout userThreadsContainer, TextView userUserGroup, TextView userUsername) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.topBar = topBar;
        this.topBarTitle = topBarTitle;
        this.user = user;
        this.userAvatar = userAvatar;
        this.userCreateTime = userCreateTime;
        this.userCreditPoints = userCreditPoints;
        this.userDetailRootLayout = userDetailRootLayout;
        this.userDetailScrollView = userDetailScrollView;
        this.userRatingTimes = userRatingTimes;
        this.userSignatureContainer = userSignatureContainer;
        this.userThreadsContainer = userThreadsContainer;
        this.userUserGroup = userUserGroup;
        this.userUsername = userUsername;
    }

    /**
     * Returns the view passed to bind; callers attach this one view, and every field refers to a
     * view beneath it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the root's XML layout params take effect only once
        // it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed so that the returned view is the layout's root and not parent.
        // parent, when present, only supplies layout params, and attaching is handled separately
        // below.
        View view = inflater.inflate(R.layout.activity_user_detail, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it without
        // a check.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityUserDetailBinding bind(@NonNull View rootView) {
        // Updated just before each lookup, so after a break it names the view that was missing.
        int id;
        // A break from this labelled block bypasses the return and reaches the exception, so only
        // the first absent view is reported. For example, if user_avatar is missing, the four
        // lookups before it succeed, id is left as R.id.user_avatar, and the remaining nine
        // lookups are skipped.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.top_bar;
            RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.top_bar_title;
            TextView topBarTitle = ViewBindings.findChildViewById(rootView, id);
            if (topBarTitle == null) {
                break missingId;
            }

            id = R.id.user;
            LinearLayout user = ViewBindings.findChildViewById(rootView, id);
            if (user == null) {
                break missingId;
            }

            id = R.id.user_avatar;
            // The result is assigned as a ShapeableImageView; a view under this ID of a plainer
            // image type would throw a ClassCastException here instead of being reported as
            // missing.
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

            id = R.id.user_detail_root_layout;
            LinearLayout userDetailRootLayout = ViewBindings.findChildViewById(rootView, id);
            if (userDetailRootLayout == null) {
                break missingId;
            }

            id = R.id.user_detail_scroll_view;
            NestedScrollView userDetailScrollView = ViewBindings.findChildViewById(rootView, id);
            if (userDetailScrollView == null) {
                break missingId;
            }

            id = R.id.user_rating_times;
            TextView userRatingTimes = ViewBindings.findChildViewById(rootView, id);
            if (userRatingTimes == null) {
                break missingId;
            }

            id = R.id.user_signature_container;
            FrameLayout userSignatureContainer = ViewBindings.findChildViewById(rootView, id);
            if (userSignatureContainer == null) {
                break missingId;
            }

            id = R.id.user_threads_container;
            FrameLayout userThreadsContainer = ViewBindings.findChildViewById(rootView, id);
            if (userThreadsContainer == null) {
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

            // Only reached when all fourteen lookups found a view.
            return new ActivityUserDetailBinding((LinearLayout) rootView, btnBack, topBar,
                    topBarTitle, user, userAvatar, userCreateTime, userCreditPoints,
                    userDetailRootLayout, userDetailScrollView, userRatingTimes, userSignatureContainer,
                    userThreadsContainer, userUserGroup, userUsername);
        }
        // The ID is turned into its resource name, e.g. "com.cyridor.android:id/user_avatar", so the
        // failure points at the layout entry rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
