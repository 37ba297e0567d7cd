/*
 * Static answers about the current user's role, drawn from three places. The enterprise id and
 * list come from EntCache, the login token from UserPrefs, and real-name status and the enterprise
 * switch from a private "auth" preferences file. init must run first, since every other method
 * reads app or sp.
 */
package com.example.electronic.xixin.uitl;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

/**
 * What the logged-in user may do: the current enterprise (from EntCache), real-name status and
 * the enterprise display switch.
 */
public class AuthUtils {

    /**
     * Both stay null until init runs; calls before that throw NullPointerException.
     */
    private static Application app;
    private static SharedPreferences sp;

    public static void init(Application application) {
        app = application;
        sp = application.getSharedPreferences("auth", Application.MODE_PRIVATE);
    }

    public static String getEntId() {
        // Also needs EntCache.init to have run, because EntCache reads its own preferences.
        return EntCache.getEnterpriseId(app);
    }

    public static int getEnterpriseCount() {
        List<?> ents = EntCache.getEnterpriseList(app);
        // A list that was never saved reads back as null and counts as 0 enterprises.
        return ents == null ? 0 : ents.size();
    }

    /** The user works in an enterprise (not as a private person). */
    public static boolean isEnterpriseLogin() {
        // EntCache stores "" as the id when a login brought no enterprises, so such a user counts
        // as not logged in to an enterprise.
        return !TextUtils.isEmpty(getEntId());
    }

    /** Nobody is logged in. */
    public static boolean isGuestMode() {
        // A null or empty token both mean guest.
        return TextUtils.isEmpty(UserPrefs.getInstance(app).getToken());
    }

    public static String getEnterpriseSwitch() {
        // null until setEnterpriseSwitch has stored a value.
        return sp.getString("enterpriseSwitch", null);
    }

    public static void setEnterpriseSwitch(String enterpriseSwitch) {
        sp.edit().putString("enterpriseSwitch", enterpriseSwitch).apply();
    }

    /** "1" real name done, "2" under review, else not done. */
    public static String getRealNameStatus() {
        // Unset reads as "0", which falls in "not done".
        return sp.getString("realNameStatus", "0");
    }

    public static void setRealNameStatus(String status) {
        sp.edit().putString("realNameStatus", status).apply();
    }

    public static void setIdCard(String idCard) {
        sp.edit().putString("idCard", idCard).apply();
    }
}
