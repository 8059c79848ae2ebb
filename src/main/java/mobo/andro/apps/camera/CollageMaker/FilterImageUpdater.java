/*
 * Runnable that puts a finished bitmap into the preview host's view, then requests a new layout
 * and a redraw; postInvalidate lets that redraw be requested from any thread.
 */
package mobo.andro.apps.camera.CollageMaker;

import android.graphics.Bitmap;

class FilterImageUpdater
  implements Runnable
{

  final Bitmap bitmap;
  final GLFilterImageView.FilterPreviewHost host;

  @Override
  public void run()
  {
    host.view.setImageBitmap(bitmap);
    host.view.requestLayout();
    host.view.postInvalidate();
  }

  FilterImageUpdater(GLFilterImageView.FilterPreviewHost filterpreviewhost, Bitmap bitmap)
  {
    host = filterpreviewhost;
    this.bitmap = bitmap;
  }
}
