/*
 * Serves both directions. Setters fill the outgoing check result, and getters read certStatus and
 * retry from the answer; those two fields have no setters. version comes only from the
 * constructor, and every value is a string.
 */
package com.example.electronic.sealsignbao.bean.request;

import java.util.HashMap;
import java.util.Map;

/**
 * The identity check's result sent for certification, and the answer: certStatus "1" certified, retry "1" data to be
 * submitted again.
 */
public class RealNameOCRSaveBean {

    /**
     * Public and initially empty; no setter here puts anything into it.
     */
    public Map<String, String> map = new HashMap<>();
    private String version;
    private String realName;
    private String idCard;
    /**
     * score is kept as a string, not a number, so any arithmetic on it needs parsing first.
     */
    private String score;
    private String faceLiveness;
    private String faceImgI;
    private String openid;
    private String secret;
    /**
     * certStatus and retry are text, so compare them as strings, for example
     * "1".equals(getRetry()).
     */
    private String certStatus;
    private String retry;

    public RealNameOCRSaveBean(String version) {
        this.version = version;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setFaceLiveness(String faceLiveness) {
        this.faceLiveness = faceLiveness;
    }

    public void setFaceImgI(String faceImgI) {
        this.faceImgI = faceImgI;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getCertStatus() {
        return certStatus;
    }

    public String getRetry() {
        return retry;
    }
}
