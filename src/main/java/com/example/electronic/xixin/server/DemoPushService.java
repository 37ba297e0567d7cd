/*
 * Empty Service whose class is given to the push SDK.
 */
package com.example.electronic.xixin.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service class handed to the Getui SDK (PushManager.initialize in BaseApplication). It binds
 * nothing itself.
 */
public class DemoPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Null refuses every bind request.
        return null;
    }
}
