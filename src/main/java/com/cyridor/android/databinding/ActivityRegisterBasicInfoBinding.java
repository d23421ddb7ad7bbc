/*
 * Connects the inflated registration layout to typed references, so calling code can reach each
 * input, button, image, section and the toolbar without its own findViewById calls. The two
 * inflate overloads build the view tree from the layout resource and then pass its root to bind.
 * bind looks up every child by id in a fixed order. If all are found, it passes them to the
 * private constructor. Otherwise it throws an exception naming the first id that was not found.
 * The fields are final and set once, so a binding never changes which views it points to.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cyridor.android.R;

public final class ActivityRegisterBasicInfoBinding implements ViewBinding {
  /**
   * This is the layout's top-level view, cast to LinearLayout in bind and handed out by getRoot.
   * It is the view a caller places in a window or container; the other fields are its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names are the layout ids turned into camelCase, as bind shows:
   * btn_upload_business_license becomes btnUploadBusinessLicense. Renaming an id in the layout
   * therefore renames the field and breaks every caller that uses the old name.
   */
  @NonNull
  public final Button btnUploadBusinessLicense;

  @NonNull
  public final Button btnUploadIdBack;

  @NonNull
  public final Button btnUploadIdFront;

  @NonNull
  public final Button btnUploadMemberFee;

  @NonNull
  public final Button btnUploadMobileBill;

  /**
   * Entered text is read from these edit-text fields through getText. Error text and hints in the
   * Material text-field design belong to TextInputLayout, which this class holds separately in the
   * til fields.
   */
  @NonNull
  public final TextInputEditText etAddress;

  @NonNull
  public final TextInputEditText etBankAccount;

  @NonNull
  public final TextInputEditText etBankCardNumber;

  @NonNull
  public final TextInputEditText etConfirmPassword;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etFullName;

  @NonNull
  public final TextInputEditText etIdCardAddress;

  @NonNull
  public final TextInputEditText etIdNumber;

  @NonNull
  public final TextInputEditText etMailingAddress;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputEditText etPostalCode;

  @NonNull
  public final TextInputEditText etRealName;

  @NonNull
  public final TextInputEditText etSecurityAnswer;

  @NonNull
  public final TextInputEditText etSecurityQuestion;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final ImageView ivBusinessLicense;

  @NonNull
  public final ImageView ivIdBack;

  @NonNull
  public final ImageView ivIdFront;

  @NonNull
  public final ImageView ivMemberFee;

  @NonNull
  public final ImageView ivMobileBill;

  /**
   * These section containers are separate LinearLayouts below the root, not the root itself, so
   * each can be shown, hidden or scrolled to on its own.
   */
  @NonNull
  public final LinearLayout layoutBasicInfo;

  @NonNull
  public final LinearLayout layoutDocuments;

  @NonNull
  public final LinearLayout layoutProfessionalInfo;

  /**
   * The radio group reports the selection through getCheckedRadioButtonId. That value can be
   * compared with radioMale.getId() or radioFemale.getId(), and it is -1 when no button is
   * checked.
   */
  @NonNull
  public final RadioButton radioFemale;

  @NonNull
  public final RadioGroup radioGroupGender;

  @NonNull
  public final RadioButton radioMale;

  /**
   * The TextInputLayout fields are where setError and setHint take effect. Clearing an error takes
   * setError(null) on the same field.
   */
  @NonNull
  public final TextInputLayout tilAddress;

  @NonNull
  public final TextInputLayout tilBankAccount;

  @NonNull
  public final TextInputLayout tilBankCardNumber;

  @NonNull
  public final TextInputLayout tilConfirmPassword;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilFullName;

  @NonNull
  public final TextInputLayout tilIdCardAddress;

  @NonNull
  public final TextInputLayout tilIdNumber;

  @NonNull
  public final TextInputLayout tilMailingAddress;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilPhone;

  @NonNull
  public final TextInputLayout tilPostalCode;

  @NonNull
  public final TextInputLayout tilRealName;

  @NonNull
  public final TextInputLayout tilSecurityAnswer;

  @NonNull
  public final TextInputLayout tilSecurityQuestion;

  @NonNull
  public final TextInputLayout tilUsername;

  /**
   * This is the androidx.appcompat Toolbar, not the platform class, so it fits
   * AppCompatActivity.setSupportActionBar.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameters come in the same order as the field declarations and as the argument list in
   * bind. Adding or removing a view means changing the field, this signature, its lookup in bind
   * and the final constructor call together.
   */
  private ActivityRegisterBasicInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnUploadBusinessLicense, @NonNull Button btnUploadIdBack,
      @NonNull Button btnUploadIdFront, @NonNull Button btnUploadMemberFee,
      @NonNull Button btnUploadMobileBill, @NonNull TextInputEditText etAddress,
      @NonNull TextInputEditText etBankAccount, @NonNull TextInputEditText etBankCardNumber,
      @NonNull TextInputEditText etConfirmPassword, @NonNull TextInputEditText etEmail,
      @NonNull TextInputEditText etFullName, @NonNull TextInputEditText etIdCardAddress,
      @NonNull TextInputEditText etIdNumber, @NonNull TextInputEditText etMailingAddress,
      @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etPhone,
      @NonNull TextInputEditText etPostalCode, @NonNull TextInputEditText etRealName,
      @NonNull TextInputEditText etSecurityAnswer, @NonNull TextInputEditText etSecurityQuestion,
      @NonNull TextInputEditText etUsername, @NonNull ImageView ivBusinessLicense,
      @NonNull ImageView ivIdBack, @NonNull ImageView ivIdFront, @NonNull ImageView ivMemberFee,
      @NonNull ImageView ivMobileBill, @NonNull LinearLayout layoutBasicInfo,
      @NonNull LinearLayout layoutDocuments, @NonNull LinearLayout layoutProfessionalInfo,
      @NonNull RadioButton radioFemale, @NonNull RadioGroup radioGroupGender,
      @NonNull RadioButton radioMale, @NonNull TextInputLayout tilAddress,
      @NonNull TextInputLayout tilBankAccount, @NonNull TextInputLayout tilBankCardNumber,
      @NonNull TextInputLayout tilConfirmPassword, @NonNull TextInputLayout tilEmail,
      @NonNull TextInputLayout tilFullName, @NonNull TextInputLayout tilIdCardAddress,
      @NonNull TextInputLayout tilIdNumber, @NonNull TextInputLayout tilMailingAddress,
      @NonNull TextInputLayout tilPassword, @NonNull TextInputLayout tilPhone,
      @NonNull TextInputLayout tilPostalCode, @NonNull TextInputLayout tilRealName,
      @NonNull TextInputLayout tilSecurityAnswer, @NonNull TextInputLayout tilSecurityQuestion,
      @NonNull TextInputLayout tilUsername, @NonNull Toolbar toolbar) {
    // The constructor only stores references; it does no lookups or checks, because bind has
    // already done them.
    this.rootView = rootView;
    this.btnUploadBusinessLicense = btnUploadBusinessLicense;
    this.btnUploadIdBack = btnUploadIdBack;
    this.btnUploadIdFront = btnUploadIdFront;
    this.btnUploadMemberFee = btnUploadMemberFee;
    this.btnUploadMobileBill = btnUploadMobileBill;
    this.etAddress = etAddress;
    this.etBankAccount = etBankAccount;
    this.etBankCardNumber = etBankCardNumber;
    this.etConfirmPassword = etConfirmPassword;
    this.etEmail = etEmail;
    this.etFullName = etFullName;
    this.etIdCardAddress = etIdCardAddress;
    this.etIdNumber = etIdNumber;
    this.etMailingAddress = etMailingAddress;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.etPostalCode = etPostalCode;
    this.etRealName = etRealName;
    this.etSecurityAnswer = etSecurityAnswer;
    this.etSecurityQuestion = etSecurityQuestion;
    this.etUsername = etUsername;
    this.ivBusinessLicense = ivBusinessLicense;
    this.ivIdBack = ivIdBack;
    this.ivIdFront = ivIdFront;
    this.ivMemberFee = ivMemberFee;
    this.ivMobileBill = ivMobileBill;
    this.layoutBasicInfo = layoutBasicInfo;
    this.layoutDocuments = layoutDocuments;
    this.layoutProfessionalInfo = layoutProfessionalInfo;
    this.radioFemale = radioFemale;
    this.radioGroupGender = radioGroupGender;
    this.radioMale = radioMale;
    this.tilAddress = tilAddress;
    this.tilBankAccount = tilBankAccount;
    this.tilBankCardNumber = tilBankCardNumber;
    this.tilConfirmPassword = tilConfirmPassword;
    this.tilEmail = tilEmail;
    this.tilFullName = tilFullName;
    this.tilIdCardAddress = tilIdCardAddress;
    this.tilIdNumber = tilIdNumber;
    this.tilMailingAddress = tilMailingAddress;
    this.tilPassword = tilPassword;
    this.tilPhone = tilPhone;
    this.tilPostalCode = tilPostalCode;
    this.tilRealName = tilRealName;
    this.tilSecurityAnswer = tilSecurityAnswer;
    this.tilSecurityQuestion = tilSecurityQuestion;
    this.tilUsername = tilUsername;
    this.toolbar = toolbar;
  }

  /**
   * The return type narrows ViewBinding's View to LinearLayout, so callers get the concrete root
   * type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This overload passes a null parent, so the layout_ attributes on the XML root have no parent
   * to resolve against. The caller must add the returned root to a window or container.
   */
  @NonNull
  public static ActivityRegisterBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * This overload is the one to use when a container exists. The parent supplies LayoutParams for
   * the root even when attachToParent is false.
   */
  @NonNull
  public static ActivityRegisterBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent, which is what bind needs. Attaching, if asked for, happens on the next line.
    View root = inflater.inflate(R.layout.activity_register_basic_info, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    // A null parent works only with false.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. If a view is missing, the root has already been added to the parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or a tree holding the same ids. It must also be a
   * LinearLayout, but that is checked only by the cast in the final constructor call, after every
   * lookup has succeeded.
   */
  @NonNull
  public static ActivityRegisterBasicInfoBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported by its resource name.
    int id;
    // Before each search, the id being looked for is stored in id. So when a break leaves this
    // labeled block, id still names the view that was not found, and the code after the block
    // reports exactly that one.
    missingId: {
      id = R.id.btn_upload_business_license;
      // findChildViewById searches the descendants of rootView, skipping rootView itself, and
      // returns null when none has the id. The generic result is cast to the declared type, so a
      // view of another class with this id throws ClassCastException instead of the missing-view
      // error.
      Button btnUploadBusinessLicense = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadBusinessLicense == null) {
        break missingId;
      }

      // Each lookup is independent of the others; the order only decides which id is reported when
      // several are absent. For example, with both btn_upload_id_back and et_email missing, only
      // btn_upload_id_back is named.
      id = R.id.btn_upload_id_back;
      Button btnUploadIdBack = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadIdBack == null) {
        break missingId;
      }

      id = R.id.btn_upload_id_front;
      Button btnUploadIdFront = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadIdFront == null) {
        break missingId;
      }

      id = R.id.btn_upload_member_fee;
      Button btnUploadMemberFee = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadMemberFee == null) {
        break missingId;
      }

      id = R.id.btn_upload_mobile_bill;
      Button btnUploadMobileBill = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadMobileBill == null) {
        break missingId;
      }

      // From here on the edit texts are looked up by id. Their being placed inside the matching
      // til layouts is not checked; only their presence and type are.
      id = R.id.et_address;
      TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_bank_account;
      TextInputEditText etBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (etBankAccount == null) {
        break missingId;
      }

      id = R.id.et_bank_card_number;
      TextInputEditText etBankCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (etBankCardNumber == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      TextInputEditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_full_name;
      TextInputEditText etFullName = ViewBindings.findChildViewById(rootView, id);
      if (etFullName == null) {
        break missingId;
      }

      id = R.id.et_id_card_address;
      TextInputEditText etIdCardAddress = ViewBindings.findChildViewById(rootView, id);
      if (etIdCardAddress == null) {
        break missingId;
      }

      id = R.id.et_id_number;
      TextInputEditText etIdNumber = ViewBindings.findChildViewById(rootView, id);
      if (etIdNumber == null) {
        break missingId;
      }

      id = R.id.et_mailing_address;
      TextInputEditText etMailingAddress = ViewBindings.findChildViewById(rootView, id);
      if (etMailingAddress == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_postal_code;
      TextInputEditText etPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (etPostalCode == null) {
        break missingId;
      }

      id = R.id.et_real_name;
      TextInputEditText etRealName = ViewBindings.findChildViewById(rootView, id);
      if (etRealName == null) {
        break missingId;
      }

      id = R.id.et_security_answer;
      TextInputEditText etSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etSecurityAnswer == null) {
        break missingId;
      }

      id = R.id.et_security_question;
      TextInputEditText etSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (etSecurityQuestion == null) {
        break missingId;
      }

      id = R.id.et_username;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      // The image views are found the same way. A layout that leaves one of them out fails here
      // even if no calling code ever uses that image.
      id = R.id.iv_business_license;
      ImageView ivBusinessLicense = ViewBindings.findChildViewById(rootView, id);
      if (ivBusinessLicense == null) {
        break missingId;
      }

      id = R.id.iv_id_back;
      ImageView ivIdBack = ViewBindings.findChildViewById(rootView, id);
      if (ivIdBack == null) {
        break missingId;
      }

      id = R.id.iv_id_front;
      ImageView ivIdFront = ViewBindings.findChildViewById(rootView, id);
      if (ivIdFront == null) {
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

      // The search goes through the whole tree, not only the root's direct children, so these
      // section containers may be nested at any depth.
      id = R.id.layout_basic_info;
      LinearLayout layoutBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutBasicInfo == null) {
        break missingId;
      }

      id = R.id.layout_documents;
      LinearLayout layoutDocuments = ViewBindings.findChildViewById(rootView, id);
      if (layoutDocuments == null) {
        break missingId;
      }

      id = R.id.layout_professional_info;
      LinearLayout layoutProfessionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfessionalInfo == null) {
        break missingId;
      }

      id = R.id.radio_female;
      RadioButton radioFemale = ViewBindings.findChildViewById(rootView, id);
      if (radioFemale == null) {
        break missingId;
      }

      // The group is looked up after its two buttons. The lookups do not check that the buttons
      // sit inside this group; only the layout decides that.
      id = R.id.radio_group_gender;
      RadioGroup radioGroupGender = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupGender == null) {
        break missingId;
      }

      id = R.id.radio_male;
      RadioButton radioMale = ViewBindings.findChildViewById(rootView, id);
      if (radioMale == null) {
        break missingId;
      }

      id = R.id.til_address;
      TextInputLayout tilAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilAddress == null) {
        break missingId;
      }

      id = R.id.til_bank_account;
      TextInputLayout tilBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (tilBankAccount == null) {
        break missingId;
      }

      id = R.id.til_bank_card_number;
      TextInputLayout tilBankCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilBankCardNumber == null) {
        break missingId;
      }

      id = R.id.til_confirm_password;
      TextInputLayout tilConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmPassword == null) {
        break missingId;
      }

      id = R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_full_name;
      TextInputLayout tilFullName = ViewBindings.findChildViewById(rootView, id);
      if (tilFullName == null) {
        break missingId;
      }

      id = R.id.til_id_card_address;
      TextInputLayout tilIdCardAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilIdCardAddress == null) {
        break missingId;
      }

      id = R.id.til_id_number;
      TextInputLayout tilIdNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilIdNumber == null) {
        break missingId;
      }

      id = R.id.til_mailing_address;
      TextInputLayout tilMailingAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilMailingAddress == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.til_phone;
      TextInputLayout tilPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilPhone == null) {
        break missingId;
      }

      id = R.id.til_postal_code;
      TextInputLayout tilPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (tilPostalCode == null) {
        break missingId;
      }

      id = R.id.til_real_name;
      TextInputLayout tilRealName = ViewBindings.findChildViewById(rootView, id);
      if (tilRealName == null) {
        break missingId;
      }

      id = R.id.til_security_answer;
      TextInputLayout tilSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tilSecurityAnswer == null) {
        break missingId;
      }

      id = R.id.til_security_question;
      TextInputLayout tilSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tilSecurityQuestion == null) {
        break missingId;
      }

      id = R.id.til_username;
      TextInputLayout tilUsername = ViewBindings.findChildViewById(rootView, id);
      if (tilUsername == null) {
        break missingId;
      }

      // The toolbar is looked up last, so its id is reported only when every other view exists.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is reached only when all lookups returned non-null. Casting rootView here throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new ActivityRegisterBasicInfoBinding((LinearLayout) rootView,
          btnUploadBusinessLicense, btnUploadIdBack, btnUploadIdFront, btnUploadMemberFee,
          btnUploadMobileBill, etAddress, etBankAccount, etBankCardNumber, etConfirmPassword,
          etEmail, etFullName, etIdCardAddress, etIdNumber, etMailingAddress, etPassword, etPhone,
          etPostalCode, etRealName, etSecurityAnswer, etSecurityQuestion, etUsername,
          ivBusinessLicense, ivIdBack, ivIdFront, ivMemberFee, ivMobileBill, layoutBasicInfo,
          layoutDocuments, layoutProfessionalInfo, radioFemale, radioGroupGender, radioMale,
          tilAddress, tilBankAccount, tilBankCardNumber, tilConfirmPassword, tilEmail, tilFullName,
          tilIdCardAddress, tilIdNumber, tilMailingAddress, tilPassword, tilPhone, tilPostalCode,
          tilRealName, tilSecurityAnswer, tilSecurityQuestion, tilUsername, toolbar);
    }
    // This runs only after a break out of missingId. getResourceName returns the
    // package:type/entry form, such as com.cyridor.android:id/et_email, which makes the missing
    // view easy to find in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at bind time, before any field could be used. That way no caller ever
    // sees a null view field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
