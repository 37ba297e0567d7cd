/*
 * Carries an ID card's text fields together with the file ids of its front and back pictures. It
 * is Serializable, so the whole object can travel as an intent extra. The text fields have getters
 * only and stay null unless filled by reflection. cardFront and cardReverse also have setters, so
 * the picture ids can be attached after the object is built.
 */
package com.example.electronic.sealsignbao.bean;

import java.io.Serializable;

/**
 * An ID card as read from its two pictures (extra IDCARD), with the pictures' file ids.
 */
public class UserIdCardData implements Serializable {

    private String name;
    private String idCardNo;
    private String gender;
    private String nation;
    private String birthDate;
    private String address;
    private String issuingAuthority;
    private String issuingDate;
    private String expiryDate;
    /**
     * The front picture's file id; cardReverse holds the back's.
     */
    private String cardFront;
    private String cardReverse;

    public String getName() {
        return name;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getGender() {
        return gender;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getAddress() {
        return address;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public String getIssuingDate() {
        return issuingDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getCardFront() {
        return cardFront;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    public String getCardReverse() {
        return cardReverse;
    }

    public void setCardReverse(String cardReverse) {
        this.cardReverse = cardReverse;
    }
}
