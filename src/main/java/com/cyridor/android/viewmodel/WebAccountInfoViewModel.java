/*
 * Holds one RegisterWebAccountResponse and splits it into per-field LiveData so screens sharing
 * this ViewModel can observe single values. setWebAccountInfo is the only writer: it rejects null,
 * stores the whole object, then parseWebAccountInfo sets every field LiveData in one pass. Strings
 * that are blank after trimming become null, real name and address fall back to a second source
 * field, and is_paid is mapped to a Boolean. Getters hand out the LiveData objects themselves,
 * which hold null until the first successful set.
 */
package com.cyridor.android.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cyridor.android.bean.RegisterWebAccountResponse;
import com.cyridor.android.manager.AppLogger;

/**
 * 网页账号信息共享ViewModel
 */
public class WebAccountInfoViewModel extends ViewModel {
    private static final String TAG = "WebAccountInfoViewModel";
    
    // 网页账号信息
    private final MutableLiveData<RegisterWebAccountResponse> webAccountInfo = new MutableLiveData<>();
    
    // 基础信息字段
    private final MutableLiveData<String> hasWebAccount = new MutableLiveData<>();
    private final MutableLiveData<String> registrationType = new MutableLiveData<>();
    private final MutableLiveData<String> progress = new MutableLiveData<>();
    /**
     * The only non-String field; after any set it holds true or false, never null.
     */
    private final MutableLiveData<Boolean> isPaid = new MutableLiveData<>();
    /**
     * Its getter returns the mutable type, so callers can write it directly.
     */
    private final MutableLiveData<String> commission = new MutableLiveData<>();
    
    // 个人信息字段
    private final MutableLiveData<String> userName = new MutableLiveData<>();
    /**
     * Filled from real_name or, failing that, full_name.
     */
    private final MutableLiveData<String> realName = new MutableLiveData<>();
    private final MutableLiveData<String> phoneNumber = new MutableLiveData<>();
    private final MutableLiveData<String> gender = new MutableLiveData<>();
    /**
     * Filled from address or, failing that, mailing_address.
     */
    private final MutableLiveData<String> address = new MutableLiveData<>();
    private final MutableLiveData<String> emailAddress = new MutableLiveData<>();
    private final MutableLiveData<String> passwordQuestion = new MutableLiveData<>();
    private final MutableLiveData<String> passwordAnswer = new MutableLiveData<>();
    private final MutableLiveData<String> postalCode = new MutableLiveData<>();
    
    // 证件和银行信息字段
    private final MutableLiveData<String> idCardAddress = new MutableLiveData<>();
    private final MutableLiveData<String> idCardNumber = new MutableLiveData<>();
    private final MutableLiveData<String> bankAccount = new MutableLiveData<>();
    private final MutableLiveData<String> bankCardNumber = new MutableLiveData<>();
    
    // 图片URL字段
    private final MutableLiveData<String> idCardFrontUrl = new MutableLiveData<>();
    /**
     * Each image URL gets its own LiveData so one picture view can update without the others.
     */
    private final MutableLiveData<String> idCardBackUrl = new MutableLiveData<>();
    private final MutableLiveData<String> memberFeeUrl = new MutableLiveData<>();
    private final MutableLiveData<String> mobileBillUrl = new MutableLiveData<>();
    private final MutableLiveData<String> businessLicenseUrl = new MutableLiveData<>();
    
    /**
     * 设置网页账号信息
     * @param info 网页账号信息
     */
    public void setWebAccountInfo(RegisterWebAccountResponse info) {
        // Null is logged and ignored, so earlier values stay in place; null never clears the
        // state.
        if (info == null) {
            AppLogger.e(TAG, "网页账号信息为空");
            return;
        }
        
        // setValue notifies active observers synchronously, so an observer of the whole object
        // runs before the per-field LiveData below are updated and would read their previous
        // values.
        webAccountInfo.setValue(info);
        
        // 解析并设置各个字段
        parseWebAccountInfo(info);
        
        AppLogger.d(TAG, "已设置网页账号信息并解析数据");
    }
    
