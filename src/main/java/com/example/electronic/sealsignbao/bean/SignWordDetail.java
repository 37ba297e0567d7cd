/*
 * code and msg are strings, so a status check compares text, not numbers; data stays null when the
 * text has no template.
 */
package com.example.electronic.sealsignbao.bean;

import com.example.electronic.xixincontract.bean.ContractTemplateInfoBean;

/**
 * showTemplate's answer read from its text: code, msg and the template.
 */
public class SignWordDetail {
    private String code;
    private String msg;
    private ContractTemplateInfoBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ContractTemplateInfoBean getData() {
        return data;
    }
}
