// Stand-in for com.zxy.tiny.Tiny (Tiny image compression), which no registry serves: the app only initialises
// it (BaseApplication), so it just keeps the application.
package com.zxy.tiny;

import android.app.Application;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();
    private Application application;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
