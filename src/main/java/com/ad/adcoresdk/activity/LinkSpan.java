/*
 * Makes a stretch of the privacy alert text clickable, so that a tap starts PrivacyActivity from
 * the held activity.
 */
package com.ad.adcoresdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

final class LinkSpan extends ClickableSpan {
    final Activity activity;

    LinkSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        activity.startActivity(new Intent(activity, PrivacyActivity.class));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the colour is set and the superclass is not called, so the link shows blue without
        // the default underline.
        ds.setColor(Color.BLUE);
    }
}
