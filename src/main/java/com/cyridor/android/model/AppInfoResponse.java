/*
 * Holds the app-info reply as a list of key/value pairs and answers lookups by scanning that list.
 */
package com.cyridor.android.model;

import java.util.List;

/**
 * 应用信息响应类（GET /v2/app-info），code 为 200 表示成功，data 为键值对列表
 * （如 android_version、update、show_four、vip_subject、vip_subtitle、vip_price）
 */
public class AppInfoResponse {
    private int code;
    private String msg;
    private List<AppInfoItem> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AppInfoItem> getData() {
        return data;
    }

    // 根据key获取值，不存在时返回空字符串（不返回null）
    public String getValueByKey(String key) {
        // A linear scan in which the first item with a matching key wins, so a later duplicate key
        // is ignored. key must not be null, because key.equals is called on it. Null items are
        // skipped, and a matching item with a null value gives "", the same as no match.
        if (data != null) {
            for (AppInfoItem item : data) {
                if (item != null && key.equals(item.key)) {
                    return item.value != null ? item.value : "";
                }
            }
        }
        return "";
    }

    public static class AppInfoItem {
        /**
         * The outer class reads key and value directly, which Java permits for private members of
         * a nested class.
         */
        private String key;
        private String value;
    }
}
