// Plain stand-in of the GDT ad SDK (com.qq.e) for this build; not the real SDK.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.GdtStandIn;
import com.qq.e.comm.util.AdError;

/**
 * Interstitial. loadAD answers on the main looper: onNoAD for an empty posId, else onADReceive
 * then onVideoCached. show() puts the placeholder in a full-screen dialog (onADOpened,
 * onADExposure); a click (onADClicked), back, close() or the 3 s timer close it (onADClosed).
 * Shows once per load.
 */
public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private VideoOption videoOption;
    private int videoPlayPolicy = VideoOption.VideoPlayPolicy.UNKNOWN;
    private boolean loaded;
    private boolean destroyed;
    private GdtStandIn.Showing showing;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setVideoPlayPolicy(int policy) {
        this.videoPlayPolicy = policy;
    }

    public void loadAD() {
        if (destroyed) {
            return;
        }
        main.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (GdtStandIn.isEmpty(posId)) {
                listener.onNoAD(new AdError(GdtStandIn.ERROR_NO_AD, GdtStandIn.MSG_NO_AD));
                return;
            }
            loaded = true;
            listener.onADReceive();
            if (!destroyed) {
                listener.onVideoCached();
            }
        });
    }

    public void show() {
        if (destroyed || !loaded || showing != null) {
            return;
        }
        showing = new GdtStandIn.Showing(activity, main, new GdtStandIn.ShowEvents() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onADOpened();
                    listener.onADExposure();
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onADClicked();
                }
            }

            @Override
            public void onEnded(boolean timeUp) {
                if (listener != null) {
                    listener.onADClosed();
                }
            }
        });
    }

    /** Closes a showing ad (onADClosed); does nothing otherwise. */
    public void close() {
        if (showing != null) {
            showing.end(false);
        }
    }

    /** Drops the ad without further callbacks. */
    public void destroy() {
        destroyed = true;
        if (showing != null) {
            showing.cancel();
        }
        main.removeCallbacksAndMessages(null);
    }
}
