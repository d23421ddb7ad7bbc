/*
 * Generic envelope for a single data object of type T. isSuccess accepts either success code, so
 * one class serves both response conventions.
 */
package com.cyridor.android.bean;

/**
 * 基础单个数据响应类
 * @param <T> data 的数据类型
 */
public class BaseSingleDataReponse<T> {
    private int code;
    private String msg;
    /**
     * A separate field from msg; getMsg and getMessage return different values.
     */
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    // 用户接口以 0 表示成功，其余接口以 200 表示成功
    public boolean isSuccess() {
        // Any other code, such as 401, returns false.
        return code == 0 || code == 200;
    }
}