    /**
     * 解析网页账号信息为各个字段
     * @param info 原始数据
     */
    private void parseWebAccountInfo(RegisterWebAccountResponse info) {
        // 基础信息
        hasWebAccount.setValue(getValidString(info.getHas_web_account()));
        // Each string goes through getValidString, so an empty or whitespace-only value is stored
        // as null, not as "".
        registrationType.setValue(getValidString(info.getRegistration_type()));
        userName.setValue(getValidString(info.getUser_name()));
        realName.setValue(getRealNameOrFullName(info));
        phoneNumber.setValue(getValidString(info.getPhone_number()));
        address.setValue(getAddressOrMailingAddress(info));
        progress.setValue(getValidString(info.getProgress()));
        // Blank, unknown and explicit false all end up as false here.
        isPaid.setValue(parseBooleanFromString(info.getIs_paid()));
        commission.setValue(getValidString(info.getCommission()));
        
        // 个人信息
        gender.setValue(getValidString(info.getGender()));
        emailAddress.setValue(getValidString(info.getEmail_address()));
        passwordQuestion.setValue(getValidString(info.getPassword_question()));
        passwordAnswer.setValue(getValidString(info.getPassword_answer()));
        postalCode.setValue(getValidString(info.getPostal_code()));
        
        // 证件和银行信息
        idCardAddress.setValue(getValidString(info.getId_card_address()));
        idCardNumber.setValue(getValidString(info.getId_card_number()));
        bankAccount.setValue(getValidString(info.getBank_account()));
        bankCardNumber.setValue(getValidString(info.getBank_card_number()));
        
        // 图片URL - 确保每个URL都被单独设置
        idCardFrontUrl.setValue(getValidString(info.getId_card_front_url()));
        idCardBackUrl.setValue(getValidString(info.getId_card_back_url()));
        memberFeeUrl.setValue(getValidString(info.getMember_fee_url()));
        mobileBillUrl.setValue(getValidString(info.getMobile_bill_url()));
        businessLicenseUrl.setValue(getValidString(info.getBusiness_license_url()));
        
        // 添加调试日志，确认每个URL都被正确解析
        AppLogger.d(TAG, "图片URL解析 - 身份证正面: " + info.getId_card_front_url());
        // Raw values are logged, not the normalized ones just stored.
        AppLogger.d(TAG, "图片URL解析 - 身份证背面: " + info.getId_card_back_url());
        AppLogger.d(TAG, "图片URL解析 - 会员费: " + info.getMember_fee_url());
        AppLogger.d(TAG, "图片URL解析 - 手机账单: " + info.getMobile_bill_url());
        AppLogger.d(TAG, "图片URL解析 - 营业执照: " + info.getBusiness_license_url());
        
        AppLogger.d(TAG, "数据解析完成");
    }
    
    /**
     * 获取真实姓名，优先使用real_name，如果为空则使用full_name
     * @param info 原始数据
     * @return 有效的姓名字符串
     */
    private String getRealNameOrFullName(RegisterWebAccountResponse info) {
        // Example: real_name "  " and full_name "A" gives "A"; both blank gives null.
        String realName = info.getReal_name();
        String fullName = info.getFull_name();
        
        if (isValidString(realName)) {
            AppLogger.d(TAG, "使用real_name: " + realName);
            // The original string is returned untrimmed.
            return realName;
        } else if (isValidString(fullName)) {
            AppLogger.d(TAG, "real_name为空，使用full_name: " + fullName);
            return fullName;
        } else {
            AppLogger.d(TAG, "real_name和full_name都为空");
            return null;
        }
    }
    
    /**
     * 获取地址，优先使用address，如果为空则使用mailing_address
     * @param info 原始数据
     * @return 有效的地址字符串
     */
    private String getAddressOrMailingAddress(RegisterWebAccountResponse info) {
        String address = info.getAddress();
        String mailingAddress = info.getMailing_address();
        
        // Same precedence as the name fallback: the first field wins whenever it has non-blank
        // text.
        if (isValidString(address)) {
            AppLogger.d(TAG, "使用address: " + address);
            return address;
        } else if (isValidString(mailingAddress)) {
            AppLogger.d(TAG, "address为空，使用mailing_address: " + mailingAddress);
            return mailingAddress;
        } else {
            AppLogger.d(TAG, "address和mailing_address都为空");
            return null;
        }
    }
    
    /**
     * 检查字符串是否有效（不为null且去除空白后不为空）
     * @param str 要检查的字符串
     * @return 如果字符串有效返回true，否则返回false
     */
    private boolean isValidString(String str) {
        // trim() strips characters up to U+0020, so a string of tabs or spaces is invalid.
        return str != null && !str.trim().isEmpty();
    }
    
    /**
     * 获取有效的字符串，如果字符串无效则返回null
     * @param str 原始字符串
     * @return 有效的字符串或null
     */
    private String getValidString(String str) {
        // Valid strings are returned as they came, so " x " keeps its spaces.
        return isValidString(str) ? str : null;
    }
    
    /**
     * 从字符串解析Boolean值，统一处理各种格式
     * @param str 原始字符串
     * @return 解析后的Boolean值，解析失败返回false
     */
    private Boolean parseBooleanFromString(String str) {
        // Missing and blank both give false, so a missing value cannot be told apart from an
        // explicit false.
        if (str == null || str.trim().isEmpty()) {
            AppLogger.d(TAG, "is_paid字段为空，默认为false");
            return false; // 默认为false
        }
        
        // Trimmed and lowercased with the default locale, so "YES " becomes "yes".
        String trimmedStr = str.trim().toLowerCase();
        
        // Accepted true spellings are true, 1 and yes; for example "2" falls to the last branch.
        if ("true".equals(trimmedStr) || "1".equals(trimmedStr) || "yes".equals(trimmedStr)) {
            AppLogger.d(TAG, "is_paid解析为true: " + str);
            return true;
        } else if ("false".equals(trimmedStr) || "0".equals(trimmedStr) || "no".equals(trimmedStr)) {
            AppLogger.d(TAG, "is_paid解析为false: " + str);
            return false;
        } else {
            // Unknown formats are logged as warnings and treated as unpaid.
            AppLogger.w(TAG, "is_paid未知格式，默认为false: " + str);
            return false;
        }
    }
    
