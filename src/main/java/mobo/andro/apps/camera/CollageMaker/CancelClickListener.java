/*
 * Dialog button handler that only cancels the dialog it was clicked in; the stored activity
 * reference is not used here.
 */
package mobo.andro.apps.camera.CollageMaker;

import android.content.DialogInterface;

class CancelClickListener
    implements android.content.DialogInterface.OnClickListener {
  final FreeCollageActivity activity;

  CancelClickListener(FreeCollageActivity freecollageactivity) {
    activity = freecollageactivity;
  }

  @Override
  public void onClick(DialogInterface dialoginterface, int k) {
    dialoginterface.cancel();
  }
}
