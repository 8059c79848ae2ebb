package mobo.andro.apps.camera.editormodule;

import android.graphics.BitmapFactory;
import android.view.View;

import com.xtsq.qiyou.R;

/**
 * Same as OverlaysActivity.SelectOverlay1Listener, with editor_o13.
 */
class SelectOverlay13Listener implements View.OnClickListener {
    final OverlaysActivity activity;

    SelectOverlay13Listener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedOverlay = BitmapFactory.decodeResource(activity.getResources(), R.drawable.editor_o13);
        activity.currentBitmap = activity.blendOverlay(activity.originalBitmap, activity.selectedOverlay, activity.defaultAlpha);
        activity.imageView.setImageBitmap(activity.currentBitmap);
        activity.seekBar.setVisibility(View.VISIBLE);
    }
}
