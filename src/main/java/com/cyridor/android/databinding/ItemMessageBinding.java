/*
 * Holds typed references to the views of the item_message layout so callers can reach them without
 * looking each one up again. Either inflate overload inflates the layout and passes its root to
 * bind. bind finds twelve child views by id and builds the binding only when every one is present;
 * otherwise it throws a NullPointerException that names the missing resource. The root must be a
 * LinearLayout, because bind casts it to one before calling the private constructor.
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

/**
 * The constructor is private, so bind is the only way to create an instance, and every final field
 * is set to a view that bind has already found.
 */
public final class ItemMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMessageStatus;

  @NonNull
  public final ImageView ivReceivedImage;

  @NonNull
  public final ImageView ivSenderAvatar;

  @NonNull
  public final ImageView ivSentImage;

  @NonNull
  public final LinearLayout layoutReceivedBubble;

  @NonNull
  public final LinearLayout layoutReceivedMessage;

  @NonNull
  public final LinearLayout layoutSentBubble;

  @NonNull
  public final LinearLayout layoutSentMessage;

  @NonNull
  public final TextView tvReceivedContent;

  @NonNull
  public final TextView tvReceivedTime;

  @NonNull
  public final TextView tvSentContent;

  @NonNull
  public final TextView tvSentTime;

  private ItemMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMessageStatus,
      @NonNull ImageView ivReceivedImage, @NonNull ImageView ivSenderAvatar,
      @NonNull ImageView ivSentImage, @NonNull LinearLayout layoutReceivedBubble,
      @NonNull LinearLayout layoutReceivedMessage, @NonNull LinearLayout layoutSentBubble,
      @NonNull LinearLayout layoutSentMessage, @NonNull TextView tvReceivedContent,
      @NonNull TextView tvReceivedTime, @NonNull TextView tvSentContent,
      @NonNull TextView tvSentTime) {
    this.rootView = rootView;
    this.ivMessageStatus = ivMessageStatus;
    this.ivReceivedImage = ivReceivedImage;
    this.ivSenderAvatar = ivSenderAvatar;
    this.ivSentImage = ivSentImage;
    this.layoutReceivedBubble = layoutReceivedBubble;
    this.layoutReceivedMessage = layoutReceivedMessage;
    this.layoutSentBubble = layoutSentBubble;
    this.layoutSentMessage = layoutSentMessage;
    this.tvReceivedContent = tvReceivedContent;
    this.tvReceivedTime = tvReceivedTime;
    this.tvSentContent = tvSentContent;
    this.tvSentTime = tvSentTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the inflated root gets no layout params from a
    // container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater returns the parent, not the layout
    // root, when it attaches. Passing false keeps the layout's own root for bind, while the parent
    // still supplies LayoutParams.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    // When attachToParent is true, parent must be non-null, or this addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order, so only the first absent id is reported. For example, if
    // ivMessageStatus is found but ivReceivedImage is not, id holds R.id.ivReceivedImage when the
    // block exits, even if later views are also missing.
    missingId: {
      id = R.id.ivMessageStatus;
      // ViewBindings.findChildViewById searches the root's children rather than the root view
      // itself, and returns null when nothing matches.
      ImageView ivMessageStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageStatus == null) {
        break missingId;
      }

      id = R.id.ivReceivedImage;
      ImageView ivReceivedImage = ViewBindings.findChildViewById(rootView, id);
      if (ivReceivedImage == null) {
        break missingId;
      }

      id = R.id.ivSenderAvatar;
      ImageView ivSenderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivSenderAvatar == null) {
        break missingId;
      }

      id = R.id.ivSentImage;
      ImageView ivSentImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSentImage == null) {
        break missingId;
      }

      id = R.id.layoutReceivedBubble;
      LinearLayout layoutReceivedBubble = ViewBindings.findChildViewById(rootView, id);
      if (layoutReceivedBubble == null) {
        break missingId;
      }

      id = R.id.layoutReceivedMessage;
      LinearLayout layoutReceivedMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutReceivedMessage == null) {
        break missingId;
      }

      id = R.id.layoutSentBubble;
      LinearLayout layoutSentBubble = ViewBindings.findChildViewById(rootView, id);
      if (layoutSentBubble == null) {
        break missingId;
      }

      id = R.id.layoutSentMessage;
      LinearLayout layoutSentMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutSentMessage == null) {
        break missingId;
      }

      id = R.id.tvReceivedContent;
      TextView tvReceivedContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReceivedContent == null) {
        break missingId;
      }

      id = R.id.tvReceivedTime;
      TextView tvReceivedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReceivedTime == null) {
        break missingId;
      }

      id = R.id.tvSentContent;
      TextView tvSentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSentContent == null) {
        break missingId;
      }

      id = R.id.tvSentTime;
      TextView tvSentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSentTime == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast throws ClassCastException if the
      // inflated root is not a LinearLayout.
      return new ItemMessageBinding((LinearLayout) rootView, ivMessageStatus, ivReceivedImage,
          ivSenderAvatar, ivSentImage, layoutReceivedBubble, layoutReceivedMessage,
          layoutSentBubble, layoutSentMessage, tvReceivedContent, tvReceivedTime, tvSentContent,
          tvSentTime);
    }
    // Runs only after a break, because the success path returns inside the block. getResourceName
    // turns the numeric id into its package:type/entry form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
