/*
 * Push SDK intent service; it only logs the client id it is given.
 */
package com.example.electronic.xixin.server;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;

/**
 * Receives Getui push events (registered in BaseApplication). The client id is only logged.
 */
public class DemoIntentService extends GTIntentService {
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // The id goes only to the debug log; nothing here keeps it.
        Log.d("DemoIntentService", "clientId: " + clientId);
    }
}
