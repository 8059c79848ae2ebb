/*
 * Click handler that locks the crop view to a 5:4 width-to-height ratio, resets the aspect
 * buttons, and then marks the 5:4 button as the chosen one.
 */
package mobo.andro.apps.camera.editormodule;

import android.view.View;

import com.xtsq.qiyou.R;

class CropAspect5x4Listener implements View.OnClickListener{

    final CropActivity activity;

    CropAspect5x4Listener(CropActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.cropImageView.setFixedAspectRatio(true);
        activity.cropImageView.setAspectRatio(5, 4);
        activity.resetAspectButtons();
        // Set after resetAspectButtons so the reset cannot overwrite this button's background.
        activity.aspect5x4Button.setBackgroundResource(R.drawable.editor_crop_buttons);
    }
}
