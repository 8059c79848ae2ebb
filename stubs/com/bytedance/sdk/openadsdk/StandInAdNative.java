// Plain stand-in of the Pangle ad SDK (com.bytedance.sdk.openadsdk) for this build; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** The loader behind TTAdManager.createAdNative. */
final class StandInAdNative implements TTAdNative {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    StandInAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, false);
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, true);
    }

    private void loadExpress(final AdSlot adSlot, final NativeExpressAdListener listener, final boolean banner) {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (PangleStandIn.noAd(adSlot)) {
                listener.onError(PangleStandIn.ERROR_NO_AD, PangleStandIn.MSG_NO_AD);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            int count = Math.max(1, adSlot.getAdCount());
            for (int i = 0; i < count; i++) {
                ads.add(new StandInExpressAd(context, adSlot, banner));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (PangleStandIn.noAd(adSlot)) {
                listener.onError(PangleStandIn.ERROR_NO_AD, PangleStandIn.MSG_NO_AD);
                return;
            }
            listener.onFullScreenVideoAdLoad(new StandInFullScreenVideoAd());
            main.post(listener::onFullScreenVideoCached);
        });
    }

    /** Answers at once, so onTimeout never runs. */
    @Override
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeoutMs) {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (PangleStandIn.noAd(adSlot)) {
                listener.onError(PangleStandIn.ERROR_NO_AD, PangleStandIn.MSG_NO_AD);
                return;
            }
            listener.onSplashAdLoad(new StandInSplashAd(context));
        });
    }
}
