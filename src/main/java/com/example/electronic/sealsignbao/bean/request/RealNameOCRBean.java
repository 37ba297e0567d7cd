/*
 * version is fixed at construction and the pictures are added later with setIdCards; with no
 * getters, the fields are read only through field access.
 */
package com.example.electronic.sealsignbao.bean.request;

import java.util.List;

/**
 * Request to read the fields of an ID card from its pictures.
 */
public class RealNameOCRBean {

    private String version;
    private List<IdCardBean> idCards;

    public RealNameOCRBean(String version) {
        this.version = version;
    }

    public void setIdCards(List<IdCardBean> idCards) {
        this.idCards = idCards;
    }
}
