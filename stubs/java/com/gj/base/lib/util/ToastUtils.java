// Stand-in for com.gj.base.lib.util.ToastUtils of the project's com.gj.base.lib module, which no registry serves.
package com.gj.base.lib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
