/*
 * Forwards Pangle splash interaction events to the load listener's callback. Shows and clicks are
 * reported under "open", the category the GDT splash path also uses.
 */
package com.ad.adcoresdk.loader;

import android.view.View;

import com.ad.adcoresdk.core.AdStatistics;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 开屏广告交互回调。
 */
class PangleSplashInteractionListener implements TTSplashAd.AdInteractionListener {

    final PangleSplashLoadListener owner;

    PangleSplashInteractionListener(PangleSplashLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, int type) {
        AdStatistics.report(owner.adManager.adInfo.getSdkName(), "open", "click");
        if (owner.callback != null) {
            owner.callback.onAdClick(view, type);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        AdStatistics.report(owner.adManager.adInfo.getSdkName(), "open", "show");
        if (owner.callback != null) {
            owner.callback.onAdShow(view, type);
        }
    }

    @Override
    public void onAdSkip() {
        if (owner.callback != null) {
            // A skip is signalled as onAdLoaded.
            owner.callback.onAdLoaded();
        }
    }

    @Override
    public void onAdTimeOver() {
        if (owner.callback != null) {
            // The end of the countdown is signalled as error -1 "onAdTimeOver", not as onClose.
            owner.callback.onError(-1, "onAdTimeOver");
        }
    }
}
