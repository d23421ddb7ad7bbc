/*
 * Holds the state of a web-account registration form and submits it as one multipart request. The
 * screens read its LiveData fields and write to them through setters, and one shared instance is
 * kept in a static field so every screen sees the same form. The user first answers the
 * existing-account question and picks a registration type, which sets the fees. Then
 * validateRegistration checks the fields that this answer and this type make visible. register
 * then uploads the text fields and image files on a worker thread and reports the result through
 * toastMessage, isRegistering and registerSuccess.
 */
package com.cyridor.android.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.BaseSingleDataReponse;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.model.base.ApiService;
import com.cyridor.android.util.UriUtils;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A ViewModel used as a process-wide singleton rather than one per screen. Its form state lives
 * until destroyInstance drops the reference, so values entered on one screen are still there on
 * the next.
 */
public class RegisterWebAccountViewModel extends ViewModel {
    /**
     * Tag passed to every AppLogger call in this class.
     */
    private static final String TAG = "RegisterWebAccountVM";
    
    // 单例实例
    private static volatile RegisterWebAccountViewModel sInstance;
    
    // 费用常量
    public static final int BUYER_REGISTRATION_FEE = 0;      // 纯买家注册费
    /**
     * Fee pairs per type, in whole units. A buyer pays 0 + 50 = 50 and a professional pays 220 +
     * 100 = 320. The select methods replace the service fee with 0 for VIP users, which gives 0
     * and 220.
     */
    public static final int BUYER_SERVICE_FEE = 50;         // 纯买家服务费
    public static final int PROFESSIONAL_REGISTRATION_FEE = 220; // 专业版注册费
    public static final int PROFESSIONAL_SERVICE_FEE = 100; // 专业版服务费
    
    // 数据类字段
    private final MutableLiveData<Boolean> hasExistingAccount = new MutableLiveData<>();
    /**
     * Null until a type is chosen, otherwise exactly one of the two label strings set by the
     * select methods. The shouldShow checks compare against those same literals, so changing a
     * label in one place but not the other silently hides fields.
     */
    private final MutableLiveData<String> selectedRegisterType = new MutableLiveData<>(); // 营销员/纯买家
    /**
     * Starts at 0 rather than null, so getTotalFee returns 0 before any type is chosen.
     */
    private final MutableLiveData<Integer> registrationFee = new MutableLiveData<>(0);    // 网站注册费用
    private final MutableLiveData<Integer> serviceFee = new MutableLiveData<>(0);         // 网站服务费用
    private final MutableLiveData<String> toastMessage = new MutableLiveData<>();         // Toast消息
    /**
     * Starts true so no mismatch is reported before anything is typed. After that, only
     * validatePasswords recomputes it.
     */
    private final MutableLiveData<Boolean> isPasswordMatch = new MutableLiveData<>(true);   // 密码是否一致
    /**
     * In this class it is written only by checkLoginStatus, which runs once from the constructor.
     * A login that happens after the singleton was built is not reflected here until
     * destroyInstance and getInstance build a new one.
     */
    private final MutableLiveData<Boolean> loginStatus = new MutableLiveData<>(false);      // 登录状态
    private final MutableLiveData<String> username = new MutableLiveData<>();              // 用户名
    /**
     * true means male, false means female, and null means not chosen yet. Validation and the
     * summary both rely on null meaning unselected.
     */
    private final MutableLiveData<Boolean> gender = new MutableLiveData<>();               // 性别
    private final MutableLiveData<String> password = new MutableLiveData<>();              // 密码
    private final MutableLiveData<String> confirmPassword = new MutableLiveData<>();       // 确认密码
    private final MutableLiveData<String> securityQuestion = new MutableLiveData<>();      // 密保问题
    private final MutableLiveData<String> securityAnswer = new MutableLiveData<>();        // 密保答案
    private final MutableLiveData<String> email = new MutableLiveData<>();                 // 邮箱
    private final MutableLiveData<String> realName = new MutableLiveData<>();              // 真实姓名
    private final MutableLiveData<String> phone = new MutableLiveData<>();                 // 联系电话
    private final MutableLiveData<String> address = new MutableLiveData<>();               // 联系地址
    private final MutableLiveData<String> postalCode = new MutableLiveData<>();            // 邮政编码

    // 专业版数据
    private final MutableLiveData<String> fullName = new MutableLiveData<>();             // 证件姓名
    private final MutableLiveData<String> mailingAddress = new MutableLiveData<>();        // 通信地址
    private final MutableLiveData<String> idNumber = new MutableLiveData<>();             // 身份证号码
    /**
     * Despite the field name, it holds the bank name, as the validation toast and the summary
     * label show.
     */
    private final MutableLiveData<String> bankAccount = new MutableLiveData<>();          // 银行名称
    private final MutableLiveData<String> bankCardNumber = new MutableLiveData<>();       // 银行卡号
    
