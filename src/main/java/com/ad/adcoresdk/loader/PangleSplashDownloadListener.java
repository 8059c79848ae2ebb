package com.ad.adcoresdk.loader;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Download progress of a splash ad whose interaction is a download; nothing to do with it.
 */
class PangleSplashDownloadListener implements TTAppDownloadListener {

    final PangleSplashLoadListener owner;

    PangleSplashDownloadListener(PangleSplashLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }
}
