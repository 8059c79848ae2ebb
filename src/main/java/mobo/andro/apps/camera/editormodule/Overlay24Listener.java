/*
 * Click handler that decodes overlay drawable editor_o24 and stores it as the screen's selected
 * overlay. It blends that overlay over the original photo at the default alpha, shows the result,
 * and reveals the overlay controls.
 */
package mobo.andro.apps.camera.editormodule;

import android.graphics.BitmapFactory;
import android.view.View;

import com.xtsq.qiyou.R;

class Overlay24Listener implements View.OnClickListener {

    final OverlaysActivity activity;

    Overlay24Listener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedOverlay = BitmapFactory.decodeResource(activity.getResources(), R.drawable.editor_o24);
        // Blending onto originalBitmap rather than currentBitmap means that picking another
        // overlay replaces the previous one instead of stacking on top of it.
        activity.currentBitmap = activity.blendOverlay(activity.originalBitmap, activity.selectedOverlay, activity.defaultAlpha);
        activity.imageView.setImageBitmap(activity.currentBitmap);
        activity.overlayControls.setVisibility(View.VISIBLE);
    }
}
