/*
 * Serializable holder for a web-account registration record. It covers login details, recovery
 * question and answer, contact and postal details, ID-card and bank details, price and commission,
 * document image URLs, and payment and progress states. Being Serializable, it can be put into a
 * Bundle or Intent extra as a whole. Every field is a String, including price, commission, is_paid
 * and progress. Numeric or flag values therefore arrive as text and must be compared or parsed by
 * the caller. There are getters only, so instances are filled by deserialization.
 */
package com.cyridor.android.bean;

import java.io.Serializable;

/**
 * 网站帐号注册响应数据类
 */
public class RegisterWebAccountResponse implements Serializable {
    private String user_name;
    private String gender;
    private String password;
    private String password_question;
    private String password_answer;
    private String email_address;
    private String real_name;
    private String full_name;
    private String phone_number;
    private String address;
    private String mailing_address;
    private String postal_code;
    private String id_card_address;
    private String id_card_number;
    private String bank_account;
    private String bank_card_number;
    /**
     * Kept as text, so its meaning depends on the exact string the server sends.
     */
    private String has_web_account;
    private String registration_type;
    /**
     * price and commission are strings; any arithmetic needs explicit parsing and a way to handle
     * null or non-numeric text.
     */
    private String price;
    private String commission;
    /**
     * These URL fields are stored as given, with no format check.
     */
    private String id_card_front_url;
    private String id_card_back_url;
    private String member_fee_url;
    private String mobile_bill_url;
    private String business_license_url;
    /**
     * is_paid and progress are also strings, so a comparison such as equals("1") has to match the
     * server's text exactly.
     */
    private String is_paid;
    private String progress;

    // Getters

    public String getIs_paid() { return is_paid; }
    public String getHas_web_account() { return has_web_account; }
    public String getProgress() { return progress; }
    public String getUser_name() {
        return user_name;
    }

    public String getGender() {
        return gender;
    }

    public String getPassword() {
        return password;
    }

    public String getPassword_question() {
        return password_question;
    }

    public String getPassword_answer() {
        return password_answer;
    }

    public String getEmail_address() {
        return email_address;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getAddress() {
        return address;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getMailing_address() {
        return mailing_address;
    }

    public String getId_card_address() {
        return id_card_address;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public String getBank_account() {
        return bank_account;
    }

    public String getBank_card_number() {
        return bank_card_number;
    }

    public String getRegistration_type() {
        return registration_type;
    }

    public String getPrice() {
        return price;
    }

    public String getCommission() {
        return commission;
    }

    public String getId_card_front_url() {
        return id_card_front_url;
    }

    public String getId_card_back_url() {
        return id_card_back_url;
    }

    public String getMember_fee_url() {
        return member_fee_url;
    }

    public String getMobile_bill_url() {
        return mobile_bill_url;
    }

    public String getBusiness_license_url() {
        return business_license_url;
    }

    @Override
    public String toString() {
        // Lists all 27 fields in declaration order, each quoted, so null fields appear as 'null'.
        return "RegisterWebAccountResponse{" +
                "user_name='" + user_name + '\'' +
                ", gender='" + gender + '\'' +
                ", password='" + password + '\'' +
                ", password_question='" + password_question + '\'' +
                ", password_answer='" + password_answer + '\'' +
                ", email_address='" + email_address + '\'' +
                ", real_name='" + real_name + '\'' +
                ", full_name='" + full_name + '\'' +
                ", phone_number='" + phone_number + '\'' +
                ", address='" + address + '\'' +
                ", mailing_address='" + mailing_address + '\'' +
                ", postal_code='" + postal_code + '\'' +
                ", id_card_address='" + id_card_address + '\'' +
                ", id_card_number='" + id_card_number + '\'' +
                ", bank_account='" + bank_account + '\'' +
                ", bank_card_number='" + bank_card_number + '\'' +
                ", has_web_account='" + has_web_account + '\'' +
                ", registration_type='" + registration_type + '\'' +
                ", price='" + price + '\'' +
                ", commission='" + commission + '\'' +
                ", id_card_front_url='" + id_card_front_url + '\'' +
                ", id_card_back_url='" + id_card_back_url + '\'' +
                ", member_fee_url='" + member_fee_url + '\'' +
                ", mobile_bill_url='" + mobile_bill_url + '\'' +
                ", business_license_url='" + business_license_url + '\'' +
                ", is_paid='" + is_paid + '\'' +
                ", progress='" + progress + '\'' +
                '}';
    }
}
