/*
 * Initialises the Pangle SDK at most once through a static flag and guards access to its manager.
 * init must be called before getAdManager, which otherwise throws a RuntimeException. Later init
 * calls are ignored, including ones with a different app id.
 */
package com.ad.adcoresdk.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class PangleSdkInit {

    private static boolean initialized = false;

    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    private static TTAdConfig buildConfig(Context context, String appId) {
        // Builds the SDK config: texture view playback, a dark title bar, notifications and
        // screen-lock pages allowed, and debug off. It also allows direct downloads in the Wi-Fi
        // and 3G network states and enables multi-process support.
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName("WIFI增强极速版")
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(
                        TTAdConstant.NETWORK_STATE_WIFI,
                        TTAdConstant.NETWORK_STATE_3G)
                .supportMultiProcess(true)
                .needClearTaskReset()
                .build();
    }

    private static void initOnce(Context context, String appId) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context, appId));
            // The flag is set only after TTAdSdk.init returns. If init throws, the next call tries
            // again.
            initialized = true;
        }
    }

    public static void init(Context context, String appId) {
        initOnce(context, appId);
    }
}
