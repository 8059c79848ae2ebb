/*
 * Applies overlay editor_o25 when clicked: it decodes the drawable, blends it over the original
 * image at the current alpha, shows the result and reveals the options layout.
 */
package mobo.andro.apps.camera.editormodule;

import android.graphics.BitmapFactory;
import android.view.View;

import com.xtsq.qiyou.R;

class OverlayOption25ClickListener implements View.OnClickListener {
   final OverlaysActivity activity;

   OverlayOption25ClickListener(OverlaysActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.selectedOverlay = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.editor_o25);
      // Blends from originalBitmap each time, so the result does not build on an earlier pick's
      // currentBitmap.
      this.activity.currentBitmap = this.activity.blendOverlay(this.activity.originalBitmap, this.activity.selectedOverlay, this.activity.defaultAlpha);
      this.activity.imageView.setImageBitmap(this.activity.currentBitmap);
      this.activity.optionsLayout.setVisibility(View.VISIBLE);
   }
}
