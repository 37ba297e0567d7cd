/*
 * All three fields have getters only, so they stay null unless filled by reflection; callers must
 * handle a missing name or image id.
 */
package com.example.electronic.sealsignbao.bean;

/**
 * The user's personal seal (getSignetInfo on the signature base): its id, name and the file id of
 * its picture.
 */
public class SignBean {

    private String signetId;
    private String signetName;
    private String signetImage;

    public String getSignetId() {
        return signetId;
    }

    public String getSignetName() {
        return signetName;
    }

    public String getSignetImage() {
        return signetImage;
    }
}
