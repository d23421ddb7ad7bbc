/*
 * Binds the item_reply_input layout's nine child views, including an EditText, two buttons, a
 * RecyclerView and avatar and name views, to final fields under a LinearLayout root. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up each id in turn and either
 * builds the binding or throws a NullPointerException naming the first id it could not find.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

/**
 * Instances come only from bind, so code that receives one can use every field without a null
 * check.
 */
public final class ItemReplyInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnEmoji;

  @NonNull
  public final Button btnReply;

  @NonNull
  public final RecyclerView emojiRecyclerView;

  @NonNull
  public final EditText etReplyInput;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userLevel;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout userinfoLayout;

  private ItemReplyInputBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnEmoji,
      @NonNull Button btnReply, @NonNull RecyclerView emojiRecyclerView,
      @NonNull EditText etReplyInput, @NonNull TextView textView5, @NonNull ImageView userAvatar,
      @NonNull TextView userLevel, @NonNull TextView userName, @NonNull LinearLayout userinfoLayout) {
    this.rootView = rootView;
    this.btnEmoji = btnEmoji;
    this.btnReply = btnReply;
    this.emojiRecyclerView = emojiRecyclerView;
    this.etReplyInput = etReplyInput;
    this.textView5 = textView5;
    this.userAvatar = userAvatar;
    this.userLevel = userLevel;
    this.userName = userName;
    this.userinfoLayout = userinfoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplyInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplyInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, not the parent. When
    // asked, attaching is done by the addView call below.
    View root = inflater.inflate(R.layout.item_reply_input, parent, false);
    // A true attachToParent requires a non-null parent; with null, addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplyInputBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each lookup overwrites id before searching, so at a break id names the view that was not
    // found. The first absent view in this order ends the search: btnEmoji, btnReply,
    // emojiRecyclerView, etReplyInput, textView5, userAvatar, userLevel, userName, userinfoLayout.
    missingId: {
      id = R.id.btnEmoji;
      ImageButton btnEmoji = ViewBindings.findChildViewById(rootView, id);
      if (btnEmoji == null) {
        break missingId;
      }

      id = R.id.btnReply;
      Button btnReply = ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.emojiRecyclerView;
      // The declared type must match the view in the layout, because findChildViewById returns it
      // through an unchecked generic cast.
      RecyclerView emojiRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (emojiRecyclerView == null) {
        break missingId;
      }

      id = R.id.etReplyInput;
      EditText etReplyInput = ViewBindings.findChildViewById(rootView, id);
      if (etReplyInput == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userLevel;
      TextView userLevel = ViewBindings.findChildViewById(rootView, id);
      if (userLevel == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userinfoLayout;
      LinearLayout userinfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userinfoLayout == null) {
        break missingId;
      }

      // Only reached when all nine views were found. A root that is not a LinearLayout fails here
      // with ClassCastException.
      return new ItemReplyInputBinding((LinearLayout) rootView, btnEmoji, btnReply,
          emojiRecyclerView, etReplyInput, textView5, userAvatar, userLevel, userName,
          userinfoLayout);
    }
    // Reached only through a break. The numeric id becomes a resource name so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
