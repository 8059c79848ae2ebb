// Plain stand-in of the Pangle ad SDK (com.bytedance.sdk.openadsdk) for this build; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Splash. The first getSplashView() makes the placeholder and posts its start: if the view then
 * sits in a parent, onAdShow runs and 3 s later onAdTimeOver. A click runs onAdClicked. The
 * caller placed the view, so the caller removes it. onAdSkip never runs: there is no skip button.
 */
final class StandInSplashAd implements TTSplashAd {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private TextView view;

    StandInSplashAd(Context context) {
        this.context = context;
    }

    @Override
    public View getSplashView() {
        if (view == null) {
            view = PangleStandIn.placeholder(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(view, PangleStandIn.INTERACTION_TYPE);
                }
            });
            main.post(this::start);
        }
        return view;
    }

    private void start() {
        if (view.getParent() == null) {
            return;
        }
        if (listener != null) {
            listener.onAdShow(view, PangleStandIn.INTERACTION_TYPE);
        }
        main.postDelayed(() -> {
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }, PangleStandIn.SHOW_MS);
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getInteractionType() {
        return PangleStandIn.INTERACTION_TYPE;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }
}
