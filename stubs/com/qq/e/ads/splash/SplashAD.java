// Plain stand-in of the GDT ad SDK (com.qq.e) for this build; not the real SDK.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.GdtStandIn;
import com.qq.e.comm.util.AdError;

/**
 * Splash. fetchAndShowIn answers on the main looper: onNoAD for an empty posId or a null
 * container; else the placeholder fills the container and onADLoaded, onADPresent, onADExposure
 * and onADTick(3000) run, then onADTick each second. A click runs onADClicked. After 3 s the
 * placeholder is removed and onADDismissed runs.
 */
public class SplashAD {

    private static final long EXPIRE_MS = 30 * 60 * 1000L;

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (GdtStandIn.isEmpty(posId)) {
                listener.onNoAD(new AdError(GdtStandIn.ERROR_NO_AD, GdtStandIn.MSG_NO_AD));
                return;
            }
            if (container == null) {
                listener.onNoAD(new AdError(GdtStandIn.ERROR_NO_CONTAINER, GdtStandIn.MSG_NO_CONTAINER));
                return;
            }
            final TextView view = GdtStandIn.placeholder(container.getContext());
            view.setOnClickListener(v -> listener.onADClicked());
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRE_MS);
            listener.onADPresent();
            listener.onADExposure();
            for (long left = GdtStandIn.SHOW_MS; left > 0; left -= 1000L) {
                final long remaining = left;
                main.postDelayed(() -> listener.onADTick(remaining), GdtStandIn.SHOW_MS - left);
            }
            main.postDelayed(() -> {
                GdtStandIn.detach(view);
                listener.onADDismissed();
            }, GdtStandIn.SHOW_MS);
        });
    }
}
