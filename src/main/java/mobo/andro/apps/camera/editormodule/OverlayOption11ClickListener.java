/*
 * Applies overlay editor_o11 when clicked: it decodes the drawable, blends it over the original
 * image at the current alpha, shows the result and reveals the options layout.
 */
package mobo.andro.apps.camera.editormodule;

import android.graphics.BitmapFactory;
import android.view.View;

import com.xtsq.qiyou.R;

class OverlayOption11ClickListener implements View.OnClickListener {
   final OverlaysActivity activity;

   OverlayOption11ClickListener(OverlaysActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.selectedOverlay = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.editor_o11);
      // Input is originalBitmap, not the previous currentBitmap, and alpha is whatever the seek
      // bar last stored.
      this.activity.currentBitmap = this.activity.blendOverlay(this.activity.originalBitmap, this.activity.selectedOverlay, this.activity.defaultAlpha);
      this.activity.imageView.setImageBitmap(this.activity.currentBitmap);
      this.activity.optionsLayout.setVisibility(View.VISIBLE);
   }
}
