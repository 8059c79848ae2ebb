// Plain stand-in of the GDT ad SDK (com.qq.e) for this build; not the real SDK.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.GdtStandIn;
import com.qq.e.comm.util.AdError;

/**
 * Banner, itself a View. loadAD answers on the main looper: onNoAD for an empty posId; else the
 * placeholder goes inside this view and onADReceive runs, then onADExposure once this view sits
 * in a parent. A click runs onADClicked. The refresh interval is only stored; the banner never
 * closes by itself.
 */
public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int refreshSeconds;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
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
            TextView view = GdtStandIn.placeholder(getContext());
            view.setOnClickListener(v -> listener.onADClicked());
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            listener.onADReceive();
            main.post(() -> {
                if (!destroyed && getParent() != null) {
                    listener.onADExposure();
                }
            });
        });
    }

    /** Drops pending callbacks and the placeholder. */
    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
