package com.ad.adcoresdk.util;

import android.view.View;

import com.ad.adcoresdk.R;

class DialogClickListener implements View.OnClickListener {
    final PrivacyDialog dialog;

    DialogClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both views close the dialog. The privacy link notifies the listener before cancelling.
        if (v.getId() == R.id.wifiDialogCertain) {
            dialog.cancel();
        } else if (v.getId() == R.id.privacy) {
            dialog.listener.onPrivacyClick();
            dialog.cancel();
        }
    }
}
