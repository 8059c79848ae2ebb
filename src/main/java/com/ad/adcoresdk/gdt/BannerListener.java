/*
 * Turns the GDT unified banner's callbacks into calls on the shared AdListener, and reports shows
 * and clicks to AdStatistics under the "banner" category. A load failure first hands the slot to
 * AdFallbackManager with the same container and size. It reaches the callback as an error only
 * once that manager reports fallback done. The adapter reference gives the listener the adInfo it
 * reports with and the banner view it destroys before falling back.
 */
package com.ad.adcoresdk.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.ad.adcoresdk.core.AdStatistics;
import com.ad.adcoresdk.provider.AdListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

class BannerListener implements UnifiedBannerADListener {

    /**
     * Owning adapter. Its bannerView field must hold the view this listener was built for, since
     * onNoAD destroys it.
     */
    final GdtAdapter loader;
    final Activity activity;
    final AdListener callback;
    final ViewGroup container;
    /**
     * Width and height are not applied to the banner. They are kept only to pass on to the
     * fallback load.
     */
    final int width;
    final int height;

    BannerListener(GdtAdapter loader, Activity activity, AdListener callback,
                   ViewGroup container, int width, int height) {
        this.loader = loader;
        this.activity = activity;
        this.callback = callback;
        this.container = container;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onADReceive() {
        if (callback != null) {
            callback.onAdReady();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Code 2 is the same value the Pangle banner load listener passes. The early return means
        // the callback gets no error for the first failure.
        if (!com.ad.adcoresdk.core.AdFallbackManager.getInstance().isFallbackDone()) {
            loader.bannerView.destroy();
            com.ad.adcoresdk.core.AdFallbackManager.getInstance().loadFallbackAd(2, activity, callback, container, width, height);
            return;
        }
        if (callback != null) {
            callback.onError(-1, "onNoAD");
        }
    }

    @Override
    public void onADExposure() {
        AdStatistics.report(loader.adInfo.getSdkName(), "banner", "show");
        if (callback != null) {
            callback.onAdShow(null, -1);
        }
    }

    @Override
    public void onADClosed() {
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    public void onADClicked() {
        AdStatistics.report(loader.adInfo.getSdkName(), "banner", "click");
        if (callback != null) {
            callback.onAdClick(null, -1);
        }
    }

    @Override public void onADLeftApplication() { }
    @Override public void onADOpenOverlay() { }
    @Override public void onADCloseOverlay() { }
}
