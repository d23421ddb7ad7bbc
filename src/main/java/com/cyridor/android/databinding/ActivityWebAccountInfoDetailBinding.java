/*
 * Binds the activity_web_account_info_detail layout to typed fields, so callers reach each view
 * without calling findViewById themselves. Callers either inflate the layout through one of the
 * two inflate methods, both of which end in bind, or pass an already inflated root straight to
 * bind. bind looks up every expected id under the root in a fixed order. It either builds an
 * instance holding all of the views or throws on the first id it cannot find. Instances never
 * change: every reference is final and is set once, in the private constructor.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

/**
 * A view binding class for the R.layout.activity_web_account_info_detail XML layout
 * that gives access to its views by their IDs.
 */
public final class ActivityWebAccountInfoDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned by getRoot. bind fills it by casting
   * the view it was given to LinearLayout, so a layout whose root is another type fails with
   * ClassCastException, but only after every lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public view field here, this is assigned only by the private constructor. Only bind
   * calls that constructor, and only after a null check on each lookup, so on any instance this
   * field refers to a real view below the root.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBusinessLicense;

  @NonNull
  public final ImageView ivIdCardBack;

  @NonNull
  public final ImageView ivIdCardFront;

  /**
   * Found by its own lookup, separate from layoutMemberFee, so the layout must contain both ids
   * for bind to succeed.
   */
  @NonNull
  public final ImageView ivMemberFee;

  @NonNull
  public final ImageView ivMobileBill;

  /**
   * Declared as CardView, so the element with id layout_basic_info must be a CardView. If the
   * layout changes it to another class, the assignment in bind fails with ClassCastException
   * rather than with the missing-view exception.
   */
  @NonNull
  public final CardView layoutBasicInfo;

  /**
   * A LinearLayout, unlike the CardView sections around it; the field type must keep matching the
   * layout element's class for the same reason.
   */
  @NonNull
  public final LinearLayout layoutBusinessLicense;

  @NonNull
  public final CardView layoutBuy;

  @NonNull
  public final LinearLayout layoutIdCardBack;

  @NonNull
  public final LinearLayout layoutIdCardFront;

  @NonNull
  public final LinearLayout layoutMemberFee;

  @NonNull
  public final LinearLayout layoutMobileBill;

  @NonNull
  public final CardView layoutProfessionalInfo;

  @NonNull
  public final CardView layoutWebAccountInfo;

  /**
   * Buyer and Professional variants are distinct views with distinct ids, so each one has to be
   * set on its own.
   */
  @NonNull
  public final TextView tvAdressBuyer;

  @NonNull
  public final TextView tvAdressProfessional;

  @NonNull
  public final TextView tvBankAccount;

  @NonNull
  public final TextView tvBankCardNumber;

  @NonNull
  public final TextView tvEmailAddress;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvHasWebAccount;

  @NonNull
  public final TextView tvIdCardAddress;

  @NonNull
  public final TextView tvIdCardNumber;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPasswordAnswer;

  @NonNull
  public final TextView tvPasswordQuestion;

  @NonNull
  public final TextView tvPhoneNumberBuyer;

  @NonNull
  public final TextView tvPhoneNumberProfessional;

  @NonNull
  public final TextView tvPostalCodeBuyer;

  @NonNull
  public final TextView tvPostalCodeProfessional;

  @NonNull
  public final TextView tvRealNameBuyer;

  @NonNull
  public final TextView tvRealNameProfessional;

  @NonNull
  public final TextView tvRegistrationType;

  @NonNull
  public final TextView tvServerFee;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserNameBuyer;

  @NonNull
  public final TextView tvUserNameProfessional;

  @NonNull
  public final TextView tvWebFee;

  /**
   * Private, so instances come only from bind. The arguments are stored without checks, relying on
   * bind to have rejected nulls already.
   */
  private ActivityWebAccountInfoDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivBusinessLicense,
      @NonNull ImageView ivIdCardBack, @NonNull ImageView ivIdCardFront,
      @NonNull ImageView ivMemberFee, @NonNull ImageView ivMobileBill,
      @NonNull CardView layoutBasicInfo, @NonNull LinearLayout layoutBusinessLicense,
      @NonNull CardView layoutBuy, @NonNull LinearLayout layoutIdCardBack,
      @NonNull LinearLayout layoutIdCardFront, @NonNull LinearLayout layoutMemberFee,
      @NonNull LinearLayout layoutMobileBill, @NonNull CardView layoutProfessionalInfo,
      @NonNull CardView layoutWebAccountInfo, @NonNull TextView tvAdressBuyer,
      @NonNull TextView tvAdressProfessional, @NonNull TextView tvBankAccount,
      @NonNull TextView tvBankCardNumber, @NonNull TextView tvEmailAddress,
      @NonNull TextView tvGender, @NonNull TextView tvHasWebAccount,
      @NonNull TextView tvIdCardAddress, @NonNull TextView tvIdCardNumber,
      @NonNull TextView tvPassword, @NonNull TextView tvPasswordAnswer,
      @NonNull TextView tvPasswordQuestion, @NonNull TextView tvPhoneNumberBuyer,
      @NonNull TextView tvPhoneNumberProfessional, @NonNull TextView tvPostalCodeBuyer,
      @NonNull TextView tvPostalCodeProfessional, @NonNull TextView tvRealNameBuyer,
      @NonNull TextView tvRealNameProfessional, @NonNull TextView tvRegistrationType,
      @NonNull TextView tvServerFee, @NonNull TextView tvUserName,
      @NonNull TextView tvUserNameBuyer, @NonNull TextView tvUserNameProfessional,
      @NonNull TextView tvWebFee) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBusinessLicense = ivBusinessLicense;
    this.ivIdCardBack = ivIdCardBack;
    this.ivIdCardFront = ivIdCardFront;
    this.ivMemberFee = ivMemberFee;
    this.ivMobileBill = ivMobileBill;
    this.layoutBasicInfo = layoutBasicInfo;
    this.layoutBusinessLicense = layoutBusinessLicense;
    this.layoutBuy = layoutBuy;
    this.layoutIdCardBack = layoutIdCardBack;
    this.layoutIdCardFront = layoutIdCardFront;
    this.layoutMemberFee = layoutMemberFee;
    this.layoutMobileBill = layoutMobileBill;
    this.layoutProfessionalInfo = layoutProfessionalInfo;
    this.layoutWebAccountInfo = layoutWebAccountInfo;
    this.tvAdressBuyer = tvAdressBuyer;
    this.tvAdressProfessional = tvAdressProfessional;
    this.tvBankAccount = tvBankAccount;
    this.tvBankCardNumber = tvBankCardNumber;
    this.tvEmailAddress = tvEmailAddress;
    this.tvGender = tvGender;
    this.tvHasWebAccount = tvHasWebAccount;
    this.tvIdCardAddress = tvIdCardAddress;
    this.tvIdCardNumber = tvIdCardNumber;
    this.tvPassword = tvPassword;
    this.tvPasswordAnswer = tvPasswordAnswer;
    this.tvPasswordQuestion = tvPasswordQuestion;
    this.tvPhoneNumberBuyer = tvPhoneNumberBuyer;
    this.tvPhoneNumberProfessional = tvPhoneNumberProfessional;
    this.tvPostalCodeBuyer = tvPostalCodeBuyer;
    this.tvPostalCodeProfessional = tvPostalCodeProfessional;
    this.tvRealNameBuyer = tvRealNameBuyer;
    this.tvRealNameProfessional = tvRealNameProfessional;
    this.tvRegistrationType = tvRegistrationType;
    this.tvServerFee = tvServerFee;
    this.tvUserName = tvUserName;
    this.tvUserNameBuyer = tvUserNameBuyer;
    this.tvUserNameProfessional = tvUserNameProfessional;
    this.tvWebFee = tvWebFee;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use LinearLayout methods
   * on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the XML root's layout_ attributes are not turned into
   * LayoutParams; use the three-argument form when a parent is available.
   */
  @NonNull
  public static ActivityWebAccountInfoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebAccountInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams. attachToRoot
    // stays false so that inflate returns the layout root itself rather than the parent, because
    // bind must receive the layout root.
    View root = inflater.inflate(R.layout.activity_web_account_info_detail, parent, false);
    // Adding the view by hand gives the same end result as attachToRoot true while keeping root in
    // hand. When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If an expected id is missing, this throws after root may already have been added to parent.
    return bind(root);
  }

  /**
   * Nothing is inflated or attached here; bind only reads the views under rootView and succeeds
   * only when every id below is present and rootView is a LinearLayout.
   */
  @NonNull
  public static ActivityWebAccountInfoDetailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names the missing view.
    int id;
    // Lookups run in the order written, so when several views are missing the exception names only
    // the first. For example, a root that has iv_back but lacks both iv_business_license and
    // tv_web_fee reports iv_business_license.
    missingId: {
      // Each step sets id before its lookup, so at a break, id still holds the lookup that failed.
      id = R.id.iv_back;
      // Searches below rootView for this id and returns null when nothing matches. The result is
      // cast to the type of the local it is assigned to.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_business_license;
      ImageView ivBusinessLicense = ViewBindings.findChildViewById(rootView, id);
      if (ivBusinessLicense == null) {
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

      id = R.id.iv_member_fee;
      ImageView ivMemberFee = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberFee == null) {
        break missingId;
      }

      id = R.id.iv_mobile_bill;
      ImageView ivMobileBill = ViewBindings.findChildViewById(rootView, id);
      if (ivMobileBill == null) {
        break missingId;
      }

      // A view with this id that is not a CardView throws ClassCastException on this assignment,
      // before the null check runs.
      id = R.id.layout_basic_info;
      CardView layoutBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutBasicInfo == null) {
        break missingId;
      }

      id = R.id.layout_business_license;
      LinearLayout layoutBusinessLicense = ViewBindings.findChildViewById(rootView, id);
      if (layoutBusinessLicense == null) {
        break missingId;
      }

      id = R.id.layout_buy;
      CardView layoutBuy = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuy == null) {
        break missingId;
      }

      id = R.id.layout_id_card_back;
      LinearLayout layoutIdCardBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutIdCardBack == null) {
        break missingId;
      }

      id = R.id.layout_id_card_front;
      LinearLayout layoutIdCardFront = ViewBindings.findChildViewById(rootView, id);
      if (layoutIdCardFront == null) {
        break missingId;
      }

      id = R.id.layout_member_fee;
      LinearLayout layoutMemberFee = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemberFee == null) {
        break missingId;
      }

      id = R.id.layout_mobile_bill;
      LinearLayout layoutMobileBill = ViewBindings.findChildViewById(rootView, id);
      if (layoutMobileBill == null) {
        break missingId;
      }

      id = R.id.layout_professional_info;
      CardView layoutProfessionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfessionalInfo == null) {
        break missingId;
      }

      id = R.id.layout_web_account_info;
      CardView layoutWebAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutWebAccountInfo == null) {
        break missingId;
      }

      id = R.id.tv_adress_buyer;
      TextView tvAdressBuyer = ViewBindings.findChildViewById(rootView, id);
      if (tvAdressBuyer == null) {
        break missingId;
      }

      id = R.id.tv_adress_professional;
      TextView tvAdressProfessional = ViewBindings.findChildViewById(rootView, id);
      if (tvAdressProfessional == null) {
        break missingId;
      }

      id = R.id.tv_bank_account;
      TextView tvBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvBankAccount == null) {
        break missingId;
      }

      id = R.id.tv_bank_card_number;
      TextView tvBankCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvBankCardNumber == null) {
        break missingId;
      }

      id = R.id.tv_email_address;
      TextView tvEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailAddress == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_has_web_account;
      TextView tvHasWebAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvHasWebAccount == null) {
        break missingId;
      }

      id = R.id.tv_id_card_address;
      TextView tvIdCardAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvIdCardAddress == null) {
        break missingId;
      }

      id = R.id.tv_id_card_number;
      TextView tvIdCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvIdCardNumber == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_password_answer;
      TextView tvPasswordAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordAnswer == null) {
        break missingId;
      }

      id = R.id.tv_password_question;
      TextView tvPasswordQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordQuestion == null) {
        break missingId;
      }

      // To add a view to the layout, add a field, a constructor parameter, a lookup step in this
      // block and an argument in the return below. Keep the argument order matching the
      // constructor's parameter order.
      id = R.id.tv_phone_number_buyer;
      TextView tvPhoneNumberBuyer = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumberBuyer == null) {
        break missingId;
      }

      id = R.id.tv_phone_number_professional;
      TextView tvPhoneNumberProfessional = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumberProfessional == null) {
        break missingId;
      }

      id = R.id.tv_postal_code_buyer;
      TextView tvPostalCodeBuyer = ViewBindings.findChildViewById(rootView, id);
      if (tvPostalCodeBuyer == null) {
        break missingId;
      }

      id = R.id.tv_postal_code_professional;
      TextView tvPostalCodeProfessional = ViewBindings.findChildViewById(rootView, id);
      if (tvPostalCodeProfessional == null) {
        break missingId;
      }

      id = R.id.tv_real_name_buyer;
      TextView tvRealNameBuyer = ViewBindings.findChildViewById(rootView, id);
      if (tvRealNameBuyer == null) {
        break missingId;
      }

      id = R.id.tv_real_name_professional;
      TextView tvRealNameProfessional = ViewBindings.findChildViewById(rootView, id);
      if (tvRealNameProfessional == null) {
        break missingId;
      }

      id = R.id.tv_registration_type;
      TextView tvRegistrationType = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistrationType == null) {
        break missingId;
      }

      id = R.id.tv_server_fee;
      TextView tvServerFee = ViewBindings.findChildViewById(rootView, id);
      if (tvServerFee == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_name_buyer;
      TextView tvUserNameBuyer = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameBuyer == null) {
        break missingId;
      }

      id = R.id.tv_user_name_professional;
      TextView tvUserNameProfessional = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameProfessional == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means every id was found, so no field of the new
      // instance is null.
      id = R.id.tv_web_fee;
      TextView tvWebFee = ViewBindings.findChildViewById(rootView, id);
      if (tvWebFee == null) {
        break missingId;
      }

      // Arguments are positional, and many neighbours share the TextView type, so a swapped pair
      // still compiles but binds the wrong view to a field. The LinearLayout cast is the only
      // failure left at this point.
      return new ActivityWebAccountInfoDetailBinding((LinearLayout) rootView, ivBack,
          ivBusinessLicense, ivIdCardBack, ivIdCardFront, ivMemberFee, ivMobileBill,
          layoutBasicInfo, layoutBusinessLicense, layoutBuy, layoutIdCardBack, layoutIdCardFront,
          layoutMemberFee, layoutMobileBill, layoutProfessionalInfo, layoutWebAccountInfo,
          tvAdressBuyer, tvAdressProfessional, tvBankAccount, tvBankCardNumber, tvEmailAddress,
          tvGender, tvHasWebAccount, tvIdCardAddress, tvIdCardNumber, tvPassword, tvPasswordAnswer,
          tvPasswordQuestion, tvPhoneNumberBuyer, tvPhoneNumberProfessional, tvPostalCodeBuyer,
          tvPostalCodeProfessional, tvRealNameBuyer, tvRealNameProfessional, tvRegistrationType,
          tvServerFee, tvUserName, tvUserNameBuyer, tvUserNameProfessional, tvWebFee);
    }
    // Reached only by a break. getResourceName turns the int id into its full package:type/entry
    // name, so the message shows, for example, the name of tv_web_fee instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, an unchecked exception, so a missing view fails at bind time
    // rather than later at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
