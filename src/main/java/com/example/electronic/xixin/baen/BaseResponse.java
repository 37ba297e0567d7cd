/*
 * Holds just code and msg, with getters only, so its values come solely from the parsed answer.
 */
package com.example.electronic.xixin.baen;

/**
 * An answer whose data is only read as a whole.
 */
public class BaseResponse {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
