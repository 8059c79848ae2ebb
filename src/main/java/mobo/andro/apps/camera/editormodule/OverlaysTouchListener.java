package mobo.andro.apps.camera.editormodule;

import android.view.MotionEvent;
import android.view.View;

class OverlaysTouchListener implements View.OnTouchListener {
   final OverlaysActivity activity;

   OverlaysTouchListener(OverlaysActivity activity) {
      this.activity = activity;
   }

   public boolean onTouch(View view, MotionEvent event) {
      // Show the original while pressed, the edited result once released
      switch(event.getAction()) {
      // Moves leave the image unchanged.
      case MotionEvent.ACTION_DOWN:
         this.activity.imageView.setImageBitmap(this.activity.originalBitmap);
         break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
         this.activity.imageView.setImageBitmap(this.activity.currentBitmap);
      }

      // Returning true claims the gesture so the up event arrives.
      return true;
   }
}