    // 图片URI
    private final MutableLiveData<String> idCardFrontUri = new MutableLiveData<>();       // 身份证正面
    private final MutableLiveData<String> idCardBackUri = new MutableLiveData<>();        // 身份证反面
    /**
     * These URI fields hold content-URI strings. registerToServer turns them into files through
     * UriUtils only at submit time.
     */
    private final MutableLiveData<String> memberFeeUri = new MutableLiveData<>();         // 会员转账截图
    private final MutableLiveData<String> mobileBillUri = new MutableLiveData<>();        // 手机话费截图
    private final MutableLiveData<String> businessLicenseUri = new MutableLiveData<>();   // 营业执照截图
    /**
     * Plain text typed by the user, not an image URI, although it sits in this group. It is
     * required for the professional type.
     */
    private final MutableLiveData<String> idCardAddress = new MutableLiveData<>();        // 身份证地址
    
    // 操作状态
    private final MutableLiveData<Boolean> isRegistering = new MutableLiveData<>(false);  // 注册中
    /**
     * No initial value, so observers see null until a submission succeeds or setRegisterSuccess is
     * called.
     */
    private final MutableLiveData<Boolean> registerSuccess = new MutableLiveData<>();     // 注册结果

    /**
     * 私有构造函数
     */
    private RegisterWebAccountViewModel() {
        // The constructor is private, so only getInstance creates instances. It reads the login
        // state at once, so the application's user-info manager must already exist. Because
        // checkLoginStatus uses setValue, the first getInstance call must happen on the main
        // thread.
        AppLogger.d(TAG, "ViewModel 初始化");
        
        // 检查登录状态
        checkLoginStatus();
    }

    /**
     * 获取 ViewModel 单例实例
     */
    public static RegisterWebAccountViewModel getInstance() {
        // Double-checked locking. The volatile field makes a fully constructed instance visible to
        // other threads, and the second null check inside the lock stops two threads from each
        // building one.
        if (sInstance == null) {
            synchronized (RegisterWebAccountViewModel.class) {
                if (sInstance == null) {
                    sInstance = new RegisterWebAccountViewModel();
                    AppLogger.d(TAG, "创建 ViewModel 单例");
                }
            }
        }
        return sInstance;
    }

    /**
     * 销毁 ViewModel 单例
     */
    public static void destroyInstance() {
        // Only clears the static reference and does not call onCleared. Code still holding the old
        // instance keeps using it, while the next getInstance builds a fresh one with empty fields
        // and a freshly read login state.
        if (sInstance != null) {
            AppLogger.d(TAG, "销毁 ViewModel 单例");
            sInstance = null;
        }
    }

    // 检查登录状态
    private void checkLoginStatus() {
        // Reads the login flag once from the user-info manager. setValue below requires the main
        // thread.
        boolean isLoggedIn = MyApplication.getUserInfoManager().isLogin();
        loginStatus.setValue(isLoggedIn);
        AppLogger.d(TAG, "检查登录状态: " + (isLoggedIn ? "已登录" : "未登录"));
    }

    // 设置是否有现有账号
    public void setHasExistingAccount(boolean hasAccount) {
        AppLogger.d(TAG, "设置是否有现有账号: " + hasAccount);
        hasExistingAccount.setValue(hasAccount);
    }

    // 选择营销员类型
    public void selectProfessionalType() {
        AppLogger.d(TAG, "选择专业版注册类型");
        // This literal must match the one tested in shouldShowProfessionalSection. Selecting it
        // makes the professional fields required and hides the real-name and address fields.
        selectedRegisterType.setValue("营销员/业余集藏交流爱好者");

        // VIP 用户免服务费
        registrationFee.setValue(PROFESSIONAL_REGISTRATION_FEE);
        // VIP users get a service fee of 0, so the total is 220 instead of 320. The log line below
        // prints the constants, not the values that were set.
        serviceFee.setValue(MyApplication.getUserInfoManager().isVip()?0:PROFESSIONAL_SERVICE_FEE);
        AppLogger.d(TAG, String.format("专业版费用设置 - 注册费: %d, 服务费: %d",
                PROFESSIONAL_REGISTRATION_FEE, PROFESSIONAL_SERVICE_FEE));
    }

    // 选择纯买家类型
    public void selectBuyerType() {
        AppLogger.d(TAG, "选择采购版注册类型");
        // This literal must match the one tested in shouldShowRealName and shouldShowAddress.
        selectedRegisterType.setValue("纯买家");

        registrationFee.setValue(BUYER_REGISTRATION_FEE);
        // A non-VIP buyer ends with a total of 0 + 50 = 50, and a VIP buyer with 0.
        serviceFee.setValue(MyApplication.getUserInfoManager().isVip()?0:BUYER_SERVICE_FEE);
        AppLogger.d(TAG, String.format("采购版费用设置 - 注册费: %d, 服务费: %d", 
                BUYER_REGISTRATION_FEE, BUYER_SERVICE_FEE));
    }

    // 清空类型
    public void clearType() {
        AppLogger.d(TAG, "清空Type（注册模式，注册费用，服务费用）");
        // Returns to the no-type state. isRegistrationTypeSelected then reports false, and all
        // type-dependent shouldShow checks report false.
        selectedRegisterType.setValue(null);
        registrationFee.setValue(0);
        serviceFee.setValue(0);
    }

