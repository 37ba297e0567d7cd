/*
 * Read-only holder of a contract's id, file name, type, type name, state, page files and signers.
 * The signers use the SignContacts type from the me.itangqi.greendao package, so they share a type
 * with the code that handles those contacts. No field has a setter.
 */
package com.example.electronic.xixincontract.bean;

import java.util.List;

import me.itangqi.greendao.SignContacts;

/**
 * A contract being prepared for signing: what photoSignProcess, createDocSignProcess and
 * getContractDraft answer.
 */
public class ContractData {
    private String contractId;
    private String fileName;
    private String contractType;
    private String typeName;
    private String state;
    private List<String> files;
    private List<SignContacts> signers;

    public String getContractId() {
        return contractId;
    }

    public String getFileName() {
        return fileName;
    }

    /** "0" made from photos, "1" from a template. */
    public String getContractType() {
        return contractType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getState() {
        return state;
    }

    /** Page images: ids under UrlConfig.ehFileViewBase. */
    public List<String> getFiles() {
        return files;
    }

    public List<SignContacts> getSigners() {
        return signers;
    }
}
