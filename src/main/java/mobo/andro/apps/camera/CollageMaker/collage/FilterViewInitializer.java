package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class FilterViewInitializer implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageTemplate35Fragment owner;
    final GLFilterImageView filterView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    FilterViewInitializer(CollageTemplate35Fragment collageTemplate35Fragment, GLFilterImageView imageView, ImageGLSurfaceView surfaceView, Bitmap bitmap) {
        this.owner = collageTemplate35Fragment;
        this.filterView = imageView;
        this.glView = surfaceView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            this.owner.getActivity().runOnUiThread(new ApplyFilterLayoutRunnable());
        }
    }

    class ApplyFilterLayoutRunnable implements Runnable {
        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);
            filterView.setFilterConfig(owner.filterSelector.getmCurConfig());
            FrameLayout parent = (FrameLayout) filterView.getParent();
            int screenWidth2 = parent.getWidth();
            int screenHeight2 = parent.getHeight();
            int[] dimen2 = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), screenWidth2, screenHeight2);
            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = dimen2[0];
            filterView.getLayoutParams().height = dimen2[1];
            // Scale by the larger ratio so the view covers its parent
            if (((float) screenWidth2) / ((float) dimen2[0]) > ((float) screenHeight2) / ((float) dimen2[1])) {
                filterView.setScaleX(((float) screenWidth2) / ((float) dimen2[0]));
                filterView.setScaleY(((float) screenWidth2) / ((float) dimen2[0]));
                return;
            }
            filterView.setScaleX(((float) screenHeight2) / ((float) dimen2[1]));
            filterView.setScaleY(((float) screenHeight2) / ((float) dimen2[1]));
        }
    }
}
