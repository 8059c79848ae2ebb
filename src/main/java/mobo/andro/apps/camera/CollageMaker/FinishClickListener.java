/*
 * Dialog button handler that ends the collage activity; the button index is ignored, so any button
 * wired to it closes the screen.
 */
package mobo.andro.apps.camera.CollageMaker;

import android.content.DialogInterface;

class FinishClickListener
    implements android.content.DialogInterface.OnClickListener {
  final FreeCollageActivity activity;

  FinishClickListener(FreeCollageActivity freecollageactivity) {
    activity = freecollageactivity;
  }

  @Override
  public void onClick(DialogInterface dialoginterface, int k) {
    activity.finish();
  }
}
