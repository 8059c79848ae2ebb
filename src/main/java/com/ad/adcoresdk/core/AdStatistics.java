package com.ad.adcoresdk.core;

import com.ad.adcoresdk.manager.beans.BevReport;

/**
 * Sends each ad show or click to the ad server as event "adType_action", off the main thread.
 */
public class AdStatistics {

    public static void report(final String sdkName, final String adType, final String action) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                new BevReport().report(adType + "_" + action, sdkName, true, null, "show".equals(action) ? Boolean.TRUE : null, null, null);
            }
        });
    }
}
