// Plain stand-in of the Baidu ad SDK (com.baidu.mobads) for this build; not the real SDK.
package com.baidu.mobads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Interstitial. loadAd answers on the main looper: onAdFailed for an empty placeId, else
 * onAdReady, after which isAdReady() is true. showAd shows the placeholder full screen
 * (onAdPresent); a click (onAdClick), back or the 3 s timer close it (onAdDismissed), and it may
 * then be loaded again. loadAd is ignored while a load is pending, an ad is ready or showing, or
 * after destroy().
 */
public class InterstitialAd {

    private static final int IDLE = 0;
    private static final int LOADING = 1;
    private static final int READY = 2;
    private static final int SHOWING = 3;
    private static final int DESTROYED = 4;

    private final Activity activity;
    private final String placeId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private int state = IDLE;
    private BaiduStandIn.Showing showing;

    public InterstitialAd(Activity activity, String placeId) {
        this.activity = activity;
        this.placeId = placeId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (state != IDLE) {
            return;
        }
        state = LOADING;
        main.post(() -> {
            if (state != LOADING) {
                return;
            }
            if (BaiduStandIn.isEmpty(placeId)) {
                state = IDLE;
                if (listener != null) {
                    listener.onAdFailed(BaiduStandIn.MSG_NO_AD);
                }
                return;
            }
            state = READY;
            if (listener != null) {
                listener.onAdReady();
            }
        });
    }

    public boolean isAdReady() {
        return state == READY;
    }

    public void showAd(Activity host) {
        if (state != READY) {
            return;
        }
        state = SHOWING;
        showing = new BaiduStandIn.Showing(host != null ? host : activity, main, new BaiduStandIn.ShowEvents() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdPresent();
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClick(InterstitialAd.this);
                }
            }

            @Override
            public void onEnded(boolean timeUp, float progress) {
                state = IDLE;
                showing = null;
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
    }

    /** Drops the ad without further callbacks; later loads are ignored. */
    public void destroy() {
        state = DESTROYED;
        if (showing != null) {
            showing.cancel();
            showing = null;
        }
        main.removeCallbacksAndMessages(null);
    }
}
