/*
 * Binds the one-to-one conversation screen: a header with avatar, name, online and typing text,
 * the message list, a connection indicator with retry, the input row with send and add buttons,
 * and a function menu whose camera, file, image and location entries are layouts. inflate builds
 * the view tree and passes the root to bind. bind checks all nineteen children in declaration
 * order and builds the instance through the private constructor. The first absent id stops the
 * process with a NullPointerException that names it.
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

public final class ActivityConversationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAdd;

  @NonNull
  public final ImageButton btnBack;

  /**
   * btnCamera, btnFile, btnImage and btnLocation are LinearLayouts, not Buttons, so click
   * listeners attach to the layout container itself.
   */
  @NonNull
  public final LinearLayout btnCamera;

  @NonNull
  public final LinearLayout btnFile;

  @NonNull
  public final LinearLayout btnImage;

  @NonNull
  public final LinearLayout btnLocation;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final Button btnRetryConnection;

  @NonNull
  public final ImageButton btnSend;

  @NonNull
  public final LinearLayout chatInputLayout;

  @NonNull
  public final LinearLayout connectionIndicator;

  /**
   * Typed as EditText, so the layout must declare this id on an EditText or a subclass of it.
   */
  @NonNull
  public final EditText etMessageInput;

  /**
   * functionMenu and the four entry layouts are separate fields, so showing or hiding the menu
   * does not change the references held for its entries.
   */
  @NonNull
  public final LinearLayout functionMenu;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final TextView tvConnectionMessage;

  @NonNull
  public final TextView tvOnlineStatus;

  @NonNull
  public final TextView tvTypingIndicator;

  @NonNull
  public final TextView tvUserName;

  /**
   * The twenty parameters are positional and several share a type. Swapping two LinearLayouts or
   * two TextViews in the call from bind would still compile, yet wire the wrong views.
   */
  private ActivityConversationBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnAdd,
      @NonNull ImageButton btnBack, @NonNull LinearLayout btnCamera, @NonNull LinearLayout btnFile,
      @NonNull LinearLayout btnImage, @NonNull LinearLayout btnLocation,
      @NonNull ImageButton btnMore, @NonNull Button btnRetryConnection,
      @NonNull ImageButton btnSend, @NonNull LinearLayout chatInputLayout,
      @NonNull LinearLayout connectionIndicator, @NonNull EditText etMessageInput,
      @NonNull LinearLayout functionMenu, @NonNull ImageView ivUserAvatar,
      @NonNull RecyclerView rvMessages, @NonNull TextView tvConnectionMessage,
      @NonNull TextView tvOnlineStatus, @NonNull TextView tvTypingIndicator,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnBack = btnBack;
    this.btnCamera = btnCamera;
    this.btnFile = btnFile;
    this.btnImage = btnImage;
    this.btnLocation = btnLocation;
    this.btnMore = btnMore;
    this.btnRetryConnection = btnRetryConnection;
    this.btnSend = btnSend;
    this.chatInputLayout = chatInputLayout;
    this.connectionIndicator = connectionIndicator;
    this.etMessageInput = etMessageInput;
    this.functionMenu = functionMenu;
    this.ivUserAvatar = ivUserAvatar;
    this.rvMessages = rvMessages;
    this.tvConnectionMessage = tvConnectionMessage;
    this.tvOnlineStatus = tvOnlineStatus;
    this.tvTypingIndicator = tvTypingIndicator;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent without attaching, so the caller decides where the root is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root and not the parent,
    // which bind needs for its lookups and the LinearLayout cast.
    View root = inflater.inflate(R.layout.activity_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step first stores the id in id and then looks it up. On a null result the break leaves
    // id pointing at the missing view for the message after the block.
    missingId: {
      id = R.id.btnAdd;
      ImageButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Looked up as LinearLayout, which matches the field type; the other three entry layouts
      // follow the same pattern.
      id = R.id.btnCamera;
      LinearLayout btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btnFile;
      LinearLayout btnFile = ViewBindings.findChildViewById(rootView, id);
      if (btnFile == null) {
        break missingId;
      }

      id = R.id.btnImage;
      LinearLayout btnImage = ViewBindings.findChildViewById(rootView, id);
      if (btnImage == null) {
        break missingId;
      }

      id = R.id.btnLocation;
      LinearLayout btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btnMore;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnRetryConnection;
      Button btnRetryConnection = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryConnection == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ImageButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.chatInputLayout;
      LinearLayout chatInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatInputLayout == null) {
        break missingId;
      }

      id = R.id.connectionIndicator;
      LinearLayout connectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (connectionIndicator == null) {
        break missingId;
      }

      // A missing etMessageInput aborts the whole bind, so the screen cannot be bound without its
      // input field.
      id = R.id.etMessageInput;
      EditText etMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (etMessageInput == null) {
        break missingId;
      }

      id = R.id.functionMenu;
      LinearLayout functionMenu = ViewBindings.findChildViewById(rootView, id);
      if (functionMenu == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.rvMessages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.tvConnectionMessage;
      TextView tvConnectionMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionMessage == null) {
        break missingId;
      }

      id = R.id.tvOnlineStatus;
      TextView tvOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineStatus == null) {
        break missingId;
      }

      id = R.id.tvTypingIndicator;
      TextView tvTypingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvTypingIndicator == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Argument order here must match the constructor's parameter order exactly, because views of
      // the same type are not told apart by the compiler.
      return new ActivityConversationBinding((LinearLayout) rootView, btnAdd, btnBack, btnCamera,
          btnFile, btnImage, btnLocation, btnMore, btnRetryConnection, btnSend, chatInputLayout,
          connectionIndicator, etMessageInput, functionMenu, ivUserAvatar, rvMessages,
          tvConnectionMessage, tvOnlineStatus, tvTypingIndicator, tvUserName);
    }
    // Runs only when the block was left early. A non-null result leaves the method through the
    // return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
