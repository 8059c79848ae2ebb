/*
 * Click handler that locks the crop view to a tall 9:16 width-to-height ratio, resets the aspect
 * buttons, and then marks the 9:16 button as the chosen one.
 */
package mobo.andro.apps.camera.editormodule;

import android.view.View;

import com.xtsq.qiyou.R;

class CropAspect9x16Listener implements View.OnClickListener{

    final CropActivity activity;

    CropAspect9x16Listener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cropImageView.setFixedAspectRatio(true);
        activity.cropImageView.setAspectRatio(9, 16);
        activity.resetAspectButtons();
        // Set after resetAspectButtons so the reset cannot overwrite this button's background.
        activity.aspect9x16Button.setBackgroundResource(R.drawable.editor_crop_buttons);
    }
}
