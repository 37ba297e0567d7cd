/*
 * Stores one QueryUserBean as Gson JSON under "userInfo" in the "user_info" prefs, and getUserInfo
 * never returns null.
 */
package com.example.electronic.xixin.uitl;

import android.content.Context;

import com.example.electronic.xixin.baen.QueryUserBean;
import com.google.gson.Gson;

/**
 * The last profile the server gave (com.shuige.user.getByUserId), kept as JSON in
 * SharedPreferences. Before any is saved it is an empty profile with no data.
 */
public class UserInfoCache {

    private static final String KEY = "userInfo";

    public static QueryUserBean getUserInfo(Context context) {
        String json = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(KEY, null);
        // A stored JSON "null" also parses to null and so falls through to the empty bean.
        QueryUserBean bean = json == null ? null : new Gson().fromJson(json, QueryUserBean.class);
        return bean == null ? new QueryUserBean() : bean;
    }

    public static void saveUserInfo(Context context, QueryUserBean bean) {
        // Saving null removes the key, so the next read gives an empty bean.
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString(KEY, bean == null ? null : new Gson().toJson(bean)).apply();
    }
}