    // 获取总费用
    public int getTotalFee() {
        // Null fees count as 0. For example, a non-VIP professional gives 220 + 100 = 320.
        int regFee = registrationFee.getValue() != null ? registrationFee.getValue() : 0;
        int servFee = serviceFee.getValue() != null ? serviceFee.getValue() : 0;
        int total = regFee + servFee;
        AppLogger.d(TAG, String.format("计算总费用: %d (注册费: %d + 服务费: %d)", 
                total, regFee, servFee));
        return total;
    }

    // 显示提示消息
    public void showToast(String message) {
        AppLogger.d(TAG, "显示提示消息: " + message);
        // Uses setValue, so callers must be on the main thread. The worker-thread paths write
        // toastMessage with postValue instead.
        toastMessage.setValue(message);
    }

    // 清除Toast消息
    public void clearToastMessage() {
        AppLogger.d(TAG, "清除Toast消息");
        toastMessage.setValue(null);
    }
    
    // 检查是否已选择注册类型
    public boolean isRegistrationTypeSelected() {
        // Only null counts as unselected. clearType is what puts it back to null.
        boolean isSelected = selectedRegisterType.getValue() != null;
        AppLogger.d(TAG, "检查是否已选择注册类型: " + (isSelected ? "已选择" : "未选择"));
        return isSelected;
    }

    // 检查是否可以继续注册流程（不包括是否选择了注册类型）
    public boolean canProceedToNextInRegisterWebAccountActivity() {
        // 检查登录状态
        if (loginStatus.getValue() != null && !loginStatus.getValue()) {
            // A null loginStatus passes this check, and only an explicit false blocks. Because the
            // value is read once at construction, it reflects the login state when the singleton
            // was built.
            AppLogger.w(TAG, "未登录状态，无法继续注册流程");
            showToast("请先登录");
            return false;
        }

        // 检查是否选择了"是否有网站账号"
        if (hasExistingAccount.getValue() == null) {
            // null means the yes/no question is unanswered. Either answer lets the flow continue.
            AppLogger.w(TAG, "没有选择\"是否有网站账号\"");
            showToast("请选择：是否有网站账号");
            return false;
        }

        // Registration type is deliberately not checked here. isRegistrationTypeSelected covers
        // that separately.
        AppLogger.d(TAG, "验证通过，可以继续注册流程");
        return true;
    }

    // 验证密码是否一致
    private void validatePasswords() {
        String pass = password.getValue();
        String confirmPass = confirmPassword.getValue();
        // Both values must be non-null to match. After only setPassword("a"), the result is false,
        // and it becomes true once setConfirmPassword("a") is called.
        boolean isMatch = pass != null && confirmPass != null && pass.equals(confirmPass);
        isPasswordMatch.setValue(isMatch);
        AppLogger.d(TAG, "验证密码匹配: " + (isMatch ? "匹配" : "不匹配"));
    }

    // 用户名部分
    public void setUsername(String value) {
        AppLogger.d(TAG, "设置用户名: " + value);
        username.setValue(value);
    }

    /**
     * Stored as a Boolean, where true means male. clearUserData resets it to null.
     */
    public void setGender(boolean isMale) {
        AppLogger.d(TAG, "设置性别: " + (isMale ? "男" : "女"));
        gender.setValue(isMale);
    }

    public void setPassword(String value) {
        // The password value is never written to the log, unlike most other setters.
        AppLogger.d(TAG, "设置密码");
        password.setValue(value);
        // The match is re-evaluated after either field changes, so the two fields can be filled in
        // any order.
        validatePasswords();
    }

    public void setConfirmPassword(String value) {
        AppLogger.d(TAG, "设置确认密码");
        confirmPassword.setValue(value);
        validatePasswords();
    }

    public void setSecurityQuestion(String value) {
        AppLogger.d(TAG, "设置密保问题: " + value);
        securityQuestion.setValue(value);
    }

    public void setSecurityAnswer(String value) {
        AppLogger.d(TAG, "设置密保答案");
        securityAnswer.setValue(value);
    }

    // 邮箱和电话
    public void setEmail(String value) {
        AppLogger.d(TAG, "设置邮箱: " + value);
        email.setValue(value);
    }

    public void setRealName(String value) {
        AppLogger.d(TAG, "设置真实姓名: " + value);
        realName.setValue(value);
    }

    public void setPhone(String value) {
        AppLogger.d(TAG, "设置联系电话: " + value);
        phone.setValue(value);
    }

    // 清空所有用户数据
    public void clearUserData() {
        // Resets the entered field values, the image URIs and the match flag. It leaves the
        // registration type, the fees, the existing-account answer, isRegistering and
        // registerSuccess untouched, so callers that want a full reset also need clearType.
        AppLogger.d(TAG, "清空所有用户数据");
        username.setValue(null);
        gender.setValue(null);
        password.setValue(null);
        confirmPassword.setValue(null);
        securityQuestion.setValue(null);
        securityAnswer.setValue(null);
        email.setValue(null);
        realName.setValue(null);
        phone.setValue(null);

        // 清空地址信息
        address.setValue(null);
        postalCode.setValue(null);
        
        // 清空专业版数据
        fullName.setValue(null);
        mailingAddress.setValue(null);
        idNumber.setValue(null);
        bankAccount.setValue(null);
        idCardFrontUri.setValue(null);
        idCardBackUri.setValue(null);
        memberFeeUri.setValue(null);
        mobileBillUri.setValue(null);
        businessLicenseUri.setValue(null);

        bankCardNumber.setValue(null);
        idCardAddress.setValue(null);

        
        // 重置密码匹配状态
        isPasswordMatch.setValue(true);
        
        // 清空提示消息
        toastMessage.setValue(null);
        // isPasswordMatch goes back to true, matching its initial state, so a cleared form shows
        // no mismatch.
        AppLogger.d(TAG, "用户数据已清空");
    }

