package mobo.andro.apps.camera.editormodule;

import android.graphics.BitmapFactory;
import android.view.View;

import com.xtsq.qiyou.R;

/**
 * Same as OverlaysActivity.SelectOverlay1Listener, with editor_o14.
 */
class SelectOverlay14Listener implements View.OnClickListener {
    final OverlaysActivity activity;

    SelectOverlay14Listener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedOverlay = BitmapFactory.decodeResource(activity.getResources(), R.drawable.editor_o14);
        activity.currentBitmap = activity.blendOverlay(activity.originalBitmap, activity.selectedOverlay, activity.defaultAlpha);
        activity.imageView.setImageBitmap(activity.currentBitmap);
        activity.seekBar.setVisibility(View.VISIBLE);
    }
}
