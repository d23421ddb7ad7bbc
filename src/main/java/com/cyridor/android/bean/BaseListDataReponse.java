/*
 * Generic response envelope with an integer status code, a message and a list of T; data is null
 * when the response leaves it out.
 */
package com.cyridor.android.bean;

import java.util.List;

/**
 * 基础列表数据响应类
 * @param <T> 列表项的数据类型
 */
public class BaseListDataReponse<T> {
    private int code;
    private String msg;
    private List<T> data;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }
}
