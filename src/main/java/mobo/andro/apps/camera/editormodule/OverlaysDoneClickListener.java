/*
 * On click, publishes the activity's currentBitmap as PhotoEditor.editedImage and finishes, so the
 * latest blend leaves this screen.
 */
package mobo.andro.apps.camera.editormodule;

import android.view.View;

class OverlaysDoneClickListener implements View.OnClickListener {
   final OverlaysActivity activity;

   OverlaysDoneClickListener(OverlaysActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      PhotoEditor.editedImage = this.activity.currentBitmap;
      this.activity.finish();
   }
}
