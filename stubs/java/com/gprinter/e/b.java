/*
 * Stand-in for the Gprinter label-printer SDK (com.gprinter.*), which no registry serves: only
 * what ContractSignDetailActivity needs to compile (it starts BluetoothDeviceListActiviy); the
 * printer issue extends it.
 */
package com.gprinter.e;

import android.content.Context;

import com.gprinter.c.e;

import java.util.HashMap;
import java.util.Map;

/** PortParamDataBase: the saved port of each printer id (kept in memory here). */
public class b {

    private static final Map<String, e> SAVED = new HashMap<>();

    public b(Context context) {
    }

    /** queryPortParamDataBase: the saved port, or an empty one. */
    public e a(String printerId) {
        e saved = SAVED.get(printerId);
        return saved == null ? new e() : saved;
    }

    /** deleteDataBase. */
    public void b(String printerId) {
        SAVED.remove(printerId);
    }

    /** insertPortParam. */
    public void a(int printerId, e port) {
        SAVED.put(String.valueOf(printerId), port);
    }
}
