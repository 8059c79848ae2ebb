/*
 * Binds a newly created GL surface to one CollageTemplate51Fragment tile. Once the surface exists
 * and the shared bitmap list is not empty, it gives the tile the GL view, the bitmap and the
 * fragment's current filter config. It then sizes and scales the tile to its parent frame. This
 * work goes through runOnUiThread because it changes views.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class PageSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final GLFilterImageView filterView;
    final Bitmap bitmap;
    final ImageGLSurfaceView glView;
	final CollageTemplate51Fragment owner;

    PageSurfaceCallback(CollageTemplate51Fragment fragment, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.owner = fragment;
        this.filterView = filterView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated()
    {
        if(ImageGalleryActivity.selectedBitmaps.size()>0)
            owner.getActivity().runOnUiThread(new ShowFilteredBitmapTask());
    }

    class ShowFilteredBitmapTask implements Runnable {
        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);
            filterView.setFilterConfig(owner.filterView.getmCurConfig());
            FrameLayout parent = (FrameLayout) filterView.getParent();
            int width = parent.getWidth();
            int height = parent.getHeight();
            int[] bestSize = CollageUtils.computeFitSize(
                    bitmap.getWidth(), bitmap.getHeight(),
                    width, height);

            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = bestSize[0];
            filterView.getLayoutParams().height = bestSize[1];

            float scaleX = (float) width / bestSize[0];
            float scaleY = (float) height / bestSize[1];

            // s is the larger of scaleX and scaleY, so the scaled view covers its parent in both
            // directions. For example, a 400x300 parent and a 400x200 fit size give ratios of 1
            // and 1.5, so s is 1.5 and the view is drawn at 600x300.
            float s = (scaleX > scaleY) ? (float) width / bestSize[0] : (float) height / bestSize[1];
            filterView.setScaleX(s);
            filterView.setScaleY(s);
        }
    }
}
