/*
 * Finishes setting up a CollageFragment9 cell after its GL surface is created. The cell receives
 * the surface, the bitmap and the filter of owner.imageOne, then is resized to the fitted size and
 * scaled to cover its FrameLayout parent. The work runs on the UI thread and is skipped when the
 * shared bitmap list is empty.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class SecondFilterSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFragment9 owner;
    final GLFilterImageView cellView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    SecondFilterSurfaceCallback(CollageFragment9 fragment, GLFilterImageView imageView, ImageGLSurfaceView glSurface, Bitmap bitmapSource) {
        this.owner = fragment;
        this.cellView = imageView;
        this.glView = glSurface;
        this.bitmap = bitmapSource;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            owner.getActivity().runOnUiThread(new SecondFitImageRunnable());
        }
    }

    class SecondFitImageRunnable implements Runnable {
        public void run() {
            cellView.setImageGLSurfaceView(glView);
            cellView.setGLBitmap(bitmap);
            // Copying imageOne's current filter makes a newly surfaced cell match the cells
            // already shown.
            cellView.setFilterConfig(owner.imageOne.getmCurConfig());

            FrameLayout container = (FrameLayout) cellView.getParent();
            int w = container.getWidth();
            int h = container.getHeight();

            int[] dims = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), w, h);
            cellView.setImageBitmap(bitmap);
            cellView.getLayoutParams().width = dims[0];
            cellView.getLayoutParams().height = dims[1];

            // The larger ratio makes the cell cover its frame. Example: a 400x200 frame with dims
            // 200x200 gives ratios 2.0 and 1.0, so the scale is 2.0 and the cell spans 400x400.
            float scale = (w / (float) dims[0] > h / (float) dims[1]) ? w / (float) dims[0] : h / (float) dims[1];
            cellView.setScaleX(scale);
            cellView.setScaleY(scale);
        }
    }
}
