/*
 * Serializable record of one saved signer: who the person is, how they sign and which enterprise
 * they sign for. Every value except the row id is stored as a string.
 */
package me.itangqi.greendao;

import java.io.Serializable;

/**
 * A signer saved on this device for later contracts (table SIGN_CONTACTS, see ContactsDbUtils).
 */
public class SignContacts implements Serializable {

    /**
     * A boxed Long, so unlike a long it can be null.
     */
    private Long id;
    private String userName;
    private String userPhone;
    private String userPic;
    /**
     * userId and entId are strings even where the server sends numbers, such as SignPeopleData's
     * long entId.
     */
    private String userId;
    private String isReal;
    /**
     * signType, isReal and the enterprise fields are free strings; nothing here checks their
     * values.
     */
    private String signType;
    private String userIdSelf;
    private String entName;
    private String entId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsReal() {
        return isReal;
    }

    public void setIsReal(String isReal) {
        this.isReal = isReal;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getUserIdSelf() {
        return userIdSelf;
    }

    public void setUserIdSelf(String userIdSelf) {
        this.userIdSelf = userIdSelf;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }
}