    // ViewModel 被清除时记录日志
    @Override
    protected void onCleared() {
        // Runs only when a ViewModelStore holding this instance is cleared. destroyInstance does
        // not trigger it.
        super.onCleared();
        AppLogger.d(TAG, "ViewModel 被清除");
    }

    // 公共getter方法
    public LiveData<Boolean> getHasExistingAccount() { return hasExistingAccount; }
    /**
     * Getters expose read-only LiveData so observers cannot write. All writes go through this
     * class's setters.
     */
    public LiveData<String> getSelectedRegisterType() { return selectedRegisterType; }
    public LiveData<Integer> getRegistrationFee() { return registrationFee; }
    public LiveData<Integer> getServiceFee() { return serviceFee; }
    public LiveData<String> getToastMessage() { return toastMessage; }
    public LiveData<Boolean> getLoginStatus() { return loginStatus; }
    public LiveData<Boolean> getIsPasswordMatch() { return isPasswordMatch; }


    // 公共getter方法
    public LiveData<Boolean> getIsRegistering() { return isRegistering; }
    public LiveData<Boolean> getRegisterSuccess() { return registerSuccess; }
    public LiveData<String> getIdCardFrontUri() { return idCardFrontUri; }
    public LiveData<String> getIdCardBackUri() { return idCardBackUri; }
    public LiveData<String> getMemberFeeUri() { return memberFeeUri; }
    public LiveData<String> getMobileBillUri() { return mobileBillUri; }
    public LiveData<String> getBusinessLicenseUri() { return businessLicenseUri; }
    public LiveData<String> getBankCardNumber() { return bankCardNumber; }
    public LiveData<String> getIdCardAddress() { return idCardAddress; }

    /**
     * Lets a screen reset or force the success flag, for example setting null after handling a
     * result. The log text here reuses the phone label.
     */
    public void setRegisterSuccess(Boolean success) { 
        AppLogger.d(TAG, "设置联系电话: " + success);
        registerSuccess.setValue(success); 
    }
    
    // 判断是否显示专业版区域
    public boolean shouldShowProfessionalSection() {
        // True only for the exact professional label, so it is false while no type is chosen.
        String registerType = selectedRegisterType.getValue();
        return registerType != null && 
               registerType.equals("营销员/业余集藏交流爱好者");
    }
    
    // 判断是否显示性别（无现有账号时显示）
    public boolean shouldShowGender() {
        // Gender, password, security question and email use the same rule. They are shown and
        // required only after the user explicitly answers that they have no existing account, and
        // an unanswered question hides them.
        return hasExistingAccount.getValue() != null && !hasExistingAccount.getValue();
    }
    
    // 判断是否显示密码（无现有账号时显示）
    public boolean shouldShowPassword() {
        return hasExistingAccount.getValue() != null && !hasExistingAccount.getValue();
    }
    
    // 判断是否显示密保问题（无现有账号时显示）
    public boolean shouldShowQuestion() {
        return hasExistingAccount.getValue() != null && !hasExistingAccount.getValue();
    }
    
    // 判断是否显示用户名
    public boolean shouldShowUserName() {
        // Always true, so a username is always validated and always included in the summary.
        return true;
    }
    
    // 判断是否显示电话号码
    public boolean shouldShowPhoneNumber() {
        return true;
    }

    // 判断是否显示E-mail区域
    public boolean shouldShowEmail() {
        return hasExistingAccount.getValue() != null && !hasExistingAccount.getValue();
    }
    
    // 判断是否显示邮政编码
    public boolean shouldShowPostalCode() {
        return true;
    }
    
    // 判断是否显示费用区域
    public boolean shouldShowFeeSection() {
        return true;
    }

    // 判断是否显示真实姓名（仅纯买家显示）
    public boolean shouldShowRealName() {
        // Real name and contact address apply only to the buyer type. The professional type uses
        // its full-name and mailing-address fields instead.
        return selectedRegisterType.getValue() != null && 
               selectedRegisterType.getValue().equals("纯买家");
    }
    
