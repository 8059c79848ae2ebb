package com.ad.adcoresdk.util;

import android.content.Context;

public class DisplayUtils {

    /** dp 转 px*/
    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest integer: 10 dp at density 2.75 is 27.5,
        // giving 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    /** px 转 dp*/
    public static int pxToDp(Context context, int pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }
}
