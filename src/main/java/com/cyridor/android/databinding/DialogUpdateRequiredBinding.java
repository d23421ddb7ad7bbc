/*
 * Binds the dialog_update_required layout to one Button and two TextViews under a LinearLayout
 * root. inflate creates the tree and hands its root to bind. bind resolves the three children in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. A caller that
 * gets a binding can use every field without null checks.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class DialogUpdateRequiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final TextView tvUpdateMessage;

  @NonNull
  public final TextView tvVersionInfo;

  private DialogUpdateRequiredBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpdate,
      @NonNull TextView tvUpdateMessage, @NonNull TextView tvVersionInfo) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.tvUpdateMessage = tvUpdateMessage;
    this.tvVersionInfo = tvVersionInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view at the layout root, which bind needs; attaching is
    // done afterwards and fails if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_update_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateRequiredBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_update;
      // Each lookup searches the views below rootView, so an id set on the root itself would not
      // be found here.
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.tv_update_message;
      TextView tvUpdateMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateMessage == null) {
        break missingId;
      }

      id = R.id.tv_version_info;
      TextView tvVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionInfo == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout, matching the declared
      // type of getRoot.
      return new DialogUpdateRequiredBinding((LinearLayout) rootView, btnUpdate, tvUpdateMessage,
          tvVersionInfo);
    }
    // For example, if btn_update and tv_update_message are found but tv_version_info is not, id
    // holds R.id.tv_version_info and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
