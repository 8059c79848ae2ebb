/*
 * Handles render and interaction events for a Pangle express banner. It reads the callback, the
 * container and the loader's adInfo through the load listener that created it. Shows and clicks
 * are reported under "banner" and forwarded with the SDK's view and type.
 */
package com.ad.adcoresdk.loader;

import android.view.View;

import com.ad.adcoresdk.core.AdStatistics;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 横幅广告渲染回调。
 */
class PangleBannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    final PangleBannerLoadListener owner;

    PangleBannerInteractionListener(PangleBannerLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, int type) {
        AdStatistics.report(owner.adManager.adInfo.getSdkName(), "banner", "click");
        if (owner.callback != null) {
            owner.callback.onAdClick(view, type);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        AdStatistics.report(owner.adManager.adInfo.getSdkName(), "banner", "show");
        if (owner.callback != null) {
            owner.callback.onAdShow(view, type);
        }
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        // The SDK passes the message before the code, while the callback takes the code first.
        // Render failures go straight to the callback, with no fallback.
        if (owner.callback != null) {
            owner.callback.onError(code, message);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        if (owner.callback != null) {
            owner.callback.onAdReady();
        }
        // The callback is told the ad is ready first. Then the rendered view replaces whatever the
        // container held.
        owner.container.removeAllViews();
        owner.container.addView(view);
    }
}
