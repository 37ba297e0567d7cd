// Stand-in for com.igexin.sdk.PushManager (Getui push SDK), which no registry serves. There is no push cloud
// here, so initialising starts nothing and no message or client id ever arrives.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** pushService: the app's push Service class. */
    public void initialize(Context context, Class<?> pushService) {
    }

    /** intentService: the app's GTIntentService subclass that would receive the client id and messages. */
    public void registerPushIntentService(Context context, Class<?> intentService) {
    }
}
