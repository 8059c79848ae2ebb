// Plain stand-in of the Baidu ad SDK (com.baidu.mobads) for this build; not the real SDK.
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shared parts of the Baidu stand-in: the placeholder view and one full-screen showing.
 * Only the stand-in classes use it; it is no part of the real SDK's API.
 */
public final class BaiduStandIn {

    /** Background of every Baidu placeholder (green). */
    public static final int COLOR = 0xFF2E7D32;
    /** "广告 · Baidu". */
    public static final String LABEL = "\u5e7f\u544a \u00b7 Baidu";
    /** How long a splash or full-screen placeholder stays before it closes by itself. */
    public static final long SHOW_MS = 3000L;
    /** Failure reason for a null or empty placement id. */
    public static final String MSG_NO_AD = "no ad: empty placeId";
    /** Failure reason when there is nowhere to show the ad. */
    public static final String MSG_NO_CONTAINER = "no container to show the ad in";

    private BaiduStandIn() {
    }

    public static boolean isEmpty(String id) {
        return id == null || id.isEmpty();
    }

    /** A TextView with the Baidu colour and white label text, at least 48 dp high. */
    public static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setBackgroundColor(COLOR);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setGravity(Gravity.CENTER);
        view.setText(LABEL);
        view.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density + 0.5f));
        return view;
    }

    /** Removes the view from its parent, if it has one. */
    public static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** What one full-screen showing reports. */
    public interface ShowEvents {
        void onShown();

        void onClicked();

        /** timeUp: the timer ended it; progress: share of the timer that had run, 0 to 1. */
        void onEnded(boolean timeUp, float progress);
    }

    /**
     * One full-screen showing. Posted to the given main-looper handler, it puts a placeholder in a
     * full-screen Dialog (or, with no usable activity, simply counts as shown) and reports
     * onShown. A click reports onClicked and ends it; back press or the {@link #SHOW_MS} timer
     * also end it. It ends once; {@link #cancel} ends it silently.
     */
    public static final class Showing {
        private final Handler main;
        private final ShowEvents events;
        private final Runnable timeUp = () -> end(true);
        private long shownAt = -1;
        private Dialog dialog;
        private boolean ended;

        public Showing(final Activity activity, Handler main, ShowEvents events) {
            this.main = main;
            this.events = events;
            main.post(() -> {
                if (ended) {
                    return;
                }
                shownAt = SystemClock.uptimeMillis();
                dialog = open(activity);
                events.onShown();
            });
            main.postDelayed(timeUp, SHOW_MS);
        }

        private Dialog open(Activity activity) {
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            TextView view = placeholder(activity);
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

        private void end(boolean byTimer) {
            if (ended) {
                return;
            }
            float progress = 1f;
            if (!byTimer) {
                progress = shownAt < 0 ? 0f
                        : Math.min(1f, (SystemClock.uptimeMillis() - shownAt) / (float) SHOW_MS);
            }
            cancel();
            events.onEnded(byTimer, progress);
        }

        /** Ends the showing without reporting anything. */
        public void cancel() {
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
        }
    }
}
