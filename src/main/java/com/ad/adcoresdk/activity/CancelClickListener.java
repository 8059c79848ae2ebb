/*
 * Ends the whole app process when the privacy alert's cancel button is tapped.
 */
package com.ad.adcoresdk.activity;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        System.exit(0);
    }
}
