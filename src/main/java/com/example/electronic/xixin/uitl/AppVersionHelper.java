/*
 * Reads the versionName the package manager reports for this app's own package.
 */
package com.example.electronic.xixin.uitl;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version as the manifest gives it.
 */
public class AppVersionHelper {
    private final Context context;

    public AppVersionHelper(Context context) {
        this.context = context;
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields "" instead of throwing.
            return "";
        }
    }
}
