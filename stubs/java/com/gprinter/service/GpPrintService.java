/*
 * Stand-in for the Gprinter label-printer SDK (com.gprinter.*), which no registry serves: only
 * what ContractSignDetailActivity references, under the names it uses; the printer issue extends it.
 */
package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The printer service the detail screen binds; it has no printer behind it yet. */
public class GpPrintService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
