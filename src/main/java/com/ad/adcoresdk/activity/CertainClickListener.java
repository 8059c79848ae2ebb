/*
 * Handles the confirm button of the privacy alert: it stores false through
 * PrivacyPrefs.setPrivacyDialogShown for the activity, then cancels the dialog it was given.
 */
package com.ad.adcoresdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ad.adcoresdk.util.PrivacyPrefs;

final class CertainClickListener implements View.OnClickListener {
    final Activity activity;
    final Dialog dialog;

    CertainClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PrivacyPrefs.setPrivacyDialogShown(activity, false);
        dialog.cancel();
    }
}
