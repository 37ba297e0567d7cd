/*
 * Describes one template in the server's list: its id, its display name and the key it is stored
 * under, all read-only strings.
 */
package com.example.electronic.xixincontract.bean;

/**
 * One contract template the server offers (getTemplateList).
 */
public class ContractTemplateListBean {
    private String templateId;
    private String templateName;
    private String keyId;

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    /** The id the template is stored under; createDocSignProcess takes it as contractTemplateId. */
    public String getKeyId() {
        return keyId;
    }
}