    /**
     * 获取完整的网页账号信息
     * @return 网页账号信息
     */
    public LiveData<RegisterWebAccountResponse> getWebAccountInfo() {
        // Read-only view of the last non-null object passed to setWebAccountInfo.
        return webAccountInfo;
    }
    // ========== 基础信息getter方法 ==========

    public MutableLiveData<String> getCommission() {
        // Unlike the other getters this exposes MutableLiveData, so a caller can set a value that
        // skipped getValidString.
        return commission;
    }

    /**
     * 获取是否有网页账号
     * @return 是否有网页账号
     */
    public LiveData<String> getHasWebAccount() {
        // Holds the raw string from has_web_account after blank-to-null mapping, not a parsed
        // boolean.
        return hasWebAccount;
    }
    
    /**
     * 获取注册类型
     * @return 注册类型
     */
    public LiveData<String> getRegistrationType() {
        return registrationType;
    }
    
    // ========== 个人信息getter方法 ==========
    
    /**
     * 获取用户名
     * @return 用户名
     */
    public LiveData<String> getUserName() {
        return userName;
    }
    
    /**
     * 获取真实姓名
     * @return 真实姓名
     */
    public LiveData<String> getRealName() {
        // May be null when both name sources were blank.
        return realName;
    }
    
    /**
     * 获取手机号
     * @return 手机号
     */
    public LiveData<String> getPhoneNumber() {
        return phoneNumber;
    }
    
    /**
     * 获取地址
     * @return 地址
     */
    public LiveData<String> getAddress() {
        // May be null when both address sources were blank.
        return address;
    }
    
    /**
     * 获取注册进度
     * @return 注册进度
     */
    public LiveData<String> getProgress() {
        return progress;
    }
    
    /**
     * 获取是否已缴费
     * @return 是否已缴费
     */
    public LiveData<Boolean> getIsPaid() {
        // Null until the first set, afterwards always true or false.
        return isPaid;
    }
    
    /**
     * 获取性别
     * @return 性别
     */
    public LiveData<String> getGender() {
        return gender;
    }
    
    /**
     * 获取邮箱地址
     * @return 邮箱地址
     */
    public LiveData<String> getEmailAddress() {
        return emailAddress;
    }
    
    /**
     * 获取密码保护问题
     * @return 密码保护问题
     */
    public LiveData<String> getPasswordQuestion() {
        return passwordQuestion;
    }
    
    /**
     * 获取密码保护答案
     * @return 密码保护答案
     */
    public LiveData<String> getPasswordAnswer() {
        return passwordAnswer;
    }
    
    /**
     * 获取邮政编码
     * @return 邮政编码
     */
    public LiveData<String> getPostalCode() {
        return postalCode;
    }
    
    // ========== 证件和银行信息getter方法 ==========
    
    /**
     * 获取身份证地址
     * @return 身份证地址
     */
    public LiveData<String> getIdCardAddress() {
        return idCardAddress;
    }
    
    /**
     * 获取身份证号
     * @return 身份证号
     */
    public LiveData<String> getIdCardNumber() {
        // Holds the string as received, untrimmed.
        return idCardNumber;
    }
    
    /**
     * 获取银行账户
     * @return 银行账户
     */
    public LiveData<String> getBankAccount() {
        return bankAccount;
    }
    
    /**
     * 获取银行卡号
     * @return 银行卡号
     */
    public LiveData<String> getBankCardNumber() {
        return bankCardNumber;
    }
    
    // ========== 图片URL getter方法 ==========
    
    /**
     * 获取身份证正面图片URL
     * @return 身份证正面图片URL
     */
    public LiveData<String> getIdCardFrontUrl() {
        // Null when the response had no usable URL, so image views should handle null.
        return idCardFrontUrl;
    }
    
    /**
     * 获取身份证背面图片URL
     * @return 身份证背面图片URL
     */
    public LiveData<String> getIdCardBackUrl() {
        return idCardBackUrl;
    }
    
    /**
     * 获取会员费图片URL
     * @return 会员费图片URL
     */
    public LiveData<String> getMemberFeeUrl() {
        return memberFeeUrl;
    }
    
    /**
     * 获取手机账单图片URL
     * @return 手机账单图片URL
     */
    public LiveData<String> getMobileBillUrl() {
        return mobileBillUrl;
    }
    
    /**
     * 获取营业执照图片URL
     * @return 营业执照图片URL
     */
    public LiveData<String> getBusinessLicenseUrl() {
        // Like every URL field, refreshed only by setWebAccountInfo.
        return businessLicenseUrl;
    }
}
