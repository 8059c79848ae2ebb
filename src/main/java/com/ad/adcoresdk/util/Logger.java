package com.ad.adcoresdk.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

    /**
     * Both fields are public and mutable. Setting enabled to false silences both log methods.
     */
    public static boolean enabled = true;
    public static String TAG = "RH";

    public static void logThrowable(Throwable t) {
        // Checked before the trace is built, so disabled logging skips that work.
        if (enabled) {
            logError(stackTraceToString(t));
        }
    }

    /**
     * Returns null for a null throwable.
     */
    private static String stackTraceToString(Throwable t) {
        if (t != null) {
            StringWriter stringWriter = null;
            PrintWriter printWriter = null;
            try {
                stringWriter = new StringWriter();
                printWriter = new PrintWriter(stringWriter);
                t.printStackTrace(printWriter);
                return stringWriter.toString();
            } finally {
                try {
                    if (printWriter != null) {
                        printWriter.close();
                    }
                    if (stringWriter != null) {
                        stringWriter.close();
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }

    public static void logError(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }
}
