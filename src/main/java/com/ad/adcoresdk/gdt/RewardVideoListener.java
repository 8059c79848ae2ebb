/*
 * Relays GDT reward video events to AdListener and reports shows and clicks under "sp", the
 * category the Pangle full-screen listener also uses. Loading only reports ready; playback is left
 * to GdtAdapter.showAd. On error the slot goes to AdFallbackManager with code 4 and no container.
 * Once fallback is done, the SDK's own error code and message reach the callback, where the other
 * GDT listeners send -1.
 */
package com.ad.adcoresdk.gdt;

import android.app.Activity;

import com.ad.adcoresdk.core.AdStatistics;
import com.ad.adcoresdk.provider.AdListener;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

class RewardVideoListener implements RewardVideoADListener {

    final GdtAdapter loader;
    final AdListener callback;
    final Activity activity;

    RewardVideoListener(GdtAdapter loader, AdListener callback, Activity activity) {
        this.loader = loader;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onADLoad() {
        if (callback != null) {
            callback.onAdReady();
        }
    }

    @Override
    public void onADShow() {
        AdStatistics.report(loader.adInfo.getSdkName(), "sp", "show");
        if (callback != null) {
            callback.onAdShow(null, -1);
        }
    }

    @Override public void onADExpose() { }
    @Override public void onReward() { }

    @Override
    public void onADClick() {
        AdStatistics.report(loader.adInfo.getSdkName(), "sp", "click");
        if (callback != null) {
            callback.onAdClick(null, -1);
        }
    }

    @Override
    public void onVideoComplete() { }

    @Override
    public void onADClose() {
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    public void onVideoCached() { }

    @Override
    public void onError(AdError adError) {
        // Returns after starting fallback, so the callback is not also told about this failure.
        if (!com.ad.adcoresdk.core.AdFallbackManager.getInstance().isFallbackDone()) {
            com.ad.adcoresdk.core.AdFallbackManager.getInstance().loadFallbackAd(4, activity, callback, null, 0, 0);
            return;
        }
        if (callback != null) {
            callback.onError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
