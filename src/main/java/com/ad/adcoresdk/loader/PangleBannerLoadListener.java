/*
 * Receives the Pangle express banner load result, keeps the first ad on the loader and starts
 * rendering it. The rendered view reaches the container through PangleBannerInteractionListener.
 * Load errors, including an empty list, pass the slot to AdFallbackManager with code 2, the
 * container and the requested size, the same arguments the GDT banner path uses.
 */
package com.ad.adcoresdk.loader;

import android.app.Activity;
import android.view.ViewGroup;

import com.ad.adcoresdk.provider.AdListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 横幅广告加载回调。
 */
class PangleBannerLoadListener implements TTAdNative.NativeExpressAdListener {

    final TtAdLoader adManager;
    final Activity activity;
    final AdListener callback;
    final ViewGroup container;
    /**
     * Requested size. It is used here only when handing the slot to fallback.
     */
    final int width;
    final int height;

    PangleBannerLoadListener(TtAdLoader adManager, Activity activity,
                             AdListener callback, ViewGroup container, int width, int height) {
        this.adManager = adManager;
        this.activity = activity;
        this.callback = callback;
        this.container = container;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onError(int code, String message) {
        // Once fallback is done, the Pangle code and message go to the callback.
        if (!com.ad.adcoresdk.core.AdFallbackManager.getInstance().isFallbackDone()) {
            com.ad.adcoresdk.core.AdFallbackManager.getInstance().loadFallbackAd(2, activity, callback, container, width, height);
            return;
        }
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.size() == 0) {
            // Example: a null or empty list becomes onError(-1, "empty ad list"), which starts
            // fallback on the first failure.
            onError(-1, "empty ad list");
            return;
        }
        adManager.expressAd = ads.get(0);
        // Slide interval of 30000 milliseconds, that is 30 seconds.
        adManager.expressAd.setSlideIntervalTime(30000);
        // The interaction listener is set before render so that the render success or failure
        // callback reaches it.
        adManager.expressAd.setExpressInteractionListener(new PangleBannerInteractionListener(this));
        adManager.expressAd.render();
        // Only interaction type 4 gets a download listener. Every other type stops here after
        // rendering.
        if (adManager.expressAd.getInteractionType() != 4) {
            return;
        }
        adManager.expressAd.setDownloadListener(new PangleBannerDownloadListener(this));
    }
}
