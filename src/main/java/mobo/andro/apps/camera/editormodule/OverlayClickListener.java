/*
 * Handles a tap on one overlay choice by decoding a fixed drawable, blending it over the
 * activity's original bitmap at the default alpha, showing the result and revealing the overlay
 * controls.
 */
package mobo.andro.apps.camera.editormodule;

import android.graphics.BitmapFactory;
import android.view.View;

import com.xtsq.qiyou.R;

class OverlayClickListener implements View.OnClickListener {
    final OverlaysActivity activity;

    OverlayClickListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.selectedOverlay = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.editor_o17);
        // The blend uses originalBitmap as its base, not currentBitmap.
        this.activity.currentBitmap = this.activity.blendOverlay(this.activity.originalBitmap, this.activity.selectedOverlay, this.activity.defaultAlpha);
        this.activity.imageView.setImageBitmap(this.activity.currentBitmap);
        this.activity.overlayControlsView.setVisibility(View.VISIBLE);
    }
}
