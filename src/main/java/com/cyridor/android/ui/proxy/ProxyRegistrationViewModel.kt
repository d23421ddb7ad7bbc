/*
 * Drives a multi-step proxy registration screen: every UI action arrives through onEvent, which
 * replaces an immutable ProxyRegistrationUiState in a StateFlow with a modified copy, while two
 * further flows publish the final registration result and the payment status. Moving forward first
 * runs validateStep on the current step, which also publishes a field-keyed map of error messages;
 * moving back skips validation and returns from the preview to whichever buyer or seller form
 * matches the chosen type. restartRegistration seeds a new flow from existingRegistrationInfo when
 * present, and buildFormParts and buildImageParts turn a state into multipart request bodies.
 * processPayment and handlePaymentResult move the payment status among pending, processing,
 * success, failed and cancelled.
 */
package com.cyridor.android.ui.proxy

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyridor.android.data.model.Bank
import com.cyridor.android.data.model.BuyerInfo
import com.cyridor.android.data.model.Gender
import com.cyridor.android.data.model.PaymentStatus
import com.cyridor.android.data.model.ProxyAccountType
import com.cyridor.android.data.model.ProxyRegistrationEvent
import com.cyridor.android.data.model.ProxyRegistrationResult
import com.cyridor.android.data.model.ProxyRegistrationStep
import com.cyridor.android.data.model.ProxyRegistrationUiState
import com.cyridor.android.data.model.RegistrationMode
import com.cyridor.android.data.model.SellerInfo
import com.cyridor.android.data.model.WebsiteAccount
import java.io.File
import java.io.FileOutputStream
import java.util.Objects
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The Context is kept for its content resolver and cache directory, which createImagePart uses to
 * copy picked images into uploadable files.
 */
