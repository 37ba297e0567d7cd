/*
 * Static store over the "ent_cache" preferences for the login bean, the user's enterprise list and
 * the current enterprise and its id. saveLoginBean writes all four from one login; the getters
 * read the JSON back with Gson. init must run before any other method, since they all use sp.
 */
package com.example.electronic.xixin.uitl;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.example.electronic.xixin.baen.LoginBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The login and the enterprise the user works in, kept in SharedPreferences. A login's bean brings
 * the user's enterprises; the first one becomes the current enterprise.
 */
public class EntCache {

    /**
     * null until init runs.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("ent_cache", Context.MODE_PRIVATE);
    }

    public static void saveLoginBean(Context context, LoginBean bean) {
        sp.edit().putString("loginBean", new Gson().toJson(bean)).apply();
        // A bean without data and an empty enterprise list are handled alike below.
        List<LoginBean.EntBean> ents = bean.getData() == null ? null : bean.getData().getEntList();
        saveEnterpriseList(context, ents);
        // The first enterprise becomes current; with none, the enterprise is removed and the id is
        // set to "", which AuthUtils reads as a personal login.
        saveEnterprise(context, ents == null || ents.isEmpty() ? null : ents.get(0));
        saveEnterpriseId(context, ents == null || ents.isEmpty() ? "" : ents.get(0).getEntId());
    }

    public static void saveEnterprise(Context context, Object ent) {
        // putString with null removes the key, so a later getEnterprise reads null.
        sp.edit().putString("enterprise", ent == null ? null : new Gson().toJson(ent)).apply();
    }

    public static LoginBean.EntBean getEnterprise(Context context) {
        // Gson returns null for a null string, so this is null when no enterprise is saved.
        return new Gson().fromJson(sp.getString("enterprise", null), LoginBean.EntBean.class);
    }

    public static void saveEnterpriseId(Context context, String entId) {
        sp.edit().putString("enterpriseId", entId).apply();
    }

    public static String getEnterpriseId(Context context) {
        // Defaults to "" rather than null when unset.
        return sp.getString("enterpriseId", "");
    }

    public static void saveEnterpriseList(Context context, Object ents) {
        sp.edit().putString("enterpriseList", ents == null ? null : new Gson().toJson(ents)).apply();
    }

    public static List<LoginBean.EntBean> getEnterpriseList(Context context) {
        // null when no list has been saved; the TypeToken keeps the element type so items come
        // back as EntBean and not as maps.
        return new Gson().fromJson(sp.getString("enterpriseList", null),
                new TypeToken<List<LoginBean.EntBean>>() {}.getType());
    }

    /** Name of the current enterprise, "" where there is none. */
    public static String getName(Context context) {
        LoginBean.EntBean ent = getEnterprise(context);
        return ent == null || ent.getEntName() == null ? "" : ent.getEntName();
    }

    public static String getEquipmentCode(Context context) {
        // ANDROID_ID from the platform settings is used as the device code.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void saveLoginTime(Context context, String time) {
        sp.edit().putString("loginTime", time).apply();
    }

    public static void saveUserName(Context context, String userName) {
        sp.edit().putString("userName", userName).apply();
    }
}
