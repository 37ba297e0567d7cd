/*
 * Serializable, so it can pass between screens as an extra. The ID card fields have both getters
 * and setters, so a screen can read the recognized values, let the user change them and write them
 * back. userName, userType and idCard can only be set. userId and realNameCertification can only
 * be read and stay null unless filled by reflection. version comes only from the constructor.
 */
package com.example.electronic.sealsignbao.bean.request;

import java.io.Serializable;

/**
 * The confirmed ID card data of a real-name submission (extra RealNameVerifiBean).
 */
public class RealNameVerifiBean implements Serializable {

    /**
     * Set once by the constructor and never read through an accessor.
     */
    private String version;
    private String userName;
    private String userType;
    private String idCard;
    private String gender;
    private String nation;
    private String birthDate;
    private String address;
    private String issuingAuthority;
    private String issuingDate;
    private String expiryDate;
    /**
     * Picture file ids kept with the text fields, so one extra carries the whole submission.
     */
    private String idCardFront;
    private String idCardBack;
    /**
     * No setter: code that builds this object cannot fill userId or realNameCertification.
     */
    private String userId;
    private String realNameCertification;

    public RealNameVerifiBean(String version) {
        this.version = version;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public String getIssuingDate() {
        return issuingDate;
    }

    public void setIssuingDate(String issuingDate) {
        this.issuingDate = issuingDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public String getIdCardBack() {
        return idCardBack;
    }

    public void setIdCardBack(String idCardBack) {
        this.idCardBack = idCardBack;
    }

    public String getUserId() {
        return userId;
    }

    public String getRealNameCertification() {
        return realNameCertification;
    }
}
