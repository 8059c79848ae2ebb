/*
 * Receives the Pangle full-screen video load result, stores the ad on the loader and attaches the
 * interaction listener before reporting ready. It never shows the ad itself. Load errors hand the
 * slot to AdFallbackManager with code 4 and no container. Once fallback is done, they pass
 * Pangle's code and message to the callback.
 */
package com.ad.adcoresdk.loader;

import android.app.Activity;

import com.ad.adcoresdk.provider.AdListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * 全屏视频加载回调。
 */
class PangleFullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {

    final TtAdLoader adManager;
    final Activity activity;
    final AdListener callback;

    PangleFullScreenLoadListener(TtAdLoader adManager, Activity activity, AdListener callback) {
        this.adManager = adManager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        if (!com.ad.adcoresdk.core.AdFallbackManager.getInstance().isFallbackDone()) {
            com.ad.adcoresdk.core.AdFallbackManager.getInstance().loadFallbackAd(4, activity, callback, null, 0, 0);
            return;
        }
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // Stored on the loader so the ad can be shown later. Each load replaces the previous
        // reference.
        adManager.fullScreenAd = ad;
        adManager.fullScreenAd.setFullScreenVideoAdInteractionListener(
                new PangleFullScreenInteractionListener(this));
        if (callback != null) {
            // Ready is reported on load, not on onFullScreenVideoCached, which does nothing.
            callback.onAdReady();
        }
    }

    @Override
    public void onFullScreenVideoCached() {
    }
}
