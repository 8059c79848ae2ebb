// Plain stand-in of the Baidu ad SDK (com.baidu.mobads) for this build; not the real SDK.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Banner, itself a View. Constructing it starts the request, answered on the main looper to the
 * listener set by then: onAdFailed for an empty placeId; else the placeholder goes inside this
 * view and onAdReady runs, then onAdShow once this view sits in a parent. A click runs onAdClick.
 * The banner never closes or switches by itself.
 */
public class AdView extends FrameLayout {

    private static volatile String appSid;

    private final String placeId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdViewListener listener;
    private boolean destroyed;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public AdView(Activity activity, String placeId) {
        super(activity);
        this.placeId = placeId;
        main.post(this::load);
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    private void load() {
        if (destroyed) {
            return;
        }
        if (BaiduStandIn.isEmpty(placeId)) {
            if (listener != null) {
                listener.onAdFailed(BaiduStandIn.MSG_NO_AD);
            }
            return;
        }
        TextView view = BaiduStandIn.placeholder(getContext());
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(new JSONObject());
            }
        });
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdReady(this);
        }
        main.post(() -> {
            if (!destroyed && listener != null && getParent() != null) {
                listener.onAdShow(new JSONObject());
            }
        });
    }

    /** Drops pending callbacks and the placeholder. */
    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