    // 判断是否显示联系地址（仅纯买家显示）
    public boolean shouldShowAddress() {
        return selectedRegisterType.getValue() != null && 
               selectedRegisterType.getValue().equals("纯买家");
    }

    
    // 验证注册信息
    public boolean validateRegistration() {
        // Checks run in a fixed order and stop at the first failure, which shows a single toast. A
        // buyer without an account needs username, gender, password pair, question, answer, email,
        // real name, phone, address and postal code. A professional instead needs mailing address,
        // ID number, bank name, card number, ID address and both ID images. fullName and the other
        // three images are never required here.
        AppLogger.d(TAG, "开始验证注册信息");

        // 验证用户名
        if (shouldShowUserName()) {
            // trim() makes whitespace-only input count as empty.
            if (username.getValue() == null || username.getValue().trim().isEmpty()) {
                AppLogger.w(TAG, "验证失败：用户名为空");
                showToast("请输入用户名");
                return false;
            }
        }

        // 验证性别
        if (shouldShowGender()) {
            if (gender.getValue() == null) {
                AppLogger.w(TAG, "验证失败：性别为空");
                showToast("请选择性别");
                return false;
            }
        }

        // 验证密码
        if (shouldShowPassword()) {
            if (password.getValue() == null || password.getValue().trim().isEmpty()) {
                AppLogger.w(TAG, "验证失败：密码为空");
                showToast("请输入密码");
                return false;
            }
            // Relies on isPasswordMatch, which the two password setters keep up to date. A null
            // value fails here as well.
            if (!Boolean.TRUE.equals(isPasswordMatch.getValue())) {
                AppLogger.w(TAG, "验证失败：两次输入的密码不一致");
                showToast("两次输入的密码不一致");
                return false;
            }
        }

        // 验证密保问题和答案
        if (shouldShowQuestion()) {
            if (securityQuestion.getValue() == null || securityQuestion.getValue().trim().isEmpty()) {
                AppLogger.w(TAG, "验证失败：密保问题为空");
                showToast("请输入密保问题");
                return false;
            }
            // The question and answer are checked separately so the toast names the one that is
            // missing.
            if (securityAnswer.getValue() == null || securityAnswer.getValue().trim().isEmpty()) {
                AppLogger.w(TAG, "验证失败：密保答案为空");
                showToast("请输入密保答案");
                return false;
            }
        }

        // 验证邮箱
        if (shouldShowEmail()) {
            if (email.getValue() == null || email.getValue().trim().isEmpty()) {
                AppLogger.w(TAG, "验证失败：邮箱为空");
                showToast("请输入邮箱");
                return false;
            }
        }

        // 验证真实姓名
        if (shouldShowRealName()) {
            if (realName.getValue() == null || realName.getValue().trim().isEmpty()) {
                AppLogger.w(TAG, "验证失败：真实姓名为空");
                showToast("请输入真实姓名");
                return false;
            }
        }

        // 验证电话
        if (shouldShowPhoneNumber()) {
            if (phone.getValue() == null || phone.getValue().trim().isEmpty()) {
                AppLogger.w(TAG, "验证失败：联系电话为空");
                showToast("请输入联系电话");
                return false;
            }
        }

        // 验证联系地址
        if (shouldShowAddress()) {
            if (address.getValue() == null || address.getValue().trim().isEmpty()) {
                AppLogger.w(TAG, "验证失败：联系地址为空");
                showToast("请输入联系地址");
                return false;
            }
        }

        // 验证邮编
        if (shouldShowPostalCode()) {
            // Postal code is always required, whatever the type or account answer.
            if (postalCode.getValue() == null || postalCode.getValue().trim().isEmpty()) {
                AppLogger.w(TAG, "验证失败：邮政编码为空");
                showToast("请输入邮政编码");
                return false;
            }
        }

        // 专业版额外验证
        if (shouldShowProfessionalSection()) {
            // Professional-only checks. They run only when the type equals the professional label.
            if (mailingAddress.getValue() == null || mailingAddress.getValue().trim().isEmpty()) {
                AppLogger.w(TAG, "验证失败：通讯地址为空");
                showToast("请输入通讯地址");
                return false;
            }
            if (idNumber.getValue() == null || idNumber.getValue().trim().isEmpty()) {
                AppLogger.w(TAG, "验证失败：身份证号码为空");
                showToast("请输入身份证号码");
                return false;
            }
            if (bankAccount.getValue() == null || bankAccount.getValue().trim().isEmpty()) {
                AppLogger.w(TAG, "验证失败：银行名称为空");
                showToast("请输入银行名称");
                return false;
            }
            if (bankCardNumber.getValue() == null || bankCardNumber.getValue().trim().isEmpty()) {
                AppLogger.w(TAG, "验证失败：银行卡号为空");
                showToast("请输入银行卡号");
                return false;
            }
            if (idCardAddress.getValue() == null || idCardAddress.getValue().trim().isEmpty()) {
                AppLogger.w(TAG, "验证失败：身份证地址为空");
                showToast("请输入身份证地址");
                return false;
            }
            // Images are only null-checked, with no trim or file check. Whether the URI can
            // actually be read is found out only in registerToServer.
            if (idCardFrontUri.getValue() == null) {
                AppLogger.w(TAG, "验证失败：未上传身份证正面照片");
                showToast("请上传身份证正面照片");
                return false;
            }
            if (idCardBackUri.getValue() == null) {
                AppLogger.w(TAG, "验证失败：未上传身份证反面照片");
                showToast("请上传身份证反面照片");
                return false;
            }
        }

        // Reached only when every visible field passed.
        AppLogger.d(TAG, "注册信息验证通过");
        return true;
    }

    // 添加图片URI的setter
    public void setIdCardFrontUri(String uri) {
        // The URI string is logged in full, unlike the ID number and card number setters.
        AppLogger.d(TAG, "设置身份证正面照片: " + uri);
        idCardFrontUri.setValue(uri);
    }

