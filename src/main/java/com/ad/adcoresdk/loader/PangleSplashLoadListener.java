/*
 * Receives the Pangle splash load result and puts the splash view into the container. It then
 * attaches the interaction listener, plus a download listener for interaction type 4. Errors hand
 * the slot to AdFallbackManager with code 3 and the container, as the GDT splash path does. A
 * timeout goes straight to the callback as error -1, without fallback. The MainThread annotations
 * mark these callbacks as expected on the UI thread, where the view changes happen.
 */
package com.ad.adcoresdk.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import com.ad.adcoresdk.provider.AdListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 开屏广告加载回调。
 */
class PangleSplashLoadListener implements TTAdNative.SplashAdListener {

    final TtAdLoader adManager;
    final Activity activity;
    final AdListener callback;
    final ViewGroup container;

    PangleSplashLoadListener(TtAdLoader adManager, Activity activity,
                             AdListener callback, ViewGroup container) {
        this.adManager = adManager;
        this.activity = activity;
        this.callback = callback;
        this.container = container;
    }

    @MainThread
    @Override
    public void onError(int code, String message) {
        if (!com.ad.adcoresdk.core.AdFallbackManager.getInstance().isFallbackDone()) {
            com.ad.adcoresdk.core.AdFallbackManager.getInstance().loadFallbackAd(3, activity, callback, container, 0, 0);
            return;
        }
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    @MainThread
    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // A null ad ends here and the callback is not told.
        if (ad == null) {
            return;
        }
        View splashView = ad.getSplashView();
        // Without a view or a container nothing is attached, and the callback just hears ready.
        // When the view is attached, onAdReady is not called here.
        if (splashView == null || container == null) {
            if (callback != null) {
                callback.onAdReady();
            }
        } else {
            container.removeAllViews();
            container.addView(splashView);
        }
        // Set on both branches, so shows, clicks and skips are reported even when no view was
        // attached.
        ad.setSplashInteractionListener(new PangleSplashInteractionListener(this));
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new PangleSplashDownloadListener(this));
        }
    }

    @MainThread
    @Override
    public void onTimeout() {
        if (callback != null) {
            callback.onError(-1, "onTimeout");
        }
    }
}
