// Plain stand-in of the Baidu ad SDK (com.baidu.mobads) for this build; not the real SDK.
package com.baidu.mobads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Splash. Constructing it starts the request, answered on the main looper: onAdFailed for an
 * empty placeId or a null container; else the placeholder fills the container and onAdPresent
 * runs. A click runs onAdClick (when canClick). After 3 s the placeholder is removed and
 * onAdDismissed runs. destroy() drops pending callbacks and the placeholder.
 */
public class SplashAd {

    private final SplashAdListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TextView view;
    private boolean destroyed;

    public SplashAd(Activity activity, final ViewGroup container, SplashAdListener listener,
                    final String placeId, final boolean canClick) {
        this.listener = listener;
        main.post(() -> load(container, placeId, canClick));
    }

    private void load(ViewGroup container, String placeId, boolean canClick) {
        if (destroyed || listener == null) {
            return;
        }
        if (BaiduStandIn.isEmpty(placeId)) {
            listener.onAdFailed(BaiduStandIn.MSG_NO_AD);
            return;
        }
        if (container == null) {
            listener.onAdFailed(BaiduStandIn.MSG_NO_CONTAINER);
            return;
        }
        view = BaiduStandIn.placeholder(container.getContext());
        if (canClick) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdPresent();
        main.postDelayed(() -> {
            BaiduStandIn.detach(view);
            listener.onAdDismissed();
        }, BaiduStandIn.SHOW_MS);
    }

    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
        BaiduStandIn.detach(view);
    }
}