    public void setIdCardBackUri(String uri) {
        AppLogger.d(TAG, "设置身份证反面照片: " + uri);
        idCardBackUri.setValue(uri);
    }

    public void setMemberFeeUri(String uri) {
        AppLogger.d(TAG, "设置会费转账截图: " + uri);
        memberFeeUri.setValue(uri);
    }

    public void setMobileBillUri(String uri) {
        AppLogger.d(TAG, "设置手机号话费账单截图: " + uri);
        mobileBillUri.setValue(uri);
    }

    public void setBusinessLicenseUri(String uri) {
        AppLogger.d(TAG, "设置营业执照: " + uri);
        businessLicenseUri.setValue(uri);
    }

    // 地址相关的setter
    public void setPostalCode(String value) {
        AppLogger.d(TAG, "设置邮政编码: " + value);
        postalCode.setValue(value);
    }

    public void setAddress(String value) {
        AppLogger.d(TAG, "设置联系地址: " + value);
        address.setValue(value);
    }

    // 专业版数据setter

    public void setFullName(String value) {
        AppLogger.d(TAG, "设置全名: " + value);
        fullName.setValue(value);
    }

    public void setMailingAddress(String value) {
        AppLogger.d(TAG, "设置邮寄地址: " + value);
        mailingAddress.setValue(value);
    }

    public void setIdNumber(String value) {
        // The value is deliberately left out of the log.
        AppLogger.d(TAG, "设置身份证号码");
        idNumber.setValue(value);
    }

    public void setBankAccount(String value) {
        AppLogger.d(TAG, "设置银行账户: " + value);
        bankAccount.setValue(value);
    }

    public void setBankCardNumber(String value) {
        AppLogger.d(TAG, "设置银行卡号");
        bankCardNumber.setValue(value);
    }

    public void setIdCardAddress(String value) {
        AppLogger.d(TAG, "设置身份证地址: " + value);
        idCardAddress.setValue(value);
    }

    // 生成注册信息的文本摘要
    public String getRegistrationRequest() {
        // Builds a readable summary of the form.
        StringBuilder builder = new StringBuilder();
        
        // 基本信息
        builder.append("是否已有网站账号: ").append(Boolean.TRUE.equals(hasExistingAccount.getValue()) ? "是" : "否").append("\n");
        
        // 根据是否显示不同字段添加用户名
        if (shouldShowUserName()) {
            // StringBuilder.append of a null String writes the text "null", so unset fields show
            // up as "null" in the summary.
            builder.append("网名: ").append(username.getValue()).append("\n");
        }

        // Buyers show realName. Every other case shows fullName, including when no type has been
        // chosen yet.
        if (shouldShowRealName()) {
            builder.append("真实名字: ").append(realName.getValue()).append("\n");
        } else {
            builder.append("真实名字: ").append(fullName.getValue()).append("\n");
        }

        // 根据是否显示不同字段添加性别
        if (shouldShowGender()) {
            // 根据 gender 的值来显示对应的文字
            String genderText = "";
            // An unset gender prints an empty value instead of "null".
            if (gender.getValue() != null) {
                genderText = gender.getValue() ? "男" : "女";
            }
            builder.append("性别: ").append(genderText).append("\n");
        }

        // Same split as the name: buyers show the contact address, and any other case shows the
        // mailing address.
        if (shouldShowAddress()) {
            builder.append("地址: ").append(address.getValue()).append("\n");
        } else {
            builder.append("地址: ").append(mailingAddress.getValue()).append("\n");
        }

        if (shouldShowPassword()) {
            // The password is masked whenever it is set, but the security question and answer are
            // appended as plain text.
            builder.append("密码: ").append(password.getValue() != null ? "******" : "").append("\n");
            builder.append("密码问题: ").append(securityQuestion.getValue()).append("\n");
            builder.append("密码答案: ").append(securityAnswer.getValue()).append("\n");
        }
        if (shouldShowEmail()) {
            builder.append("邮箱: ").append(email.getValue()).append("\n");
        }

        if (shouldShowPhoneNumber()) {
            builder.append("手机号码: ").append(phone.getValue()).append("\n");
        }

        // 根据是否显示不同字段添加邮政信息
        if (shouldShowPostalCode()) {
            builder.append("邮编: ").append(postalCode.getValue()).append("\n");
        }

        // Only the professional type lists identity and bank details, plus an uploaded marker for
        // each image URI that is set.
        if (shouldShowProfessionalSection()) {
            // 专业版信息
            builder.append("身份证地址: ").append(idCardAddress.getValue()).append("\n");
            builder.append("身份证号码: ").append(idNumber.getValue()).append("\n");
            builder.append("银行名称: ").append(bankAccount.getValue()).append("\n");
            builder.append("银行卡号: ").append(bankCardNumber.getValue()).append("\n");

            // 图片URI
            if (idCardFrontUri.getValue() != null) {
                // Only whether a URI is set is reported, never the URI itself.
                builder.append("身份证正面: 已上传\n");
            }
            if (idCardBackUri.getValue() != null) {
                builder.append("身份证反面: 已上传\n");
            }
            if (memberFeeUri.getValue() != null) {
                builder.append("会员转账截图: 已上传\n");
            }
            if (mobileBillUri.getValue() != null) {
                builder.append("手机号话费账单截图: 已上传\n");
            }
            if (businessLicenseUri.getValue() != null) {
                builder.append("营业执照截图: 已上传\n");
            }

        }

        // 费用信息
        builder.append("注册类型: ").append(selectedRegisterType.getValue()).append("\n");
        // A null fee appends "null". The fields start at 0 and clearType sets them to 0, so in
        // practice this prints a number.
        builder.append("网站注册费用: ").append(registrationFee.getValue()).append("\n");
        builder.append("服务费用: ").append(serviceFee.getValue()).append("\n");
        // A blank line and a separator row end each summary, so several summaries can be joined
        // one after another.
        builder.append("\n");
        builder.append("==============================");
        builder.append("\n");
        return builder.toString();
    }

