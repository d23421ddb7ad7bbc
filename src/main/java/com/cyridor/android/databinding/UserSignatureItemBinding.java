/*
 * Wraps the user_signature_item layout, whose LinearLayout root holds a single signature_content
 * TextView. inflate creates the tree and passes it to bind. bind looks up that one view and either
 * returns a binding or throws NullPointerException naming signature_content.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class UserSignatureItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView signatureContent;

  private UserSignatureItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView signatureContent) {
    this.rootView = rootView;
    this.signatureContent = signatureContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSignatureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSignatureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams while attachToRoot stays false. The view is added by hand
    // afterwards, which requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.user_signature_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSignatureItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id in "id".
    int id;
    missingId: {
      id = R.id.signature_content;
      TextView signatureContent = ViewBindings.findChildViewById(rootView, id);
      if (signatureContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new UserSignatureItemBinding((LinearLayout) rootView, signatureContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
