/*
 * Immutable holder for one token string; the final field is set once in the constructor and only
 * read afterwards.
 */
package com.example.electronic.sealsignbao.realname.model;

/**
 * The face cloud's access token, fetched with Config.apiKey / secretKey.
 */
public class AccessToken {

    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