    /**
     * 提交注册信息
     */
    public void register() {
        // 检查是否正在注册中
        if (Boolean.TRUE.equals(isRegistering.getValue())) {
            // The guard works because isRegistering is set with setValue on the calling thread
            // before the worker starts, so a second immediate call already sees true.
            AppLogger.w(TAG, "正在注册中，请勿重复提交");
            return;
        }

        // 验证注册信息
        if (!validateRegistration()) {
            // validateRegistration has already shown a toast that names the missing field.
            return;
        }
        AppLogger.d(TAG, "开始提交注册信息");
        // Set before the thread starts. Every exit path must reset it with postValue, or later
        // register calls are ignored.
        isRegistering.setValue(true);

        // 使用子线程处理注册请求
        new Thread(() -> {
            try {
                // Runs on a plain background thread. registerToServer only builds the request and
                // enqueues it, so this thread ends before the network reply arrives.
                registerToServer();
            } catch (Throwable e) {
                // registerToServer catches Exception itself, so this catch handles only Errors or
                // other non-Exception throwables.
                AppLogger.e(TAG, "注册过程被中断: " + e.getMessage());
                isRegistering.postValue(false);
                // 子线程中只能用 postValue
                toastMessage.postValue("注册过程被中断，请重试");
            }
        }).start();
    }

