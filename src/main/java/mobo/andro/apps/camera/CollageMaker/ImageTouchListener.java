package mobo.andro.apps.camera.CollageMaker;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags a collage picture inside its frame. Every event also goes to the fragment's gesture
 * detector (double tap opens its popup), and DOWN and UP are reported to the fragment.
 */
public class ImageTouchListener implements View.OnTouchListener {

    public interface TouchCallback {
        void onTouchCallback(View view);

        void onTouchUpCallback(View view);
    }

    private boolean touchEnabled;
    private TouchCallback callback;
    private GestureDetector gestureDetector;
    private float lastX;
    private float lastY;

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        callback = touchCallback;
    }

    public void setGestureDetector(GestureDetector detector) {
        gestureDetector = detector;
    }

    /** Always true, so a touch on a filled cell never reaches its click listener (the empty-cell pick). */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (callback != null) {
                    callback.onTouchCallback(view);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchEnabled) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (callback != null) {
                    callback.onTouchUpCallback(view);
                }
                break;
        }
        return true;
    }
}
