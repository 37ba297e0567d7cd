/*
 * A write-only request item: setters and no getters, so the two fields are read only through field
 * access.
 */
package com.example.electronic.sealsignbao.bean.request;

/**
 * One ID card picture to read: its file id and side ("front" or "back").
 */
public class IdCardBean {

    private String picContent;
    private String idCardSide;

    public void setPicContent(String picContent) {
        this.picContent = picContent;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }
}
