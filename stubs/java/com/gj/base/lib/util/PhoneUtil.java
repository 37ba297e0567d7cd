// Stand-in for com.gj.base.lib.util.PhoneUtil of the project's com.gj.base.lib module, which no registry serves.
package com.gj.base.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtil {
    /** Opens the dialer with the number filled in (the user places the call; no CALL_PHONE permission). */
    public static void call(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
