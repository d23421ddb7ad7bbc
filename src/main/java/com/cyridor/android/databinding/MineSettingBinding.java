/*
 * Holds typed references to the views of the mine_setting layout so callers never repeat their own
 * ID lookups. Either inflate overload inflates the layout and hands the new root to bind. Bind can
 * also be called on a view that is already inflated. It finds each required child by ID and only
 * then calls the private constructor, so a binding is never built with a missing view. The root
 * must be a LinearLayout because bind casts it, and every field is final, so an instance always
 * describes the one view tree it was bound to.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.cyridor.android.R;

public final class MineSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view object that was passed to
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * Found by ID lookup under the root rather than taken from the root itself, unlike the main
   * field of MineThreadBinding.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final Button settingAccountDeletion;

  @NonNull
  public final LinearLayout settingBlockedThemes;

  @NonNull
  public final LinearLayout settingDenyList;

  @NonNull
  public final SwitchMaterial settingHomeGoldIndicesx;

  @NonNull
  public final LinearLayout settingNomal;

  @NonNull
  public final SwitchMaterial settingPersonalizedPull;

  @NonNull
  public final LinearLayout settingPrivacyPolicy;

  @NonNull
  public final LinearLayout settingServiceMobile;

  @NonNull
  public final TextView settingServiceMobileText;

  @NonNull
  public final LinearLayout settingServicePhone;

  @NonNull
  public final TextView settingServicePhoneText;

  @NonNull
  public final Spinner settingThemeDisplayMode;

  @NonNull
  public final LinearLayout settingUserAgreement;

  @NonNull
  public final SwitchMaterial settingVibrationFeedbackSwitch;

  /**
   * Only bind calls this, and only after all sixteen lookups have succeeded, so no field can hold
   * null.
   */
  private MineSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull LinearLayout main, @NonNull Button settingAccountDeletion,
      @NonNull LinearLayout settingBlockedThemes, @NonNull LinearLayout settingDenyList,
      @NonNull SwitchMaterial settingHomeGoldIndicesx, @NonNull LinearLayout settingNomal,
      @NonNull SwitchMaterial settingPersonalizedPull, @NonNull LinearLayout settingPrivacyPolicy,
      @NonNull LinearLayout settingServiceMobile, @NonNull TextView settingServiceMobileText,
      @NonNull LinearLayout settingServicePhone, @NonNull TextView settingServicePhoneText,
      @NonNull Spinner settingThemeDisplayMode, @NonNull LinearLayout settingUserAgreement,
      @NonNull SwitchMaterial settingVibrationFeedbackSwitch) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.main = main;
    this.settingAccountDeletion = settingAccountDeletion;
    this.settingBlockedThemes = settingBlockedThemes;
    this.settingDenyList = settingDenyList;
    this.settingHomeGoldIndicesx = settingHomeGoldIndicesx;
    this.settingNomal = settingNomal;
    this.settingPersonalizedPull = settingPersonalizedPull;
    this.settingPrivacyPolicy = settingPrivacyPolicy;
    this.settingServiceMobile = settingServiceMobile;
    this.settingServiceMobileText = settingServiceMobileText;
    this.settingServicePhone = settingServicePhone;
    this.settingServicePhoneText = settingServicePhoneText;
    this.settingThemeDisplayMode = settingThemeDisplayMode;
    this.settingUserAgreement = settingUserAgreement;
    this.settingVibrationFeedbackSwitch = settingVibrationFeedbackSwitch;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout, which holds because bind cast
   * the root to LinearLayout before building the instance.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach. The layout's root layout parameters therefore get no
   * parent to be resolved against, and the caller must attach the returned root itself.
   */
  @NonNull
  public static MineSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is asked for. That way inflate returns
    // the layout root rather than the parent, and the parent still supplies layout parameters; the
    // add is done explicitly below.
    View root = inflater.inflate(R.layout.mine_setting, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the add. If a child is missing, the exception is thrown with the root
    // already attached to the parent.
    return bind(root);
  }

  @NonNull
  public static MineSettingBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID that
    // failed. The success path returns from inside, so the code after the block runs only for a
    // missing view. The lookup order decides which ID is reported: if both btnBack and main are
    // absent, btnBack's ID is named.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.setting_account_deletion;
      Button settingAccountDeletion = ViewBindings.findChildViewById(rootView, id);
      if (settingAccountDeletion == null) {
        break missingId;
      }

      id = R.id.setting_blocked_themes;
      LinearLayout settingBlockedThemes = ViewBindings.findChildViewById(rootView, id);
      if (settingBlockedThemes == null) {
        break missingId;
      }

      id = R.id.setting_deny_list;
      LinearLayout settingDenyList = ViewBindings.findChildViewById(rootView, id);
      if (settingDenyList == null) {
        break missingId;
      }

      id = R.id.setting_home_gold_indicesx;
      SwitchMaterial settingHomeGoldIndicesx = ViewBindings.findChildViewById(rootView, id);
      if (settingHomeGoldIndicesx == null) {
        break missingId;
      }

      id = R.id.setting_nomal;
      LinearLayout settingNomal = ViewBindings.findChildViewById(rootView, id);
      if (settingNomal == null) {
        break missingId;
      }

      id = R.id.setting_personalized_pull;
      SwitchMaterial settingPersonalizedPull = ViewBindings.findChildViewById(rootView, id);
      if (settingPersonalizedPull == null) {
        break missingId;
      }

      id = R.id.setting_privacy_policy;
      LinearLayout settingPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.setting_service_mobile;
      LinearLayout settingServiceMobile = ViewBindings.findChildViewById(rootView, id);
      if (settingServiceMobile == null) {
        break missingId;
      }

      id = R.id.setting_service_mobile_text;
      TextView settingServiceMobileText = ViewBindings.findChildViewById(rootView, id);
      if (settingServiceMobileText == null) {
        break missingId;
      }

      id = R.id.setting_service_phone;
      LinearLayout settingServicePhone = ViewBindings.findChildViewById(rootView, id);
      if (settingServicePhone == null) {
        break missingId;
      }

      id = R.id.setting_service_phone_text;
      TextView settingServicePhoneText = ViewBindings.findChildViewById(rootView, id);
      if (settingServicePhoneText == null) {
        break missingId;
      }

      id = R.id.setting_theme_display_mode;
      Spinner settingThemeDisplayMode = ViewBindings.findChildViewById(rootView, id);
      if (settingThemeDisplayMode == null) {
        break missingId;
      }

      id = R.id.setting_user_agreement;
      LinearLayout settingUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (settingUserAgreement == null) {
        break missingId;
      }

      id = R.id.setting_vibration_feedback_switch;
      SwitchMaterial settingVibrationFeedbackSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingVibrationFeedbackSwitch == null) {
        break missingId;
      }

      // The cast runs only once every child has been found. A root that is not a LinearLayout
      // therefore fails here with a ClassCastException, not with the missing-view message.
      return new MineSettingBinding((LinearLayout) rootView, btnBack, main, settingAccountDeletion,
          settingBlockedThemes, settingDenyList, settingHomeGoldIndicesx, settingNomal,
          settingPersonalizedPull, settingPrivacyPolicy, settingServiceMobile,
          settingServiceMobileText, settingServicePhone, settingServicePhoneText,
          settingThemeDisplayMode, settingUserAgreement, settingVibrationFeedbackSwitch);
    }
    // Turns the numeric ID of the failed lookup into its full resource name, so the message names
    // the view and not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
