/*
 * Forwards Pangle full-screen video events to the load listener's callback. Shows and clicks are
 * reported under "sp", the category GDT reward video also uses.
 */
package com.ad.adcoresdk.loader;

import com.ad.adcoresdk.core.AdStatistics;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * 全屏视频交互回调。
 */
class PangleFullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    final PangleFullScreenLoadListener owner;

    PangleFullScreenInteractionListener(PangleFullScreenLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdVideoBarClick() {
        AdStatistics.report(owner.adManager.adInfo.getSdkName(), "sp", "click");
        if (owner.callback != null) {
            owner.callback.onAdClick(null, -1);
        }
    }

    @Override
    public void onSkippedVideo() {
        if (owner.callback != null) {
            // A skip is signalled as onAdLoaded, not as a close or an error.
            owner.callback.onAdLoaded();
        }
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onAdClose() {
        if (owner.callback != null) {
            owner.callback.onClose();
        }
    }

    @Override
    public void onAdShow() {
        AdStatistics.report(owner.adManager.adInfo.getSdkName(), "sp", "show");
        if (owner.callback != null) {
            // Passes type 1 with a null view, where most other show events in these listeners pass
            // -1.
            owner.callback.onAdShow(null, 1);
        }
    }
}
