/*
 * When the GL surface reports it is ready, this binds a bitmap to a filter image view and sizes
 * that view inside its parent frame. The callback only posts work to the UI thread, where the
 * inner runnable attaches the surface, loads the bitmap, copies the fragment's current filter
 * config, then resizes and scales the view.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class FilterImageSetter
  implements ImageGLSurfaceView.OnSurfaceCreatedCallback
{
  final CollageFragment17 fragment;
  final GLFilterImageView imageView;
  final ImageGLSurfaceView surfaceView;
  final Bitmap bitmap;

  FilterImageSetter(CollageFragment17 fragment, GLFilterImageView imageView, ImageGLSurfaceView surfaceView, Bitmap bitmap) {
    this.fragment = fragment;
    this.imageView = imageView;
    this.surfaceView = surfaceView;
    this.bitmap = bitmap;
  }
  
  @Override
  public void surfaceCreated()
  {
    // Nothing is applied while no bitmaps are selected, and view changes are posted with
    // runOnUiThread so they run on the UI thread.
    if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
      this.fragment.getActivity().runOnUiThread(new ApplyFilterRunnable());
    }
  }

 

///////// Inner Class //////////////////
  
  class ApplyFilterRunnable
	  implements Runnable
	{
	  @Override
	  public void run()
	  {
	    imageView.setImageGLSurfaceView(surfaceView);
	    imageView.setGLBitmap(bitmap);
	    imageView.setFilterConfig(fragment.filterImage1.getmCurConfig());
	    // The parent must be a FrameLayout, or this cast throws ClassCastException.
	    FrameLayout actulayout = (FrameLayout) imageView.getParent();
	    int width = actulayout.getWidth();
	    int height = actulayout.getHeight();
	    int[] fitSize = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), width, height);
	    imageView.setImageBitmap(bitmap);
	    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
	    layoutParams.width = fitSize[0];
	    layoutParams.height = fitSize[1];
	    // Scale up so the fitted view fills the parent in both directions
	    float resultScale;
	    // Picks the larger ratio: a 400x300 parent with a 200x200 fit gives 2 versus 1.5, so the
	    // scale is 2.
	    if ((float) width / fitSize[0] > (float) height / fitSize[1]) {
			resultScale = (float) width / fitSize[0];
		}
	    else { 
	  	     resultScale = (float) height / fitSize[1];
		     }
	    imageView.setScaleX(resultScale);
	    imageView.setScaleY(resultScale);
	  }
	}
}
