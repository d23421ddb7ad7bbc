/*
 * Binds the views of the activity_upload_id_card layout to typed fields so callers can reach them
 * without repeated ID lookups. Both inflate methods end in bind, and bind can also be called
 * directly on a view that already holds this layout. bind looks up thirteen required child views
 * in a fixed order and builds an instance only when every one is found. If one is missing, it
 * throws with the resource name of the first missing ID. An instance holds no state beyond the
 * view references that the private constructor sets once.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

@SuppressWarnings("unused")
public final class ActivityUploadIdCardBinding implements ViewBinding {

    /**
     * Root of the layout. After all lookups succeed, bind casts the passed view to LinearLayout,
     * so a layout with a different top element type fails with a ClassCastException.
     */
    private final LinearLayout rootView;

    /**
     * The constructor sets each public field once, and only bind calls the constructor, after it
     * has null-checked each view. So every field of an instance is non-null.
     */
    public final Button btnUploadBack;

    public final Button btnUploadFront;

    public final ImageView ivIdCardBack;

    public final ImageView ivIdCardFront;

    public final ProgressBar progressBar;

    public final Toolbar toolbar;

    public final TextView toolbarTitle;

    public final TextView tvReselectBack;

    public final TextView tvReselectFront;

    public final TextView tvSelectBack;

    public final TextView tvSelectFront;

    public final TextView tvUploadSuccessBack;

    public final TextView tvUploadSuccessFront;

    /**
     * Private so that bind is the only way to build an instance; the constructor stores references
     * and does no checking of its own.
     */
    private ActivityUploadIdCardBinding(LinearLayout rootView, Button btnUploadBack,
                                        Button btnUploadFront, ImageView ivIdCardBack, ImageView ivIdCardFront,
                                        ProgressBar progressBar, Toolbar toolbar, TextView toolbarTitle, TextView tvReselectBack,
                                        TextView tvReselectFront, TextView tvSelectBack, TextView tvSelectFront, TextView tvUploadSuccessBack,
                                        TextView tvUploadSuccessFront) {
        this.rootView = rootView;
        this.btnUploadBack = btnUploadBack;
        this.btnUploadFront = btnUploadFront;
        this.ivIdCardBack = ivIdCardBack;
        this.ivIdCardFront = ivIdCardFront;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.tvReselectBack = tvReselectBack;
        this.tvReselectFront = tvReselectFront;
        this.tvSelectBack = tvSelectBack;
        this.tvSelectFront = tvSelectFront;
        this.tvUploadSuccessBack = tvUploadSuccessBack;
        this.tvUploadSuccessFront = tvUploadSuccessFront;
    }

    /**
     * Returns the same view that was passed to bind, which is the view a caller attaches or sets
     * as content; every field points at a view beneath it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUploadIdCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's XML layout params are not applied until the view
        // is added to some container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUploadIdCardBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed here so that inflate returns the layout's own root rather than
        // parent, which is the view bind needs. parent, when given, only supplies layout params,
        // and attaching is done by hand just below.
        View view = inflater.inflate(R.layout.activity_upload_id_card, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityUploadIdCardBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup, so when a break leaves the block it still holds the
        // ID that was not found.
        int id;
        // Breaking out of this labelled block skips the return and falls through to the exception.
        // Lookups stop at the first missing view. For example, if tv_reselect_back is absent, the
        // first seven lookups succeed, id becomes R.id.tv_reselect_back, and the last five are
        // never tried.
        missingId: {
            id = R.id.btn_upload_back;
            // findChildViewById is generic, so a view that exists under this ID but is not a
            // Button fails with a ClassCastException on assignment rather than the missing-view
            // exception.
            Button btnUploadBack = ViewBindings.findChildViewById(rootView, id);
            if (btnUploadBack == null) {
                break missingId;
            }

            id = R.id.btn_upload_front;
            Button btnUploadFront = ViewBindings.findChildViewById(rootView, id);
            if (btnUploadFront == null) {
                break missingId;
            }

            id = R.id.iv_id_card_back;
            ImageView ivIdCardBack = ViewBindings.findChildViewById(rootView, id);
            if (ivIdCardBack == null) {
                break missingId;
            }

            id = R.id.iv_id_card_front;
            ImageView ivIdCardFront = ViewBindings.findChildViewById(rootView, id);
            if (ivIdCardFront == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.tv_reselect_back;
            TextView tvReselectBack = ViewBindings.findChildViewById(rootView, id);
            if (tvReselectBack == null) {
                break missingId;
            }

            id = R.id.tv_reselect_front;
            TextView tvReselectFront = ViewBindings.findChildViewById(rootView, id);
            if (tvReselectFront == null) {
                break missingId;
            }

            id = R.id.tv_select_back;
            TextView tvSelectBack = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectBack == null) {
                break missingId;
            }

            id = R.id.tv_select_front;
            TextView tvSelectFront = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectFront == null) {
                break missingId;
            }

            id = R.id.tv_upload_success_back;
            TextView tvUploadSuccessBack = ViewBindings.findChildViewById(rootView, id);
            if (tvUploadSuccessBack == null) {
                break missingId;
            }

            id = R.id.tv_upload_success_front;
            TextView tvUploadSuccessFront = ViewBindings.findChildViewById(rootView, id);
            if (tvUploadSuccessFront == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned non-null views.
            return new ActivityUploadIdCardBinding((LinearLayout) rootView, btnUploadBack,
                    btnUploadFront, ivIdCardBack, ivIdCardFront, progressBar, toolbar, toolbarTitle,
                    tvReselectBack, tvReselectFront, tvSelectBack, tvSelectFront,
                    tvUploadSuccessBack, tvUploadSuccessFront);
        }
        // getResourceName gives the full "package:type/entry" form, e.g.
        // "com.cyridor.android:id/toolbar". The message therefore names the exact view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
