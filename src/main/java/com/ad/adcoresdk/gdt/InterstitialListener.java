/*
 * Relays GDT unified interstitial events to AdListener and reports shows and clicks under the
 * "pop" category. Loading and showing are one step: the ad is shown as soon as it arrives and then
 * reported ready. A failure tears down the adapter's interstitial and passes the slot to
 * AdFallbackManager with no container and zero size. Once that manager reports fallback done, the
 * callback gets error -1 instead.
 */
package com.ad.adcoresdk.gdt;

import android.app.Activity;

import com.ad.adcoresdk.core.AdStatistics;
import com.ad.adcoresdk.provider.AdListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

class InterstitialListener implements UnifiedInterstitialADListener {

    final GdtAdapter loader;
    final AdListener callback;
    final Activity activity;

    InterstitialListener(GdtAdapter loader, AdListener callback, Activity activity) {
        this.loader = loader;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onADReceive() {
        // Shows through the adapter's field, which loadInterstitialAd set before loadAD, so it is
        // the instance this listener was built with.
        loader.interstitialAd.show();
        if (callback != null) {
            callback.onAdReady();
        }
    }

    @Override public void onVideoCached() { }
    @Override public void onADOpened() { }

    @Override
    public void onADExposure() {
        AdStatistics.report(loader.adInfo.getSdkName(), "pop", "show");
        if (callback != null) {
            callback.onAdShow(null, -1);
        }
    }

    @Override
    public void onADClicked() {
        AdStatistics.report(loader.adInfo.getSdkName(), "pop", "click");
        if (callback != null) {
            callback.onAdClick(null, -1);
        }
    }

    @Override public void onADLeftApplication() { }

    @Override
    public void onADClosed() {
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Close and destroy run before the fallback check, so the instance is released on both
        // branches.
        loader.interstitialAd.close();
        loader.interstitialAd.destroy();
        if (!com.ad.adcoresdk.core.AdFallbackManager.getInstance().isFallbackDone()) {
            // Code 1 is the same value the Pangle interstitial load listener passes.
            com.ad.adcoresdk.core.AdFallbackManager.getInstance().loadFallbackAd(1, activity, callback, null, 0, 0);
            return;
        }
        if (callback != null) {
            callback.onError(-1, "onNoAD");
        }
    }
}
