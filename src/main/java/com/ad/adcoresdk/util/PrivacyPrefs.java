package com.ad.adcoresdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyPrefs {

    public static boolean isPrivacyDialogShown(Context context) {
        // Defaults to true, so it reports true until a value has been stored.
        return getPrefs(context).getBoolean("isShowPrivacyDialog", true);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }

    public static void setPrivacyDialogShown(Context context, Boolean isShowPrivacyDialog) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("isShowPrivacyDialog", isShowPrivacyDialog);
        // apply writes in the background, but reads in this process see the new value at once.
        // Passing null throws on unboxing.
        editor.apply();
    }
}
