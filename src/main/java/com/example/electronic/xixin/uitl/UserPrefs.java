/*
 * Holds one shared instance over the "user_prefs" file and offers typed getters and setters for
 * session values and switches. Setters write with apply, so the next read sees the value at once
 * while the disk write finishes later. Unset strings read as "", except the phone, which reads as
 * null. Unset switches read as 0.
 */
package com.example.electronic.xixin.uitl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's session and switches, kept in SharedPreferences.
 */
public class UserPrefs {

    private static UserPrefs instance;
    /**
     * Kept so getInstance can compare it with the caller's application context.
     */
    private final Context app;
    private final SharedPreferences sp;

    private UserPrefs(Context context) {
        app = context.getApplicationContext();
        sp = app.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    /** The prefs of the running application. */
    public static synchronized UserPrefs getInstance(Context context) {
        // The comparison is by reference: a caller with a different application context replaces
        // the shared instance instead of reusing it.
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new UserPrefs(context);
        }
        return instance;
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    public void setToken(String token) {
        sp.edit().putString("token", token).apply();
    }

    public String getLoginName() {
        return sp.getString("loginName", "");
    }

    public void setLoginName(String loginName) {
        sp.edit().putString("loginName", loginName).apply();
    }

    public String getUserId() {
        return sp.getString("userId", "");
    }

    public void setUserId(String userId) {
        sp.edit().putString("userId", userId).apply();
    }

    public void setUserPic(String userPic) {
        sp.edit().putString("userPic", userPic).apply();
    }

    public String getPhone() {
        // Unlike the other strings, an unset phone is null, so callers must check for it.
        return sp.getString("phone", null);
    }

    public void setPhone(String phone) {
        sp.edit().putString("phone", phone).apply();
    }

    /** Face login: 1 on, 0 off. */
    public int getLoginFaceStatus() {
        return sp.getInt("loginFaceStatus", 0);
    }

    public void setLoginFaceStatus(int status) {
        sp.edit().putInt("loginFaceStatus", status).apply();
    }

    /** Face check before signing: 1 on, 0 off. */
    public int getSignFaceStatus() {
        return sp.getInt("signFaceStatus", 0);
    }

    public void setSignFaceStatus(int status) {
        sp.edit().putInt("signFaceStatus", status).apply();
    }

    /** Local face recognition: 1 on, 0 off. */
    public int getOpenCvState() {
        return sp.getInt("openCvState", 0);
    }

    public void setOpenCvState(int state) {
        sp.edit().putInt("openCvState", state).apply();
    }
}
