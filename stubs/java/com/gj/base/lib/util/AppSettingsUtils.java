// Stand-in for com.gj.base.lib.util.AppSettingsUtils of the project's com.gj.base.lib module, which no registry
// serves: opens this app's page in the system settings (where the user turns permissions back on).
package com.gj.base.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsUtils {
    /** Starts the app's details settings screen for a result under requestCode. */
    public static void openAppDetails(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
