/*
 * Relays GDT splash events to AdListener and reports shows and clicks under the "open" category. A
 * splash that fails to load goes to AdFallbackManager with code 3 and the same container, so a
 * fallback splash can fill it. After fallback is done, the callback receives error -1 instead.
 */
package com.ad.adcoresdk.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.ad.adcoresdk.core.AdStatistics;
import com.ad.adcoresdk.provider.AdListener;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

class SplashListener implements SplashADListener {

    final GdtAdapter loader;
    final AdListener callback;
    final Activity activity;
    final ViewGroup container;

    SplashListener(GdtAdapter loader, AdListener callback, Activity activity, ViewGroup container) {
        this.loader = loader;
        this.callback = callback;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onADDismissed() {
        // Dismissal is delivered as onError with code -1 and message "onADDismissed", not as
        // onClose.
        if (callback != null) {
            callback.onError(-1, "onADDismissed");
        }
    }

    @Override public void onADPresent() { }
    @Override public void onADTick(long l) { }

    @Override
    public void onADClicked() {
        AdStatistics.report(loader.adInfo.getSdkName(), "open", "click");
        if (callback != null) {
            callback.onAdClick(null, -1);
        }
    }

    @Override
    public void onADExposure() {
        AdStatistics.report(loader.adInfo.getSdkName(), "open", "show");
        if (callback != null) {
            callback.onAdShow(null, -1);
        }
    }

    @Override
    public void onADLoaded(long l) {
        if (callback != null) {
            callback.onAdReady();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (!com.ad.adcoresdk.core.AdFallbackManager.getInstance().isFallbackDone()) {
            com.ad.adcoresdk.core.AdFallbackManager.getInstance().loadFallbackAd(3, activity, callback, container, 0, 0);
        } else if (callback != null) {
            callback.onError(-1, "onNoAD");
        }
    }
}
