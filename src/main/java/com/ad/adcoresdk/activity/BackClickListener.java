/*
 * Closes the privacy page when its back icon is tapped, by finishing the PrivacyActivity it holds.
 */
package com.ad.adcoresdk.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PrivacyActivity activity;

    BackClickListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
