// Plain stand-in of the Pangle ad SDK (com.bytedance.sdk.openadsdk) for this build; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Entry point: init keeps the config; getAdManager gives the one manager. */
public final class TTAdSdk {

    private static final TTAdManager MANAGER = context -> new StandInAdNative(context);

    private static Context appContext;
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static synchronized void init(Context context, TTAdConfig adConfig) {
        appContext = context == null ? null : context.getApplicationContext();
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
