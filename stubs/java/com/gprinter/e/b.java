/*
 * Stand-in for the Gprinter label-printer SDK (com.gprinter.*), which no registry serves: only
 * what BluetoothDeviceListActiviy references, under the names it uses.
 */
package com.gprinter.e;

import android.content.Context;
import android.content.SharedPreferences;

import com.gprinter.c.e;

/**
 * PortParamDataBase: the port parameters saved for each printer id (in SharedPreferences).
 */
public class b {

    private final SharedPreferences prefs;

    public b(Context context) {
        prefs = context.getSharedPreferences("gprinter_ports", Context.MODE_PRIVATE);
    }

    /** queryPortParamDataBase: the saved port of printer id, or an empty one. */
    public e a(String id) {
        e port = new e();
        port.a(prefs.getInt(id + ".type", 0));
        port.a(prefs.getString(id + ".bluetooth", ""));
        port.c(prefs.getString(id + ".ip", ""));
        port.b(prefs.getInt(id + ".port", 0));
        port.b(prefs.getString(id + ".usb", ""));
        return port;
    }

    /** deleteDataBase. */
    public void b(String id) {
        prefs.edit().remove(id + ".type").remove(id + ".bluetooth").remove(id + ".ip").remove(id + ".port")
                .remove(id + ".usb").apply();
    }

    /** insertPortParam. */
    public void a(int id, e port) {
        prefs.edit().putInt(id + ".type", port.d()).putString(id + ".bluetooth", port.a()).putString(id + ".ip", port.c())
                .putInt(id + ".port", port.e()).putString(id + ".usb", port.b()).apply();
    }
}
