/*
 * Keeps recent login accounts as one comma-joined string under "accounts" in the "sessions" prefs,
 * newest first. sp stays null until onLoginSuccess or getAccounts(context) has run, so one of
 * those must come first.
 */
package com.example.electronic.xixin.uitl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Accounts that have logged in on this device, newest first (the login screen's drop-down).
 */
public class SessionUtil {

    private static SharedPreferences sp;

    public static void onLoginSuccess(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("sessions", Context.MODE_PRIVATE);
    }

    /**
     * Before sp is set this does nothing. An account already stored moves to the front: stored
     * "b,a" with record("a") becomes "a,b".
     */
    public static void record(String account) {
        if (sp == null || TextUtils.isEmpty(account)) {
            return;
        }
        List<String> accounts = getAccounts(null);
        accounts.remove(account);
        accounts.add(0, account);
        save(accounts);
    }

    public static List<String> getAccounts(Context context) {
        if (context != null) {
            onLoginSuccess(context);
        }
        String all = sp.getString("accounts", "");
        // Splitting on commas means an account containing a comma comes back as several entries.
        return all.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(all.split(",")));
    }

    public static void remove(Context context, String account) {
        List<String> accounts = getAccounts(context);
        accounts.remove(account);
        save(accounts);
    }

    private static void save(List<String> accounts) {
        sp.edit().putString("accounts", TextUtils.join(",", accounts)).apply();
    }
}
