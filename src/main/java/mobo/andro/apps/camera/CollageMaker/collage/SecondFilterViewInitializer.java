package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class SecondFilterViewInitializer implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageTemplate29Fragment owner;
    final GLFilterImageView filterView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    SecondFilterViewInitializer(CollageTemplate29Fragment collageTemplate29Fragment, GLFilterImageView imageView, ImageGLSurfaceView surfaceView, Bitmap bitmap) {
        this.owner = collageTemplate29Fragment;
        this.filterView = imageView;
        this.glView = surfaceView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            this.owner.getActivity().runOnUiThread(new ApplySecondFilterLayoutRunnable());
        }
    }

    class ApplySecondFilterLayoutRunnable implements Runnable {
        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);
            filterView.setFilterConfig(owner.filterSelector.getmCurConfig());
            FrameLayout parent = (FrameLayout) filterView.getParent();
            int screenWidth3 = parent.getWidth();
            int screenHeight3 = parent.getHeight();
            int[] dimen3 = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), screenWidth3, screenHeight3);
            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = dimen3[0];
            filterView.getLayoutParams().height = dimen3[1];
            // Scale by the larger ratio so the view covers its parent
            if (((float) screenWidth3) / ((float) dimen3[0]) > ((float) screenHeight3) / ((float) dimen3[1])) {
                filterView.setScaleX(((float) screenWidth3) / ((float) dimen3[0]));
                filterView.setScaleY(((float) screenWidth3) / ((float) dimen3[0]));
                return;
            }
            filterView.setScaleX(((float) screenHeight3) / ((float) dimen3[1]));
            filterView.setScaleY(((float) screenHeight3) / ((float) dimen3[1]));
        }
    }
}