    /**
     * 注册到服务器
     */
    private void registerToServer() {
        // Runs on the worker thread. Reading LiveData through getValue is allowed off the main
        // thread, but writes from here use postValue.
        AppLogger.d(TAG, "准备向服务器发送注册请求");
        
        try {
            // 1. 准备认证
            String token = MyApplication.getUserInfoManager().getToken();
            // Only whether a token exists is logged, never its value.
            AppLogger.d(TAG, "使用用户Token: " + (token != null ? "******" : ""));
            
            // 2. 创建服务
            ApiService service = ApiClient.getClient(token).create(ApiService.class);
            
            // 3. 准备RequestBody
            RequestBody accountStatus = ApiClient.createPartFromString(hasExistingAccount.getValue() != null ? 
                (hasExistingAccount.getValue() ? "已有账号" : "未拥有账号") : "");
            RequestBody userName = ApiClient.createPartFromString(username.getValue());
            // Gender is sent as a label, with an empty string when not chosen.
            RequestBody genderValue = ApiClient.createPartFromString(gender.getValue() != null ? 
                (gender.getValue() ? "男" : "女") : "");
            RequestBody pwd = ApiClient.createPartFromString(password.getValue());
            RequestBody secretQuestion = ApiClient.createPartFromString(securityQuestion.getValue());
            RequestBody secretAnswer = ApiClient.createPartFromString(securityAnswer.getValue());
            RequestBody emailValue = ApiClient.createPartFromString(email.getValue());
            RequestBody realNameValue = ApiClient.createPartFromString(realName.getValue());
            RequestBody phoneValue = ApiClient.createPartFromString(phone.getValue());
            RequestBody addressValue = ApiClient.createPartFromString(address.getValue());
            RequestBody postalCodeValue = ApiClient.createPartFromString(postalCode.getValue());
            RequestBody fullNameValue = ApiClient.createPartFromString(fullName.getValue());
            RequestBody mailingAddressValue = ApiClient.createPartFromString(mailingAddress.getValue());
            RequestBody idCardAddressValue = ApiClient.createPartFromString(idCardAddress.getValue());
            RequestBody idNumberValue = ApiClient.createPartFromString(idNumber.getValue());
            RequestBody bankAccountValue = ApiClient.createPartFromString(bankAccount.getValue());
            RequestBody bankCardNumberValue = ApiClient.createPartFromString(bankCardNumber.getValue());
            RequestBody typeValue = ApiClient.createPartFromString(selectedRegisterType.getValue());
            // Fees are sent as decimal strings, with "0" when null. For example, a non-VIP
            // professional sends "220" and "100".
            RequestBody registerFee = ApiClient.createPartFromString(registrationFee.getValue() != null ? 
                String.valueOf(registrationFee.getValue()) : "0");
            RequestBody serviceFeeValue = ApiClient.createPartFromString(serviceFee.getValue() != null ?
                String.valueOf(serviceFee.getValue()) : "0");

            // 4. 准备文件部分
            MultipartBody.Part frontPart = null;
            // Each image part stays null if its URI is unset or UriUtils returns no file. The null
            // part is still passed to registerWebAccount in its position.
            if (idCardFrontUri.getValue() != null) {
                File frontFile = UriUtils.uriStringToFile(MyApplication.getContext(), idCardFrontUri.getValue());
                if (frontFile != null) {
                    // The first argument is the multipart field name the server receives for this
                    // file.
                    frontPart = ApiClient.prepareFilePart("id_card_front", frontFile);
                    AppLogger.d(TAG, "已准备身份证正面照片: " + frontFile.getName());
                }
            }

            MultipartBody.Part backPart = null;
            if (idCardBackUri.getValue() != null) {
                File backFile = UriUtils.uriStringToFile(MyApplication.getContext(), idCardBackUri.getValue());
                if (backFile != null) {
                    backPart = ApiClient.prepareFilePart("id_card_back", backFile);
                    AppLogger.d(TAG, "已准备身份证反面照片: " + backFile.getName());
                }
            }

            MultipartBody.Part memberFeePart = null;
            if (memberFeeUri.getValue() != null) {
                File memberFeeFile = UriUtils.uriStringToFile(MyApplication.getContext(), memberFeeUri.getValue());
                if (memberFeeFile != null) {
                    memberFeePart = ApiClient.prepareFilePart("member_fee", memberFeeFile);
                    AppLogger.d(TAG, "已准备会费转账截图: " + memberFeeFile.getName());
                }
            }

            MultipartBody.Part mobileBillPart = null;
            if (mobileBillUri.getValue() != null) {
                File mobileBillFile = UriUtils.uriStringToFile(MyApplication.getContext(), mobileBillUri.getValue());
                if (mobileBillFile != null) {
                    mobileBillPart = ApiClient.prepareFilePart("mobile_bill", mobileBillFile);
                    AppLogger.d(TAG, "已准备手机号话费账单截图: " + mobileBillFile.getName());
                }
            }

            MultipartBody.Part businessLicensePart = null;
            if (businessLicenseUri.getValue() != null) {
                File businessLicenseFile = UriUtils.uriStringToFile(MyApplication.getContext(), businessLicenseUri.getValue());
                if (businessLicenseFile != null) {
                    businessLicensePart = ApiClient.prepareFilePart("business_license", businessLicenseFile);
                    AppLogger.d(TAG, "已准备营业执照: " + businessLicenseFile.getName());
                }
            }

            AppLogger.d(TAG, "注册类型: " + selectedRegisterType.getValue());

            // 5. 发起网络请求
            AppLogger.d(TAG, "发起注册请求");
            // Every field is sent whatever the type, and the server receives hidden fields with
            // whatever they hold. enqueue is asynchronous, so this method returns at once and the
            // outcome arrives in one of the two callbacks.
            service.registerWebAccount(
                accountStatus, userName, genderValue, pwd, secretQuestion, secretAnswer,
                emailValue, realNameValue, phoneValue, addressValue, postalCodeValue,
                fullNameValue, mailingAddressValue, idCardAddressValue, idNumberValue,
                bankAccountValue, bankCardNumberValue, typeValue, registerFee, serviceFeeValue,
                frontPart, backPart, memberFeePart, mobileBillPart, businessLicensePart
            ).enqueue(new Callback<BaseSingleDataReponse<Integer>>() {
                @Override
                public void onResponse(Call<BaseSingleDataReponse<Integer>> call, Response<BaseSingleDataReponse<Integer>> response) {
                    // Reset first so that both the success path and the HTTP-error path allow a
                    // new submission.
                    isRegistering.postValue(false);
                    if (response.isSuccessful() && response.body() != null) {
                        // Raw type. The message comes from getMsg when it is present and falls
                        // back to getMessage otherwise.
                        BaseSingleDataReponse reponse = response.body();
                        if(response.body().getMsg() != null){
                            showToast("提交成功: " + reponse.getMsg());
                        } else {
                            showToast("提交成功: " + reponse.getMessage());
                        }
                        // Set only for a successful HTTP status with a body. Error paths leave
                        // registerSuccess unchanged instead of setting false.
                        registerSuccess.setValue(true);
                    } else {
                        // Covers a non-2xx status or an empty body, and reports the HTTP reason
                        // phrase.
                        AppLogger.e(TAG, "提交失败: " + response.message());
                        showToast("提交失败: " + (response.message() != null ? response.message() : "未知错误"));
                    }
                }

                @Override
                public void onFailure(Call<BaseSingleDataReponse<Integer>> call, Throwable t) {
                    // Transport failures such as a timeout or no connection end up here. The flag
                    // is reset so the user can retry.
                    isRegistering.postValue(false);
                    AppLogger.e(TAG, "网络请求异常: " + t.getMessage());
                    showToast("网络请求异常: " + t.getMessage());
                }
            });

        } catch (Exception e) {
            // Failures while preparing the parts or building the call, before enqueue, land here.
            // They reset the flag and post a toast from the worker thread.
            isRegistering.postValue(false);
            AppLogger.e(TAG, "注册过程发生异常: " + e.getMessage());
            // Prints the full stack trace, while the log above records only the message.
            e.printStackTrace();
            // 运行在子线程中，使用 postValue
            toastMessage.postValue("注册过程发生异常: " + e.getMessage());
        }
    }

}
