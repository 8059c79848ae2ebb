package mobo.andro.apps.camera.Camera;

import android.view.View;

/**
 * The ratio menu's items: position 0 is full screen, 1 is 3:4 and 2 is 1:1.
 */
interface ModeListener {

    void onModeSelected(View view, int position);

    void onLongPressItem(View view, int position);
}
