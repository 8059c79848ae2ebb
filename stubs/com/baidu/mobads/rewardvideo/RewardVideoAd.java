// Plain stand-in of the Baidu ad SDK (com.baidu.mobads) for this build; not the real SDK.
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.BaiduStandIn;

/**
 * Reward video. load() answers on the main looper: onAdFailed for an empty placeId, else
 * onVideoDownloadSuccess. show() shows the placeholder full screen (onAdShow). The 3 s timer ends
 * it as watched (playCompletion, onAdClose(1)); a click (onAdClick) or back ends it early
 * (onAdClose with the share played). Shows once per load.
 */
public class RewardVideoAd {

    public interface RewardVideoAdListener {
        void onAdClick();

        void onAdClose(float playProgress);

        void onAdFailed(String reason);

        void onAdShow();

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void playCompletion();
    }

    private final Activity activity;
    private final String placeId;
    private final RewardVideoAdListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardVideoAd(Activity activity, String placeId, RewardVideoAdListener listener) {
        this.activity = activity;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (BaiduStandIn.isEmpty(placeId)) {
                listener.onAdFailed(BaiduStandIn.MSG_NO_AD);
                return;
            }
            loaded = true;
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new BaiduStandIn.Showing(activity, main, new BaiduStandIn.ShowEvents() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onEnded(boolean timeUp, float progress) {
                if (listener == null) {
                    return;
                }
                if (timeUp) {
                    listener.playCompletion();
                }
                listener.onAdClose(progress);
            }
        });
    }
}
