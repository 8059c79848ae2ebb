// Plain stand-in of the Pangle ad SDK (com.bytedance.sdk.openadsdk) for this build; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Full-screen video. showFullScreenVideoAd shows the placeholder full screen (onAdShow). The 3 s
 * timer ends it as watched (onVideoComplete, onAdClose); a click (onAdVideoBarClick) or back
 * ends it early (onAdClose). Shows once. onSkippedVideo never runs: there is no skip button.
 */
final class StandInFullScreenVideoAd implements TTFullScreenVideoAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;
    private PangleStandIn.Showing showing;

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        if (showing != null) {
            return;
        }
        showing = new PangleStandIn.Showing(activity, null, main, new PangleStandIn.ShowEvents() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }

            @Override
            public void onEnded(boolean timeUp) {
                if (listener == null) {
                    return;
                }
                if (timeUp) {
                    listener.onVideoComplete();
                }
                listener.onAdClose();
            }
        });
    }
}
