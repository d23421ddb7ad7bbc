/*
 * Generic envelope that pairs a status code and message with a list of T, so one class serves
 * every list response.
 */
package com.cyridor.android.bean;

import java.util.List;

/**
 * 列表数据响应类（HttpURLConnection 请求使用），data 为列表
 * @param <T> 列表项的数据类型
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}
