/*
 * Holds the result of a bank card check: card type, bank code, key, messages, a validated flag and
 * stat. Any code can be mapped to a bank name through a shared lookup table.
 */
package com.cyridor.android.bean;

import com.cyridor.android.manager.AppConstants;

import java.util.List;

/**
 * 支付宝银行卡校验接口（validateAndCacheCardInfo.json）的响应
 */
public class BankCardValidationResponse {
    private String cardType;
    /**
     * This is a bank code, not a name; pass it to getBankName to get the display name.
     */
    private String bank;
    private String key;
    private List<String> messages;
    private boolean validated;
    private String stat;

    public String getCardType() {
        return cardType;
    }

    public String getBank() {
        return bank;
    }

    public String getKey() {
        return key;
    }

    public List<String> getMessages() {
        return messages;
    }

    public boolean isValidated() {
        return validated;
    }

    public String getStat() {
        return stat;
    }

    // 银行代码转银行名称，未知代码返回 null
    public String getBankName(String code) {
        // Looks up the argument, not the bank field, so this card's bank name is
        // getBankName(getBank()).
        return AppConstants.BANK_CODE_TO_NAME.get(code);
    }

    @Override
    public String toString() {
        // Prints every field and puts single quotes around the strings. A null string field or
        // list is printed as the text null.
        return "BankCardValidationResponse{" +
                "cardType='" + cardType + '\'' +
                ", bank='" + bank + '\'' +
                ", key='" + key + '\'' +
                ", messages=" + messages +
                ", validated=" + validated +
                ", stat='" + stat + '\'' +
                '}';
    }
}
