/*
 * Receives the Pangle express interstitial load result, stores the first ad in the loader's
 * interactionAd and renders it. PangleNativeInteractionListener then shows it on render success,
 * so loading leads straight to display. Errors pass the slot to AdFallbackManager with code 1 and
 * no container, matching the GDT interstitial path. They reach the callback with Pangle's code
 * only after fallback is done.
 */
package com.ad.adcoresdk.loader;

import android.app.Activity;

import com.ad.adcoresdk.provider.AdListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 插屏广告加载回调。
 */
class PangleNativeLoadListener implements TTAdNative.NativeExpressAdListener {

    final TtAdLoader adManager;
    final Activity activity;
    final AdListener callback;

    PangleNativeLoadListener(TtAdLoader adManager, Activity activity, AdListener callback) {
        this.adManager = adManager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        if (!com.ad.adcoresdk.core.AdFallbackManager.getInstance().isFallbackDone()) {
            com.ad.adcoresdk.core.AdFallbackManager.getInstance().loadFallbackAd(1, activity, callback, null, 0, 0);
            return;
        }
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty result is handled as a load error.
        if (ads == null || ads.size() == 0) {
            onError(-1, "empty ad list");
            return;
        }
        // Must be assigned before render, because the render callback shows the ad through this
        // field.
        adManager.interactionAd = ads.get(0);
        adManager.interactionAd.setExpressInteractionListener(
                new PangleNativeInteractionListener(this));
        adManager.interactionAd.getInteractionType();
        adManager.interactionAd.render();
    }
}
