/*
 * Wraps the result string of an operation's answer; result has only a getter.
 */
package com.example.electronic.xixincontract.bean;

/**
 * The data of an operation's answer; callers only look at success or failure.
 */
public class ReturnTestBean {

    private String result;

    public String getResult() {
        return result;
    }
}
