/*
 * On click, captures the image view's current output into the shared PhotoEditor.editedImage and
 * closes the activity.
 */
package mobo.andro.apps.camera.editormodule;

import android.view.View;

class EffectsDoneClickListener implements View.OnClickListener {
   final EffectsActivity activity;

   EffectsDoneClickListener(EffectsActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      try {
         PhotoEditor.editedImage = this.activity.imageView.capture();
         this.activity.finish();
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

   }
}
