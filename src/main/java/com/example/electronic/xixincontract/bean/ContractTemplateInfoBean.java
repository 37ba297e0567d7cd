/*
 * Holds the HTML text of one contract template; htmlValue has only a getter.
 */
package com.example.electronic.xixincontract.bean;

/**
 * A contract template as showTemplate answers it: its HTML page.
 */
public class ContractTemplateInfoBean {
    private String htmlValue;

    public String getHtmlValue() {
        return htmlValue;
    }
}
