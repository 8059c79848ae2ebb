// Plain stand-in of the GDT ad SDK (com.qq.e) for this build; not the real SDK.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.GdtStandIn;
import com.qq.e.comm.util.AdError;

/**
 * Reward video. loadAD answers on the main looper: onError for an empty posId, else onADLoad then
 * onVideoCached. showAD shows the placeholder full screen (onADShow, onADExpose). The 3 s timer
 * ends it as watched (onVideoComplete, onReward, onADClose); a click (onADClick) or back ends it
 * early (onADClose only). Shows once per load.
 */
public class RewardVideoAD {

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final boolean volumeOn;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private GdtStandIn.Showing showing;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void loadAD() {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (GdtStandIn.isEmpty(posId)) {
                listener.onError(new AdError(GdtStandIn.ERROR_NO_AD, GdtStandIn.MSG_NO_AD));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        if (!loaded || showing != null) {
            return;
        }
        Activity host = activity != null ? activity
                : (context instanceof Activity ? (Activity) context : null);
        showing = new GdtStandIn.Showing(host, main, new GdtStandIn.ShowEvents() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onADShow();
                    listener.onADExpose();
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onADClick();
                }
            }

            @Override
            public void onEnded(boolean timeUp) {
                if (listener == null) {
                    return;
                }
                if (timeUp) {
                    listener.onVideoComplete();
                    listener.onReward();
                }
                listener.onADClose();
            }
        });
    }
}
