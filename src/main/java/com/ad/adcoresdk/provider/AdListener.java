/*
 * Callbacks an ad provider uses to report loading, readiness, display, clicks, closing and errors
 * to its caller.
 */
package com.ad.adcoresdk.provider;

import android.view.View;

public interface AdListener {
    void onAdLoaded();

    void onAdClick(View view, int viewType);

    void onAdReady();

    void onAdShow(View view, int viewType);

    void onClose();

    void onError(int errorCode, String msg);
}
