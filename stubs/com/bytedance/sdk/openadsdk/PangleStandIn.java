// Plain stand-in of the Pangle ad SDK (com.bytedance.sdk.openadsdk) for this build; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shared parts of the Pangle stand-in: constants, the placeholder view and one full-screen
 * showing. Package-private; no part of the real SDK's API.
 */
final class PangleStandIn {

    /** Background of every Pangle placeholder (orange). */
    static final int COLOR = 0xFFEF6C00;
    /** "广告 · Pangle". */
    static final String LABEL = "\u5e7f\u544a \u00b7 Pangle";
    /** How long a splash or full-screen placeholder stays before it closes by itself. */
    static final long SHOW_MS = 3000L;
    /** Error given when the code id is null or empty. */
    static final int ERROR_NO_AD = 20001;
    static final String MSG_NO_AD = "no ad: empty codeId";
    /** Interaction type of every stand-in ad: open a page in the browser, never a download (4). */
    static final int INTERACTION_TYPE = 2;

    private PangleStandIn() {
    }

    static boolean noAd(AdSlot slot) {
        return slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty();
    }

    /** A TextView with the Pangle colour and white label text, at least 48 dp high. */
    static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setBackgroundColor(COLOR);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setGravity(Gravity.CENTER);
        view.setText(LABEL);
        view.setMinHeight(dp(context, 48));
        return view;
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** What one full-screen showing reports. */
    interface ShowEvents {
        void onShown();

        void onClicked();

        /** timeUp: the timer ended it, not a click or back press. */
        void onEnded(boolean timeUp);
    }

    /**
     * One full-screen showing. Posted to the given main-looper handler, it puts the content view
     * (or a new placeholder) in a full-screen Dialog, or with no usable activity simply counts as
     * shown, and reports onShown. A click reports onClicked and ends it; back press or the
     * {@link #SHOW_MS} timer also end it. It ends once.
     */
    static final class Showing {
        private final Handler main;
        private final ShowEvents events;
        private final Runnable timeUp = () -> end(true);
        private Dialog dialog;
        private boolean ended;

        Showing(final Activity activity, final View content, Handler main, ShowEvents events) {
            this.main = main;
            this.events = events;
            main.post(() -> {
                if (ended) {
                    return;
                }
                dialog = open(activity, content);
                events.onShown();
            });
            main.postDelayed(timeUp, SHOW_MS);
        }

        private Dialog open(Activity activity, View content) {
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            View view = content != null ? content : placeholder(activity);
            detach(view);
            view.setOnClickListener(v -> {
                if (!ended) {
                    events.onClicked();
                    end(false);
                }
            });
            Dialog d = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            d.setContentView(view);
            d.setOnCancelListener(di -> end(false));
            try {
                d.show();
                return d;
            } catch (RuntimeException e) {
                return null;
            }
        }

        void end(boolean byTimer) {
            if (ended) {
                return;
            }
            ended = true;
            main.removeCallbacks(timeUp);
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (RuntimeException ignored) {
                    // The window may already be gone with its activity.
                }
                dialog = null;
            }
            events.onEnded(byTimer);
        }
    }
}
