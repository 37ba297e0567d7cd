/*
 * Both fields have getters only, so they stay null unless filled by reflection.
 */
package com.example.electronic.sealsignbao.bean;

/**
 * One signing certificate: its authority's name and the provider type that names it when signing.
 */
public class UserSignCerBean {

    private String providerType;
    private String caName;

    public String getProviderType() {
        return providerType;
    }

    public String getCaName() {
        return caName;
    }
}
