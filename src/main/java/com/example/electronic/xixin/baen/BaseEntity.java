/*
 * Generic envelope the gateway answers are parsed into. The type argument fixes how data is read,
 * e.g. BaseEntity<LoginBean.DataBean>.
 */
package com.example.electronic.xixin.baen;

/**
 * The server's answer: code "0" is success, msg its text, data the payload.
 */
public class BaseEntity<T> {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
