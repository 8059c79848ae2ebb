// Plain stand-in of the GDT ad SDK (com.qq.e) for this build; not the real SDK.
package com.qq.e.comm.managers;

import android.content.Context;

/** Holds the app id given at init; nothing else. */
public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    private Context appContext;
    private String appId;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** Stores the context and app id. Always succeeds. */
    public synchronized boolean initWith(Context context, String appId) {
        this.appContext = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        return true;
    }
}
