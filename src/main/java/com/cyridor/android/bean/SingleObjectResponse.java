/*
 * Generic envelope that pairs a status code and message with one data object of type T. Unlike
 * BaseSingleDataReponse it has no second message field and no isSuccess check.
 */
package com.cyridor.android.bean;

/**
 * 单个对象数据响应类
 * @param <T> data 的数据类型
 */
public class SingleObjectResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
