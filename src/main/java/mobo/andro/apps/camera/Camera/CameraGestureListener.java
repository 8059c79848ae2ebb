package mobo.andro.apps.camera.Camera;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Gestures on the preview: a horizontal fling steps the filter (right to left for the next one,
 * left to right for the previous one) and a pinch scales. Each gesture begins on the first touch,
 * reports every event and ends when the last finger lifts or the gesture is cancelled.
 */
abstract class CameraGestureListener implements View.OnTouchListener {
    final GestureDetector gestureDetector;
    final ScaleGestureDetector scaleDetector;

    CameraGestureListener(Context context) {
        gestureDetector = new GestureDetector(context, new FlingListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public abstract void previousFilter();

    public abstract void nextFilter();

    public abstract void onGestureBegin();

    public abstract void onGestureTouch(MotionEvent ev);

    public abstract void onGestureScale(ScaleGestureDetector detector);

    public abstract void onGestureEnd();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onGestureBegin();
        }
        onGestureTouch(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onGestureEnd();
        }
        return true;
    }

    class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Mostly vertical flings are left alone.
            if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                return false;
            }
            if (velocityX < 0) {
                nextFilter();
            } else {
                previousFilter();
            }
            return true;
        }
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            onGestureScale(detector);
            return true;
        }
    }
}
