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
      // 0 is MotionEvent.ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; moves leave the
      // image unchanged.
      case 0:
         this.activity.imageView.setImageBitmap(this.activity.originalBitmap);
         break;
      case 1:
      case 3:
         this.activity.imageView.setImageBitmap(this.activity.currentBitmap);
      }

      // Returning true claims the gesture so the up event arrives.
      return true;
   }
}
