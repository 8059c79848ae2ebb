/*
 * Restyles the camera screen held in CameraDemoActivity when one of three preview shapes is
 * chosen. onModeSelected stores the position in ratioIndex, then picks icon and colour variants
 * from the activity's timerSeconds, flashMode and captureMode so the controls match the new
 * layout, and swaps the preview layout parameters. Whatever the position, it ends by showing
 * controlsLayout and passing the position to onRatioSelected, so the activity's own handling runs
 * after the restyle. A long press only shows a toast with the position.
 */
package mobo.andro.apps.camera.Camera;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Toast;

import com.xtsq.qiyou.R;

class CameraModeListener implements ModeListener {
    final CameraDemoActivity activity;

    CameraModeListener(CameraDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModeSelected(View view, int position) {
        activity.ratioIndex = position;
        // The filter list is refreshed on every selection, including positions outside 0 to 2.
        activity.filterAdapter.notifyDataSetChanged();

        if (position == 0) {
            // The timer icon follows timerSeconds: 0, 3, 5 and 10 have their own drawables, and
            // any other value falls through to the 15-second icon, so 7 would also show 15s.
            if (activity.timerSeconds == 0) {
                activity.timerButton.setImageResource(R.drawable.camera_btn_timer);
            } else if (activity.timerSeconds == 3) {
                activity.timerButton.setImageResource(R.drawable.camera_btn_timer_3s);
            } else if (activity.timerSeconds == 5) {
                activity.timerButton.setImageResource(R.drawable.camera_btn_timer_5s);
            } else if (activity.timerSeconds == 10) {
                activity.timerButton.setImageResource(R.drawable.camera_btn_timer_10s);
            } else {
                activity.timerButton.setImageResource(R.drawable.camera_btn_timer_15s);
            }

            // flashMode 0 shows the plain icon, 1 the auto icon, and every other value the torch
            // icon.
            if (activity.flashMode == 0) {
                activity.flashButton.setImageResource(R.drawable.camera_btn_flash);
            } else if (activity.flashMode == 1) {
                activity.flashButton.setImageResource(R.drawable.camera_btn_flash_auto);
            } else {
                activity.flashButton.setImageResource(R.drawable.camera_btn_flash_torch);
            }

            activity.switchButton.setImageResource(R.drawable.camera_btn_switch_w);
            // The progress bar is tinted with MULTIPLY, while the thumb uses SRC_IN, which paints
            // white over the thumb's own shape.
            activity.intensitySeekBar.getProgressDrawable().setColorFilter(activity.getResources().getColor(R.color.color_white), PorterDuff.Mode.MULTIPLY);
            activity.intensitySeekBar.getThumb().setColorFilter(activity.getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_IN);
            activity.filterButton.setImageResource(R.drawable.camera_btn_filter_w);
            activity.albumButton.setImageResource(R.drawable.camera_btn_album_w);
            activity.videoButton.setImageResource(R.drawable.camera_btn_video);

            activity.modeText.setTextColor(activity.getResources().getColor(R.color.color_white));

            // Full mode swaps in the activity's fullParams and hides the ratio menu, so making a
            // choice closes it.
            activity.previewLayout.setLayoutParams(activity.fullParams);
            activity.ratioButton.setImageResource(R.drawable.camera_btn_ratio_full);
            activity.ratioMenu.setVisibility(View.GONE);
        }

        // 3:4 mode keeps the white timer, flash and switch icons but moves the filter and album
        // icons and the mode text to their dark variants.
        if (position == 1) {
            if (activity.timerSeconds == 0) {
                activity.timerButton.setImageResource(R.drawable.camera_btn_timer);
            } else if (activity.timerSeconds == 3) {
                activity.timerButton.setImageResource(R.drawable.camera_btn_timer_3s);
            } else if (activity.timerSeconds == 5) {
                activity.timerButton.setImageResource(R.drawable.camera_btn_timer_5s);
            } else if (activity.timerSeconds == 10) {
                activity.timerButton.setImageResource(R.drawable.camera_btn_timer_10s);
            } else {
                activity.timerButton.setImageResource(R.drawable.camera_btn_timer_15s);
            }

            if (activity.flashMode == 0) {
                activity.flashButton.setImageResource(R.drawable.camera_btn_flash);
            } else if (activity.flashMode == 1) {
                activity.flashButton.setImageResource(R.drawable.camera_btn_flash_auto);
            } else {
                activity.flashButton.setImageResource(R.drawable.camera_btn_flash_torch);
            }

            activity.intensitySeekBar.getProgressDrawable().setColorFilter(activity.getResources().getColor(R.color.color_white), PorterDuff.Mode.MULTIPLY);
            activity.intensitySeekBar.getThumb().setColorFilter(activity.getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_IN);
            activity.filterButton.setImageResource(R.drawable.camera_btn_filter_b);
            activity.albumButton.setImageResource(R.drawable.camera_btn_album_b);
            // captureMode 0 shows the video icon; any other value shows the camera icon.
            if (activity.captureMode == 0) {
                activity.videoButton.setImageResource(R.drawable.camera_btn_video_b);
            } else {
                activity.videoButton.setImageResource(R.drawable.camera_btn_camera_b);
            }
            activity.switchButton.setImageResource(R.drawable.camera_btn_switch_w);
            activity.modeText.setTextColor(activity.getResources().getColor(R.color.black_new));

            activity.previewLayout.setLayoutParams(activity.ratio3x4Params);
            activity.ratioButton.setImageResource(R.drawable.camera_btn_ratio_3x4);
            activity.ratioMenu.setVisibility(View.GONE);
        }

        // Square mode uses the dark variant of every icon, including timer, flash and switch, and
        // tints the seek bar with bg_color.
        if (position == 2) {
            if (activity.timerSeconds == 0) {
                activity.timerButton.setImageResource(R.drawable.camera_btn_timer_b);
            } else if (activity.timerSeconds == 3) {
                activity.timerButton.setImageResource(R.drawable.camera_btn_timer_3s_b);
            } else if (activity.timerSeconds == 5) {
                activity.timerButton.setImageResource(R.drawable.camera_btn_timer_5s_b);
            } else if (activity.timerSeconds == 10) {
                activity.timerButton.setImageResource(R.drawable.camera_btn_timer_10s_b);
            } else {
                activity.timerButton.setImageResource(R.drawable.camera_btn_timer_15s_b);
            }

            if (activity.flashMode == 0) {
                activity.flashButton.setImageResource(R.drawable.camera_btn_flash_b);
            } else if (activity.flashMode == 1) {
                activity.flashButton.setImageResource(R.drawable.camera_btn_flash_auto_b);
            } else {
                activity.flashButton.setImageResource(R.drawable.camera_btn_flash_torch_b);
            }

            activity.intensitySeekBar.getProgressDrawable().setColorFilter(activity.getResources().getColor(R.color.bg_color), PorterDuff.Mode.MULTIPLY);
            activity.intensitySeekBar.getThumb().setColorFilter(activity.getResources().getColor(R.color.bg_color), PorterDuff.Mode.MULTIPLY);
            activity.filterButton.setImageResource(R.drawable.camera_btn_filter_b);
            activity.albumButton.setImageResource(R.drawable.camera_btn_album_b);
            if (activity.captureMode == 0) {
                activity.videoButton.setImageResource(R.drawable.camera_btn_video_b);
            } else {
                activity.videoButton.setImageResource(R.drawable.camera_btn_camera_b);
            }
            activity.switchButton.setImageResource(R.drawable.camera_btn_switch_b);
            activity.modeText.setTextColor(activity.getResources().getColor(R.color.black_new));

            // Animate the preview from 3:4 height down to a square
            ResizeAnimation animation = new ResizeAnimation(activity.previewLayout, activity.previewWidth, activity.previewWidth / 3 * 4, activity.previewWidth, activity.previewWidth);
            // The animation built above starts at previewWidth / 3 * 4 in integer arithmetic: a
            // 1080 width gives 360 * 4 = 1440, while 1000 gives 333 * 4 = 1332 rather than 1333.
            activity.previewLayout.setAnimation(animation);
            activity.previewLayout.startAnimation(animation);

            // The square layout params are applied right after the animation starts, not in a
            // completion callback.
            activity.previewLayout.setLayoutParams(activity.ratio1x1Params);

            activity.ratioButton.setImageResource(R.drawable.camera_btn_ratio_1x1);
            activity.ratioMenu.setVisibility(View.GONE);
        }

        // These two steps run for every position, so the controls reappear even for an
        // unrecognised one, and onRatioSelected sees the restyled views.
        activity.controlsLayout.setVisibility(View.VISIBLE);
        activity.onRatioSelected(position);
    }

    @Override
    public void onLongPressItem(View view, int position) {
        Toast.makeText(activity, "Long press on position :" + position,
                Toast.LENGTH_LONG).show();
    }
}