class ProxyRegistrationViewModel(
    private val context: Context
) : ViewModel() {

    /**
     * Seller gender starts as MALE, the same default restartRegistration uses, so the seller
     * gender check only fails if a later event sets it to null.
     */
    private val _uiState = MutableStateFlow(
        ProxyRegistrationUiState(
            sellerInfo = SellerInfo(gender = Gender.MALE)
        )
    )
    val uiState: StateFlow<ProxyRegistrationUiState> = _uiState.asStateFlow()

    /**
     * Null means no outcome to show; completeVipRegistration sets a Success here and clearError
     * resets it to null together with the error message.
     */
    private val _registrationResult = MutableStateFlow<ProxyRegistrationResult?>(null)
    val registrationResult: StateFlow<ProxyRegistrationResult?> = _registrationResult.asStateFlow()

    /**
     * Starts as PENDING; processPayment moves it to SUCCESS for VIP users or to PROCESSING
     * otherwise, and handlePaymentResult sets the later states.
     */
    private val _paymentStatus = MutableStateFlow(PaymentStatus.PENDING)
    val paymentStatus: StateFlow<PaymentStatus> = _paymentStatus.asStateFlow()

    /**
     * Both loads run as separate coroutines on viewModelScope, so neither waits for the other and
     * their order of completion is not fixed by this block.
     */
    init {
        viewModelScope.launch { loadVipStatus() }
        viewModelScope.launch { loadExistingInfo() }
    }

    // ========== Event Handling ==========

    fun onEvent(event: ProxyRegistrationEvent) {
        // Every branch writes a new copy of the state rather than mutating it, so collectors of
        // uiState see each change as a fresh value; a return inside a branch leaves onEvent with
        // nothing written by that branch.
        when (event) {
            is ProxyRegistrationEvent.NavigateToStep -> {
                // Jumping to a given step skips validation
                _uiState.value = _uiState.value.copy(
                    currentStep = event.step
                )
            }

            // validateStep writes its error map into the state before this branch reads it, so a
            // failed check leaves the step unchanged but shows errors, and a passing one clears
            // old errors.
            ProxyRegistrationEvent.NavigateNext -> {
                // Only move on when the current step is valid
                if (validateStep()) {
                    // Read after validateStep so the copy below keeps the validationErrors it just
                    // wrote instead of restoring the older map.
                    val currentState = _uiState.value
                    val nextStep = when (currentState.currentStep) {
                        ProxyRegistrationStep.WebsiteAccountCheck -> {
                            ProxyRegistrationStep.AccountTypeSelection
                        }
                        ProxyRegistrationStep.AccountTypeSelection -> {
                            // The else only covers a null type, which validateStep already rejects
                            // on this step, so in practice the user reaches the buyer or seller
                            // form matching the selection.
                            when (currentState.selectedAccountType) {
                                ProxyAccountType.BUYER -> ProxyRegistrationStep.BuyerInfoFilling
                                ProxyAccountType.SELLER -> ProxyRegistrationStep.SellerInfoFilling
                                else -> return
                            }
                        }
                        // Both forms converge on one preview step, which keeps track of the branch
                        // only through selectedAccountType.
                        ProxyRegistrationStep.BuyerInfoFilling,
                        ProxyRegistrationStep.SellerInfoFilling -> {
                            ProxyRegistrationStep.InfoPreviewAndSubmit
                        }
                        ProxyRegistrationStep.InfoPreviewAndSubmit -> {
                            ProxyRegistrationStep.Payment
                        }
                        ProxyRegistrationStep.Payment -> {
                            ProxyRegistrationStep.Completed
                        }
                        // Completed is terminal; validateStep has nothing to check here, so
                        // NavigateNext only clears the error map and the step stays the same.
                        ProxyRegistrationStep.Completed -> {
                            return
                        }
                    }
                    _uiState.value = _uiState.value.copy(currentStep = nextStep)
                }
            }

            // Back never validates, so partially filled fields survive moving back and forth
            // between steps.
            ProxyRegistrationEvent.NavigateBack -> {
                val currentState = _uiState.value
                // Only a registration started by restartRegistration has isEditingExisting set, so
                // Back from its first step returns to the view of the existing record instead of
                // doing nothing.
                if (currentState.currentStep == ProxyRegistrationStep.WebsiteAccountCheck &&
                    currentState.mode == RegistrationMode.NEW_REGISTRATION &&
                    currentState.isEditingExisting) {

                    // The step is left as is; it is already WebsiteAccountCheck, so entering the
                    // flow again starts at the beginning.
                    _uiState.value = currentState.copy(
                        mode = RegistrationMode.VIEW_EXISTING,
                        isEditingExisting = false
                    )
                } else {
                    val previousStep = when (currentState.currentStep) {
                        ProxyRegistrationStep.WebsiteAccountCheck -> {
                            // Stay on first step
                            return
                        }
                        ProxyRegistrationStep.AccountTypeSelection -> {
                            ProxyRegistrationStep.WebsiteAccountCheck
                        }
                        ProxyRegistrationStep.BuyerInfoFilling,
                        ProxyRegistrationStep.SellerInfoFilling -> {
                            ProxyRegistrationStep.AccountTypeSelection
                        }
                        // Mirrors the forward branch: a BUYER returns to the buyer form, a SELLER
                        // to the seller form, and a missing type falls back to type selection. The
                        // exhaustive when with a null case shows BUYER and SELLER are the only
                        // account types.
                        ProxyRegistrationStep.InfoPreviewAndSubmit -> {
                            when (currentState.selectedAccountType) {
                                ProxyAccountType.BUYER -> ProxyRegistrationStep.BuyerInfoFilling
                                ProxyAccountType.SELLER -> ProxyRegistrationStep.SellerInfoFilling
                                null -> ProxyRegistrationStep.AccountTypeSelection
                            }
                        }
                        ProxyRegistrationStep.Payment -> {
                            ProxyRegistrationStep.InfoPreviewAndSubmit
                        }
                        ProxyRegistrationStep.Completed -> {
                            ProxyRegistrationStep.Payment
                        }
                    }
                    _uiState.value = currentState.copy(currentStep = previousStep)
                }
            }

            // Only the mode changes; the step and entered data stay as they are.
            ProxyRegistrationEvent.EnterEditMode -> {
                _uiState.value = _uiState.value.copy(mode = RegistrationMode.EDIT_EXISTING)
            }

            ProxyRegistrationEvent.EnterViewMode -> enterViewMode()

            // Runs the same load as init again, in a new coroutine, so a screen can refresh the
            // existing record on demand.
            ProxyRegistrationEvent.LoadExistingInfo -> {
                viewModelScope.launch { loadExistingInfo() }
            }

            ProxyRegistrationEvent.RestartRegistrationFlow -> restartRegistration()

            is ProxyRegistrationEvent.SelectAccountType -> {
                val type = event.type
                val currentState = _uiState.value
                _uiState.value = currentState.copy(selectedAccountType = type)

                // Take the user name from the website account
                val credentials = when {
                    // A null or false answer both fall to the new-account user name, so e.g.
                    // hasWebsiteAccount = null with websiteAccount.username "abc" pre-fills "abc".
                    currentState.hasWebsiteAccount == true -> currentState.existingUsername
                    else -> currentState.websiteAccount.username
                }

                // Pre-fill user name
                when (type) {
                    ProxyAccountType.BUYER -> {
                        _uiState.value = _uiState.value.copy(
                            buyerInfo = _uiState.value.buyerInfo.copy(userName = credentials)
                        )
                    }
                    ProxyAccountType.SELLER -> {
                        _uiState.value = _uiState.value.copy(
                            sellerInfo = _uiState.value.sellerInfo.copy(userName = credentials)
                        )
                    }
                }
            }

            is ProxyRegistrationEvent.SetHasWebsiteAccount -> {
                _uiState.value = _uiState.value.copy(hasWebsiteAccount = event.hasAccount)
            }

            is ProxyRegistrationEvent.UpdateExistingUsername -> {
                _uiState.value = _uiState.value.copy(existingUsername = event.username)
                // Also update the user name in buyer/seller info
                when (_uiState.value.selectedAccountType) {
                    ProxyAccountType.BUYER -> {
                        _uiState.value = _uiState.value.copy(
                            buyerInfo = _uiState.value.buyerInfo.copy(userName = event.username)
                        )
                    }
                    ProxyAccountType.SELLER -> {
                        _uiState.value = _uiState.value.copy(
                            sellerInfo = _uiState.value.sellerInfo.copy(userName = event.username)
                        )
                    }
                    null -> {}
                }
            }

            is ProxyRegistrationEvent.UpdateWebsiteUsername -> {
                _uiState.value = _uiState.value.copy(
                    websiteAccount = _uiState.value.websiteAccount.copy(username = event.username)
                )
                // Also update the user name in buyer/seller info
                when (_uiState.value.selectedAccountType) {
                    ProxyAccountType.BUYER -> {
                        _uiState.value = _uiState.value.copy(
                            buyerInfo = _uiState.value.buyerInfo.copy(userName = event.username)
                        )
                    }
                    ProxyAccountType.SELLER -> {
                        _uiState.value = _uiState.value.copy(
                            sellerInfo = _uiState.value.sellerInfo.copy(userName = event.username)
                        )
                    }
                    null -> {}
                }
            }

            is ProxyRegistrationEvent.UpdateWebsitePassword -> {
                _uiState.value = _uiState.value.copy(
                    websiteAccount = _uiState.value.websiteAccount.copy(password = event.password)
                )
            }

            is ProxyRegistrationEvent.UpdateSecurityQuestion -> {
                _uiState.value = _uiState.value.copy(
                    websiteAccount = _uiState.value.websiteAccount.copy(securityQuestion = event.question)
                )
            }

            is ProxyRegistrationEvent.UpdateSecurityAnswer -> {
                _uiState.value = _uiState.value.copy(
                    websiteAccount = _uiState.value.websiteAccount.copy(securityAnswer = event.answer)
                )
            }

            is ProxyRegistrationEvent.UpdateEmailOrQQ -> {
                _uiState.value = _uiState.value.copy(
                    websiteAccount = _uiState.value.websiteAccount.copy(emailOrQQ = event.emailOrQQ)
                )
            }

            is ProxyRegistrationEvent.UpdateBuyerRealName -> {
                _uiState.value = _uiState.value.copy(
                    buyerInfo = _uiState.value.buyerInfo.copy(realName = event.name)
                )
            }

            is ProxyRegistrationEvent.UpdateBuyerPhone -> {
                _uiState.value = _uiState.value.copy(
                    buyerInfo = _uiState.value.buyerInfo.copy(phoneNumber = event.phone)
                )
            }

            is ProxyRegistrationEvent.UpdateBuyerAddress -> {
                _uiState.value = _uiState.value.copy(
                    buyerInfo = _uiState.value.buyerInfo.copy(address = event.address)
                )
            }

            is ProxyRegistrationEvent.UpdateBuyerPostalCode -> {
                _uiState.value = _uiState.value.copy(
                    buyerInfo = _uiState.value.buyerInfo.copy(postalCode = event.code)
                )
            }

            is ProxyRegistrationEvent.UpdateSellerRealName -> {
                _uiState.value = _uiState.value.copy(
                    sellerInfo = _uiState.value.sellerInfo.copy(realName = event.name)
                )
            }

            is ProxyRegistrationEvent.UpdateSellerGender -> {
                _uiState.value = _uiState.value.copy(
                    sellerInfo = _uiState.value.sellerInfo.copy(gender = event.gender)
                )
            }

            is ProxyRegistrationEvent.UpdateSellerPostalCode -> {
                _uiState.value = _uiState.value.copy(
                    sellerInfo = _uiState.value.sellerInfo.copy(postalCode = event.code)
                )
            }

            is ProxyRegistrationEvent.UpdateSellerCommunicationAddress -> {
                _uiState.value = _uiState.value.copy(
                    sellerInfo = _uiState.value.sellerInfo.copy(communicationAddress = event.address)
                )
            }

            is ProxyRegistrationEvent.UpdateSellerIdCardAddress -> {
                _uiState.value = _uiState.value.copy(
                    sellerInfo = _uiState.value.sellerInfo.copy(idCardAddress = event.address)
                )
            }

            is ProxyRegistrationEvent.UpdateSellerPhone -> {
                _uiState.value = _uiState.value.copy(
                    sellerInfo = _uiState.value.sellerInfo.copy(phoneNumber = event.phone)
                )
            }

            is ProxyRegistrationEvent.UpdateSellerIdCardNumber -> {
                _uiState.value = _uiState.value.copy(
                    sellerInfo = _uiState.value.sellerInfo.copy(idCardNumber = event.number)
                )
            }

            is ProxyRegistrationEvent.UpdateSellerBankAccount -> {
                _uiState.value = _uiState.value.copy(
                    sellerInfo = _uiState.value.sellerInfo.copy(bankAccount = event.account)
                )
            }

            is ProxyRegistrationEvent.SelectBank -> {
                _uiState.value = _uiState.value.copy(
                    sellerInfo = _uiState.value.sellerInfo.copy(selectedBank = event.bank)
                )
            }

            is ProxyRegistrationEvent.UpdateIdCardFront -> {
                _uiState.value = _uiState.value.copy(
                    sellerInfo = _uiState.value.sellerInfo.copy(idCardFrontUri = event.uri)
                )
            }

            is ProxyRegistrationEvent.UpdateIdCardBack -> {
                _uiState.value = _uiState.value.copy(
                    sellerInfo = _uiState.value.sellerInfo.copy(idCardBackUri = event.uri)
                )
            }

            is ProxyRegistrationEvent.UpdateTransferScreenshot -> {
                _uiState.value = _uiState.value.copy(
                    sellerInfo = _uiState.value.sellerInfo.copy(transferScreenshotUri = event.uri)
                )
            }

            is ProxyRegistrationEvent.UpdatePhoneBill -> {
                _uiState.value = _uiState.value.copy(
                    sellerInfo = _uiState.value.sellerInfo.copy(phoneBlllUri = event.uri)
                )
            }

            // The Boolean result is dropped, so this event only refreshes validationErrors for the
            // screen.
            ProxyRegistrationEvent.ValidateCurrentStep -> validateStep()

            // When sent from the preview step, validateStep has no checks there and returns true,
            // so submission starts; earlier steps were checked as the user moved forward.
            ProxyRegistrationEvent.SubmitRegistration -> {
                if (validateStep()) {
                    // The submission runs in viewModelScope, so onEvent returns before it
                    // finishes.
                    viewModelScope.launch { submitRegistration() }
                } else {
                    Objects.toString(_uiState.value.validationErrors)
                }
            }

            ProxyRegistrationEvent.ProcessPayment -> processPayment()

            is ProxyRegistrationEvent.UpdateBusinessLicense -> updateBusinessLicense(event.uri)

            ProxyRegistrationEvent.CompleteVipRegistration -> completeVipRegistration()

            ProxyRegistrationEvent.ClearError -> clearError()

            is ProxyRegistrationEvent.ShowError -> showError(event.message)
        }
    }

    // ========== State Update Methods ==========

    fun enterViewMode() {
        val currentState = _uiState.value
        _uiState.value = currentState.copy(
            mode = RegistrationMode.VIEW_EXISTING
        )
    }

    /**
     * Builds a fresh NEW_REGISTRATION state on the first step. With existingRegistrationInfo
     * present, the record's string fields are mapped back into the typed state; without it, every
     * form is emptied. Both paths set isEditingExisting, so Back from the first step then switches
     * to VIEW_EXISTING.
     */
    fun restartRegistration() {
        val currentState = _uiState.value
        val existingInfo = currentState.existingRegistrationInfo

        // The record stores choices as display strings, so each is compared against fixed
        // literals: one registrationType value selects BUYER and any other selects SELLER, and
        // hasWebAccount is matched against its two answer strings.
        if (existingInfo != null) {
            // Start a new registration pre-filled from the existing one
            _uiState.value = currentState.copy(
                currentStep = ProxyRegistrationStep.WebsiteAccountCheck,
                mode = RegistrationMode.NEW_REGISTRATION,
                selectedAccountType = if (existingInfo.registrationType == "纯买家") ProxyAccountType.BUYER else ProxyAccountType.SELLER,
                hasWebsiteAccount = existingInfo.hasWebAccount == "是",
                existingUsername = if (existingInfo.hasWebAccount == "是") existingInfo.userName else "",
                websiteAccount = if (existingInfo.hasWebAccount == "否") {
                    WebsiteAccount(
                        username = existingInfo.userName,
                        password = existingInfo.password,
                        securityQuestion = existingInfo.passwordQuestion,
                        securityAnswer = existingInfo.passwordAnswer,
                        emailOrQQ = existingInfo.emailAddress
                    )
                } else {
                    WebsiteAccount()
                },
                buyerInfo = if (existingInfo.registrationType == "纯买家") {
                    BuyerInfo(
                        userName = existingInfo.userName,
                        realName = existingInfo.realName,
                        phoneNumber = existingInfo.phoneNumber,
                        address = existingInfo.address,
                        postalCode = existingInfo.postalCode
                    )
                } else {
                    BuyerInfo()
                },
                sellerInfo = if (existingInfo.registrationType != "纯买家") {
                    // Image Uris are not passed, so they take SellerInfo's defaults and the seller
                    // must attach them again before the form validates.
                    SellerInfo(
                        userName = existingInfo.userName,
                        realName = existingInfo.realName,
                        gender = when (existingInfo.gender) {
                            "男" -> Gender.MALE
                            "女" -> Gender.FEMALE
                            else -> Gender.MALE
                        },
                        phoneNumber = existingInfo.phoneNumber,
                        idCardNumber = existingInfo.idCardNumber,
                        idCardAddress = existingInfo.idCardAddress,
                        communicationAddress = existingInfo.mailingAddress,
                        postalCode = existingInfo.postalCode,
                        bankAccount = existingInfo.bankCardNumber,
                        selectedBank = Bank.entries.find { it.displayName == existingInfo.bankAccount }
                    )
                } else {
                    SellerInfo(gender = Gender.MALE)
                },
                errorMessage = null,
                validationErrors = emptyMap(),
                isEditingExisting = true
            )
        } else {
            // Reset to initial state
            _uiState.value = currentState.copy(
                mode = RegistrationMode.NEW_REGISTRATION,
                currentStep = ProxyRegistrationStep.WebsiteAccountCheck,
                selectedAccountType = null,
                hasWebsiteAccount = null,
                existingUsername = "",
                websiteAccount = WebsiteAccount(),
                buyerInfo = BuyerInfo(),
                sellerInfo = SellerInfo(gender = Gender.MALE),
                errorMessage = null,
                validationErrors = emptyMap(),
                isEditingExisting = true
            )
        }
    }

    /**
     * Replaces only businessLicenseUri; validateStep never checks it, so a null value here does
     * not block the seller form.
     */
    fun updateBusinessLicense(uri: Uri) {
        val currentState = _uiState.value
        _uiState.value = currentState.copy(
            sellerInfo = currentState.sellerInfo.copy(businessLicenseUri = uri)
        )
    }

    /**
     * Marks the flow finished without touching paymentStatus and publishes a fixed Success message
     * through registrationResult.
     */
    fun completeVipRegistration() {
        val currentState = _uiState.value
        val result = ProxyRegistrationResult.Success(
            message = "恭喜！您的代理注册申请已提交成功。作为VIP用户，您享受免费代理注册服务。"
        )
        _registrationResult.value = result
        _uiState.value = currentState.copy(
            currentStep = ProxyRegistrationStep.Completed,
            vipRegistered = true
        )
    }

    /**
     * Clears both the inline error and the registration result, so a dialog driven by either one
     * closes on the same event.
     */
    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
        _registrationResult.value = null
    }

    /**
     * Only sets the message; paymentStatus and the step are left to the caller.
     */
    fun showError(message: String) {
        _uiState.value = _uiState.value.copy(errorMessage = message)
    }

    /**
     * Checks only the fields of the current step, collects one message per failing field keyed by
     * field name, publishes that map as validationErrors and returns true when it is empty. The
     * map is replaced, not merged, so fixing a field and validating again removes its old message.
     */
    private fun validateStep(): Boolean {
        val errors = mutableMapOf<String, String>()
        val currentState = _uiState.value

        when (currentState.currentStep) {
            ProxyRegistrationStep.WebsiteAccountCheck -> {
                // A null answer adds this error and then matches neither branch below, so only
                // this one message is reported until the user chooses.
                if (currentState.hasWebsiteAccount == null) {
                    errors["hasAccount"] = "请选择是否有网站账号"
                }
                // An existing account only needs its user name
                if (currentState.hasWebsiteAccount == true) {
                    if (currentState.existingUsername.isBlank()) {
                        errors["existingUsername"] = "请输入现有用户名"
                    }
                } else if (currentState.hasWebsiteAccount == false) {
                    // Validate new account info
                    if (currentState.websiteAccount.username.isBlank()) {
                        errors["username"] = "用户名不能为空"
                    }
                    // The blank check runs first so an empty password gets the empty message
                    // rather than the format message; a non-blank one must then pass the format
                    // rule, which overwrites the same key.
                    if (currentState.websiteAccount.password.isBlank()) {
                        errors["password"] = "密码不能为空"
                    } else {
                        val password = currentState.websiteAccount.password
                        // Accepts 6 to 9 characters that are all digits: "123456" passes, "12345"
                        // fails on length and "12345a" fails on the digit test.
                        if (password.length !in 6..9 || !password.all { it.isDigit() }) {
                            errors["password"] = "密码必须是6-9位数字，不能包含特殊符号"
                        }
                    }
                    if (currentState.websiteAccount.securityQuestion.isBlank()) {
                        errors["securityQuestion"] = "密码问题不能为空"
                    }
                    if (currentState.websiteAccount.securityAnswer.isBlank()) {
                        errors["securityAnswer"] = "问题答案不能为空"
                    }
                    if (currentState.websiteAccount.emailOrQQ.isBlank()) {
                        errors["emailOrQQ"] = "邮箱或QQ号不能为空"
                    }
                }
            }
            ProxyRegistrationStep.AccountTypeSelection -> {
                if (currentState.selectedAccountType == null) {
                    errors["accountType"] = "请选择账号类型"
                }
            }
            // Buyer and seller forms share the realName, phoneNumber and postalCode keys, which is
            // safe because only one form is checked per call.
            ProxyRegistrationStep.BuyerInfoFilling -> {
                val buyerInfo = currentState.buyerInfo

                if (buyerInfo.realName.isBlank()) {
                    errors["realName"] = "请输入姓名"
                }
                if (buyerInfo.phoneNumber.isBlank()) {
                    errors["phoneNumber"] = "请输入手机号"
                }
                if (buyerInfo.address.isBlank()) {
                    errors["address"] = "请输入地址"
                }
                if (buyerInfo.postalCode.isBlank()) {
                    errors["postalCode"] = "请输入邮编"
                }
            }
            ProxyRegistrationStep.SellerInfoFilling -> {
                val sellerInfo = currentState.sellerInfo

                if (sellerInfo.realName.isBlank()) {
                    errors["realName"] = "请输入姓名"
                }
                if (sellerInfo.gender == null) {
                    errors["gender"] = "请选择性别"
                }
                if (sellerInfo.postalCode.isBlank()) {
                    errors["postalCode"] = "请输入邮政编码"
                }
                if (sellerInfo.communicationAddress.isBlank()) {
                    errors["communicationAddress"] = "请输入通信地址"
                }
                if (sellerInfo.idCardAddress.isBlank()) {
                    errors["idCardAddress"] = "请输入身份证地址"
                }
                if (sellerInfo.phoneNumber.isBlank()) {
                    errors["phoneNumber"] = "请输入常用电话"
                }
                if (sellerInfo.idCardNumber.isBlank()) {
                    errors["idCardNumber"] = "请输入身份证号码"
                }
                if (sellerInfo.bankAccount.isBlank()) {
                    errors["bankAccount"] = "请输入银行账号"
                }
                if (sellerInfo.selectedBank == null) {
                    errors["selectedBank"] = "请选择银行"
                }

                // Validate images
                if (sellerInfo.idCardFrontUri == null) {
                    errors["idCardFront"] = "请上传身份证正面"
                }
                if (sellerInfo.idCardBackUri == null) {
                    errors["idCardBack"] = "请上传身份证反面"
                }
                if (sellerInfo.transferScreenshotUri == null) {
                    errors["transferScreenshot"] = "请上传汇款截图"
                }
                if (sellerInfo.phoneBlllUri == null) {
                    errors["phoneBill"] = "请上传话费账单"
                }
                // businessLicense is optional
            }
            ProxyRegistrationStep.InfoPreviewAndSubmit -> {
                // Preview step - no validation needed here
            }
            ProxyRegistrationStep.Payment -> {
            }
            ProxyRegistrationStep.Completed -> {
            }
        }

        // Built from the state captured at the top, which this method has not changed, so only
        // validationErrors differs from it.
        _uiState.value = currentState.copy(validationErrors = errors)
        return errors.isEmpty()
    }

    /**
     * VIP users skip the payment request and jump straight to Completed with a SUCCESS status;
     * everyone else is marked PROCESSING before the request is launched, so the screen can show
     * progress at once.
     */
    private fun processPayment() {
        val currentState = _uiState.value

        // VIP users register for free
        currentState.isVip()
        if (currentState.isVip()) {
            _paymentStatus.value = PaymentStatus.SUCCESS
            _uiState.value = currentState.copy(currentStep = ProxyRegistrationStep.Completed)
            return
        }

        _paymentStatus.value = PaymentStatus.PROCESSING

        viewModelScope.launch { requestPayment() }
    }

    /**
     * Each call starts a new coroutine, so calling it repeatedly runs several status checks side
     * by side.
     */
    fun pollPaymentStatus() {
        viewModelScope.launch { checkPaymentStatus() }
    }

    fun createImagePart(fieldName: String, uri: Uri): MultipartBody.Part? {
        return try {
            val inputStream = context.contentResolver.openInputStream(uri)
            val file = File(context.cacheDir, "${fieldName}_${System.currentTimeMillis()}.jpg")
            val outputStream = FileOutputStream(file)

            // The copy only happens when the resolver returns a stream; use closes the streams it
            // wraps once the copy ends.
            inputStream?.use { input ->
                outputStream.use { output ->
                    input.copyTo(output)
                }
            }

            val requestBody = file.asRequestBody("image/*".toMediaTypeOrNull())
            MultipartBody.Part.createFormData(fieldName, file.name, requestBody)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Builds the text parts of the registration form.
     */
    fun buildFormParts(state: ProxyRegistrationUiState): LinkedHashMap<String, RequestBody> {
        // A LinkedHashMap keeps fields in insertion order, so the request lists common fields,
        // then account fields, then the buyer or seller fields.
        val parts = LinkedHashMap<String, RequestBody>()

        // Common fields
        parts["has_web_account"] = (if (state.hasWebsiteAccount == true) "是" else "否")
            .toRequestBody("text/plain".toMediaTypeOrNull())

        // A missing account type is sent as an empty string rather than left out.
        parts["registration_type"] = (state.selectedAccountType?.displayName ?: "")
            .toRequestBody("text/plain".toMediaTypeOrNull())

        // If existing account, send user_name; otherwise send from websiteAccount
        if (state.hasWebsiteAccount == true) {
            parts["user_name"] = state.existingUsername.toRequestBody("text/plain".toMediaTypeOrNull())
        } else {
            parts["user_name"] = state.websiteAccount.username.toRequestBody("text/plain".toMediaTypeOrNull())
            parts["password"] = state.websiteAccount.password.toRequestBody("text/plain".toMediaTypeOrNull())
            parts["password_question"] = state.websiteAccount.securityQuestion.toRequestBody("text/plain".toMediaTypeOrNull())
            parts["password_answer"] = state.websiteAccount.securityAnswer.toRequestBody("text/plain".toMediaTypeOrNull())
            parts["email_address"] = state.websiteAccount.emailOrQQ.toRequestBody("text/plain".toMediaTypeOrNull())
        }

        // Buyer-specific fields
        if (state.selectedAccountType == ProxyAccountType.BUYER) {
            val buyerInfo = state.buyerInfo
            parts["real_name"] = buyerInfo.realName.toRequestBody("text/plain".toMediaTypeOrNull())
            parts["phone_number"] = buyerInfo.phoneNumber.toRequestBody("text/plain".toMediaTypeOrNull())
            parts["address"] = buyerInfo.address.toRequestBody("text/plain".toMediaTypeOrNull())
            parts["postal_code"] = buyerInfo.postalCode.toRequestBody("text/plain".toMediaTypeOrNull())
        }

        // Seller-specific fields
        if (state.selectedAccountType == ProxyAccountType.SELLER) {
            val sellerInfo = state.sellerInfo
            parts["real_name"] = sellerInfo.realName.toRequestBody("text/plain".toMediaTypeOrNull())
            parts["gender"] = (sellerInfo.gender?.displayName ?: "")
                .toRequestBody("text/plain".toMediaTypeOrNull())
            parts["phone_number"] = sellerInfo.phoneNumber.toRequestBody("text/plain".toMediaTypeOrNull())
            parts["id_card_number"] = sellerInfo.idCardNumber.toRequestBody("text/plain".toMediaTypeOrNull())
            parts["id_card_address"] = sellerInfo.idCardAddress.toRequestBody("text/plain".toMediaTypeOrNull())
            parts["mailing_address"] = sellerInfo.communicationAddress.toRequestBody("text/plain".toMediaTypeOrNull())
            parts["postal_code"] = sellerInfo.postalCode.toRequestBody("text/plain".toMediaTypeOrNull())
            // bank_account carries the bank's display name while bank_card_number carries the
            // typed account number, the same pairing restartRegistration reads back.
            parts["bank_account"] = (sellerInfo.selectedBank?.displayName ?: "")
                .toRequestBody("text/plain".toMediaTypeOrNull())
            parts["bank_card_number"] = sellerInfo.bankAccount.toRequestBody("text/plain".toMediaTypeOrNull())
        }

        return parts
    }

    /**
     * Builds the image parts of a seller registration.
     */
    fun buildImageParts(state: ProxyRegistrationUiState): LinkedHashMap<String, MultipartBody.Part?> {
        // Buyers get an empty map. For sellers all five keys are always present, and a value is
        // null when its Uri is unset or createImagePart failed, so callers must skip null entries.
        val parts = LinkedHashMap<String, MultipartBody.Part?>()

        // Seller-specific image fields
        if (state.selectedAccountType == ProxyAccountType.SELLER) {
            val sellerInfo = state.sellerInfo
            parts["id_card_front"] = sellerInfo.idCardFrontUri?.let { createImagePart("id_card_front", it) }
            parts["id_card_back"] = sellerInfo.idCardBackUri?.let { createImagePart("id_card_back", it) }
            // The map keys are the form field names: the transfer screenshot is sent as member_fee
            // and the phone bill as mobile_bill.
            parts["member_fee"] = sellerInfo.transferScreenshotUri?.let { createImagePart("member_fee", it) }
            parts["mobile_bill"] = sellerInfo.phoneBlllUri?.let { createImagePart("mobile_bill", it) }
            parts["business_license"] = sellerInfo.businessLicenseUri?.let { createImagePart("business_license", it) }
        }

        return parts
    }

    /**
     * Handles the result map returned by the payment SDK.
     */
    fun handlePaymentResult(map: Map<String, String>) {
        // The result codes are compared as strings; a missing resultStatus key falls into the else
        // branch.
        val paymentStatus = _paymentStatus

        when (map["resultStatus"]) {
            "9000" -> {
                pollPaymentStatus()
            }
            "8000" -> {
                paymentStatus.value = PaymentStatus.PROCESSING
                pollPaymentStatus()
            }
            "4000" -> {
                paymentStatus.value = PaymentStatus.FAILED
                showError("支付失败，请重试")
            }
            "6001" -> {
                paymentStatus.value = PaymentStatus.CANCELLED
                showError("支付已取消")
            }
            "6002" -> {
                paymentStatus.value = PaymentStatus.FAILED
                showError("网络连接出错，请检查网络后重试")
            }
            else -> {
                paymentStatus.value = PaymentStatus.FAILED
                showError("支付失败: ${map["memo"] ?: "未知错误"}")
            }
        }
    }
}
