/*
 * Answers the PrivacyDialog's privacy click by starting PrivacyActivity from the activity that
 * opened the dialog, so the full policy page appears above it.
 */
package com.ad.adcoresdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.ad.adcoresdk.util.PrivacyDialog;

final class PrivacyAgreeCallback implements PrivacyDialog.PrivacyListener {
    final Activity activity;

    PrivacyAgreeCallback(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onPrivacyClick() {
        activity.startActivity(new Intent(activity, PrivacyActivity.class));
    }
}
