/*
 * Handles Pangle express interstitial events. A successful render shows the ad at once on the
 * owner's activity. Shows, clicks and dismissal are reported under "pop" and forwarded to the
 * callback.
 */
package com.ad.adcoresdk.loader;

import android.view.View;

import com.ad.adcoresdk.core.AdStatistics;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 插屏广告交互回调。
 */
class PangleNativeInteractionListener implements TTNativeExpressAd.AdInteractionListener {

    final PangleNativeLoadListener owner;

    PangleNativeInteractionListener(PangleNativeLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, int type) {
        AdStatistics.report(owner.adManager.adInfo.getSdkName(), "pop", "click");
        if (owner.callback != null) {
            owner.callback.onAdClick(view, type);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        AdStatistics.report(owner.adManager.adInfo.getSdkName(), "pop", "show");
        if (owner.callback != null) {
            owner.callback.onAdShow(view, type);
        }
    }

    @Override
    public void onAdDismiss() {
        if (owner.callback != null) {
            // Dismissal maps to onClose.
            owner.callback.onClose();
        }
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        // Relies on the load listener having stored this ad in interactionAd before it called
        // render.
        owner.adManager.interactionAd.showInteractionExpressAd(owner.activity);
    }
}
