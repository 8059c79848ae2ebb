// Plain stand-in of the Pangle ad SDK (com.bytedance.sdk.openadsdk) for this build; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Express ad. render() posts onRenderSuccess(placeholder, accepted width, accepted height).
 * Banner: once the view sits in a parent, onAdShow runs; a click runs onAdClicked.
 * Interstitial: showInteractionExpressAd shows the view full screen (onAdShow); a click
 * (onAdClicked), back or the 3 s timer close it (onAdDismiss, for an AdInteractionListener).
 */
final class StandInExpressAd implements TTNativeExpressAd {

    private final Context context;
    private final boolean banner;
    private final float width;
    private final float height;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private int slideIntervalMs;
    private TextView view;
    private PangleStandIn.Showing showing;

    StandInExpressAd(Context context, AdSlot slot, boolean banner) {
        this.context = context;
        this.banner = banner;
        this.width = slot.getExpressViewAcceptedWidth();
        this.height = slot.getExpressViewAcceptedHeight();
    }

    @Override
    public void setSlideIntervalTime(int intervalMs) {
        this.slideIntervalMs = intervalMs;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public int getInteractionType() {
        return PangleStandIn.INTERACTION_TYPE;
    }

    @Override
    public void render() {
        main.post(() -> {
            if (view == null) {
                view = PangleStandIn.placeholder(context);
                if (banner) {
                    // Full width, placeholder height: the callers' banner sizes disagree on units.
                    view.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    view.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onAdClicked(view, PangleStandIn.INTERACTION_TYPE);
                        }
                    });
                }
            }
            if (listener != null) {
                listener.onRenderSuccess(view, width, height);
            }
            if (banner) {
                main.post(() -> {
                    if (listener != null && view.getParent() != null) {
                        listener.onAdShow(view, PangleStandIn.INTERACTION_TYPE);
                    }
                });
            }
        });
    }

    /** Shows a rendered ad full screen, once. */
    @Override
    public void showInteractionExpressAd(Activity activity) {
        if (view == null || showing != null) {
            return;
        }
        showing = new PangleStandIn.Showing(activity, view, main, new PangleStandIn.ShowEvents() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdShow(view, PangleStandIn.INTERACTION_TYPE);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked(view, PangleStandIn.INTERACTION_TYPE);
                }
            }

            @Override
            public void onEnded(boolean timeUp) {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
    }
}
