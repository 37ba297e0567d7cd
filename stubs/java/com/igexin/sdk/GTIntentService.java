// Stand-in for com.igexin.sdk.GTIntentService (Getui push SDK), which no registry serves: the base of the
// app's service that receives push events. Nothing sends it any here (see PushManager).
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GTIntentService extends IntentService {
    public GTIntentService() {
        super("GTIntentService");
    }

    /** Called with the id the push cloud gives this device. */
    public abstract void onReceiveClientId(Context context, String clientId);

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
