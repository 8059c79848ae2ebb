/*
 * Runnable for thumbnails: it sets the bitmap on the thumb host's view, requests layout and posts
 * a redraw, which may be requested from any thread.
 */
package mobo.andro.apps.camera.CollageMaker;

import android.graphics.Bitmap;

class ImageViewUpdater
  implements Runnable
{

  final Bitmap bitmap;
  final GLFilterImageView.FilterThumbHost host;

  @Override
  public void run()
  {
    host.view.setImageBitmap(bitmap);
    host.view.requestLayout();
    host.view.postInvalidate();
  }

  ImageViewUpdater(GLFilterImageView.FilterThumbHost filterthumbhost, Bitmap bitmap)
  {
    host = filterthumbhost;
    this.bitmap = bitmap;
  }
}
