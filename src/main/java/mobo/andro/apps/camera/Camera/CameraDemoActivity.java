package mobo.andro.apps.camera.Camera;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xtsq.qiyou.R;

import org.wysaid.view.CameraRecordGLSurfaceView;

import java.io.File;

import app.util.storage.StoragePaths;
import mobo.andro.apps.camera.Camera.CameraGallery.CameraGalleryActivity;
import mobo.andro.apps.camera.CollageMaker.MainActivity;
import mobo.andro.apps.camera.textmodule.adapter.FilterAdapter;

/**
 * The camera: a live filtered preview with its controls. The ratio menu (full, 3:4, 1:1) restyles
 * the controls; filters come from the list or by swiping the preview, with an intensity slider;
 * the shutter takes a picture (after the timer, if one is set) or, in video mode, starts and stops
 * a recording; a shot saves the preview as it is; the album button opens the camera's album.
 */
public class CameraDemoActivity extends AppCompatActivity implements View.OnClickListener {

    /** The names of MainActivity.filterConfigs, entry by entry. */
    public static final int[] FILTER_NAMES = {
            R.string.camera_filter_none, R.string.camera_filter_mono, R.string.camera_filter_bright,
            R.string.camera_filter_warm, R.string.camera_filter_cool, R.string.camera_filter_vignette,
            R.string.camera_filter_exposure, R.string.camera_filter_sketch, R.string.camera_filter_emboss,
            R.string.camera_filter_soft
    };
    /** The timer button's steps in seconds. */
    static final int[] TIMER_STEPS = {0, 3, 5, 10, 15};
    static final int[] TIMER_ICONS = {R.drawable.camera_btn_timer, R.drawable.camera_btn_timer_3s,
            R.drawable.camera_btn_timer_5s, R.drawable.camera_btn_timer_10s, R.drawable.camera_btn_timer_15s};
    static final int[] TIMER_ICONS_B = {R.drawable.camera_btn_timer_b, R.drawable.camera_btn_timer_3s_b,
            R.drawable.camera_btn_timer_5s_b, R.drawable.camera_btn_timer_10s_b, R.drawable.camera_btn_timer_15s_b};
    static final int[] FLASH_ICONS = {R.drawable.camera_btn_flash, R.drawable.camera_btn_flash_auto,
            R.drawable.camera_btn_flash_torch};
    static final int[] FLASH_ICONS_B = {R.drawable.camera_btn_flash_b, R.drawable.camera_btn_flash_auto_b,
            R.drawable.camera_btn_flash_torch_b};

    /** The chosen filter: its index in MainActivity.filterConfigs and its config. */
    static int filterIndex;
    static String currentFilter;

    CameraRecordGLSurfaceView cameraView;
    /** true: the preview uses MainActivity.filterConfigs, false: secondaryFilterConfigs. */
    boolean usePrimaryFilters = true;
    int customFilterIndex;
    FilterAdapter filterAdapter;
    RecyclerView filterRecyclerView;
    SeekBar intensitySeekBar;
    /** 0 full screen, 1 = 3:4, 2 = 1:1. */
    public int ratioIndex;
    int timerSeconds;
    /** 0 off, 1 auto, 2 on (flash or torch). */
    int flashMode;
    /** 0 photo, 1 video. */
    int captureMode;
    ImageView timerButton;
    ImageView flashButton;
    ImageView switchButton;
    ImageView filterButton;
    ImageView albumButton;
    ImageView videoButton;
    ImageView ratioButton;
    TextView modeText;
    View previewLayout;
    RelativeLayout.LayoutParams fullParams;
    RelativeLayout.LayoutParams ratio3x4Params;
    RelativeLayout.LayoutParams ratio1x1Params;
    int previewWidth;
    View ratioMenu;
    View controlsLayout;
    View modeSwitchCover;
    View overlayView;
    TextView infoTextView;
    TextView countdownText;
    boolean normalPhotoMode;
    boolean recordingFinished;
    String videoPath;
    TakePictureClickListener takePictureListener;
    FlashModeClickListener flashModeListener;
    ModeListener modeListener;
    final Runnable hideCountdown = () -> countdownText.setVisibility(View.GONE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_demo);
        StringResolver.init(this);
        // A new camera view starts without a filter.
        filterIndex = 0;
        currentFilter = MainActivity.filterConfigs[0];

        cameraView = findViewById(R.id.camera_view);
        previewLayout = findViewById(R.id.preview_layout);
        modeSwitchCover = findViewById(R.id.mode_switch_cover);
        overlayView = findViewById(R.id.overlay_view);
        controlsLayout = findViewById(R.id.controls_layout);
        ratioMenu = findViewById(R.id.ratio_menu);
        infoTextView = findViewById(R.id.info_text);
        countdownText = findViewById(R.id.countdown_text);
        intensitySeekBar = findViewById(R.id.intensity_seek_bar);
        filterRecyclerView = findViewById(R.id.filter_recycler_view);
        timerButton = findViewById(R.id.timer_button);
        flashButton = findViewById(R.id.flash_button);
        switchButton = findViewById(R.id.switch_button);
        filterButton = findViewById(R.id.filter_button);
        albumButton = findViewById(R.id.album_button);
        videoButton = findViewById(R.id.video_button);
        ratioButton = findViewById(R.id.ratio_button);
        modeText = findViewById(R.id.mode_text);

        previewWidth = getResources().getDisplayMetrics().widthPixels;
        fullParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ratio3x4Params = new RelativeLayout.LayoutParams(previewWidth, previewWidth / 3 * 4);
        ratio1x1Params = new RelativeLayout.LayoutParams(previewWidth, previewWidth);
        ratio1x1Params.topMargin = getResources().getDimensionPixelSize(R.dimen.camera_bar_height);

        cameraView.setOnCreateCallback(new SurfaceCreatedListener(this));
        cameraView.setOnTouchListener(new PreviewTouchListener(new TouchFocusListener(this), new FilterGestureListener(this, this)));
        intensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekListener(this));
        filterAdapter = new FilterAdapter(this, FILTER_NAMES, new FilterItemClickListener(this));
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterRecyclerView.setAdapter(filterAdapter);

        takePictureListener = new TakePictureClickListener(this);
        flashModeListener = new FlashModeClickListener(this);
        modeListener = new CameraModeListener(this);
        findViewById(R.id.take_picture).setOnClickListener(this);
        findViewById(R.id.take_shot).setOnClickListener(new TakeShotClickListener(this));
        findViewById(R.id.fit_full_view).setOnClickListener(new FitFullViewToggleListener(this));
        findViewById(R.id.stop_preview).setOnClickListener(new VideoToggleClickListener(this));
        findViewById(R.id.resume_preview).setOnClickListener(new CameraToggleClickListener(this));
        switchButton.setOnClickListener(new SwitchCameraClickListener(this));
        timerButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        ratioButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        int[] ratioItems = {R.id.ratio_full, R.id.ratio_3x4, R.id.ratio_1x1};
        for (int i = 0; i < ratioItems.length; i++) {
            RatioItemListener listener = new RatioItemListener(i);
            findViewById(ratioItems[i]).setOnClickListener(listener);
            findViewById(ratioItems[i]).setOnLongClickListener(listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        if (cameraView.isRecording()) {
            stopRecording();
        }
        cameraView.onPause();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.take_picture) {
            onShutter(v);
        } else if (id == R.id.timer_button) {
            // The next step up, and back to 0 after the last.
            int next = 0;
            for (int step : TIMER_STEPS) {
                if (step > timerSeconds) {
                    next = step;
                    break;
                }
            }
            timerSeconds = next;
            updateTimerFlashIcons();
        } else if (id == R.id.flash_button) {
            String mode = flashModeListener.modes[flashModeListener.modeIndex];
            flashModeListener.onClick(v);
            flashMode = Camera.Parameters.FLASH_MODE_OFF.equals(mode) ? 0 : Camera.Parameters.FLASH_MODE_AUTO.equals(mode) ? 1 : 2;
            updateTimerFlashIcons();
        } else if (id == R.id.filter_button) {
            filterRecyclerView.setVisibility(filterRecyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.ratio_button) {
            controlsLayout.setVisibility(View.GONE);
            ratioMenu.setVisibility(View.VISIBLE);
        } else if (id == R.id.album_button) {
            startActivity(new Intent(this, CameraGalleryActivity.class));
        } else if (id == R.id.video_button) {
            if (cameraView.isRecording()) {
                stopRecording();
            }
            captureMode = captureMode == 0 ? 1 : 0;
            // As in CameraModeListener: full screen always shows the white video icon.
            videoButton.setImageResource(ratioIndex == 0 ? R.drawable.camera_btn_video
                    : captureMode == 0 ? R.drawable.camera_btn_video_b : R.drawable.camera_btn_camera_b);
            modeText.setText(captureMode == 0 ? R.string.camera_mode_photo : R.string.camera_mode_video);
        }
    }

    /** Photo mode: a picture now, or after the timer; video mode: starts or stops recording. */
    void onShutter(View v) {
        if (captureMode == 0) {
            if (timerSeconds == 0) {
                overlayView.setVisibility(View.VISIBLE);
                ObjectAnimator flash = ObjectAnimator.ofFloat(overlayView, "alpha", 1.0f, 0.0f);
                flash.setDuration(300);
                flash.addListener(new HideViewAnimatorListener(this));
                flash.start();
                takePictureListener.onClick(v);
            } else {
                new PhotoCountdownTimer(this, timerSeconds * 1000L, 1000, captureMode).start();
            }
        } else if (cameraView.isRecording()) {
            stopRecording();
        } else {
            File dir = new File(StoragePaths.getSaveDirPath());
            dir.mkdirs();
            videoPath = new File(dir, "Video_" + System.currentTimeMillis() + ".mp4").getPath();
            recordingFinished = false;
            if (cameraView.startRecording(videoPath)) {
                modeText.setText(R.string.camera_mode_recording);
            } else {
                showText("Start recording failed!");
            }
        }
    }

    void stopRecording() {
        cameraView.endRecording(new RecordingListener(this));
        modeText.setText(R.string.camera_mode_video);
    }

    /** The timer and flash icons for their state, from the dark set in 1:1 as CameraModeListener has them. */
    void updateTimerFlashIcons() {
        int timer = TIMER_STEPS.length - 1;
        for (int i = 0; i < TIMER_STEPS.length; i++) {
            if (TIMER_STEPS[i] == timerSeconds) {
                timer = i;
            }
        }
        int flash = Math.min(flashMode, 2);
        timerButton.setImageResource(ratioIndex == 2 ? TIMER_ICONS_B[timer] : TIMER_ICONS[timer]);
        flashButton.setImageResource(ratioIndex == 2 ? FLASH_ICONS_B[flash] : FLASH_ICONS[flash]);
    }

    /** Called by CameraModeListener once the controls are restyled: restarts the camera for the ratio behind a cover. */
    void onRatioSelected(int position) {
        modeSwitchCover.setAlpha(1.0f);
        new ModeSwitchTask(this, position).execute();
        // The filter is set again on the restarted camera at 0.8, as the slider shows.
        intensitySeekBar.setProgress(80);
        cameraView.queueEvent(new ApplyFilterTask(this));
    }

    /** Shows the chosen filter's name (text, or its name resource when null), then fades it out. */
    void updateFilterSelection(int index, String text) {
        Animation hide = new AlphaAnimation(1.0f, 0.0f);
        hide.setStartOffset(1000);
        hide.setDuration(500);
        hide.setAnimationListener(new HideLabelListener(this));
        Animation show = new AlphaAnimation(0.0f, 1.0f);
        show.setDuration(300);
        show.setAnimationListener(new TextAnimationListener(this, hide, text, FILTER_NAMES[index]));
        infoTextView.startAnimation(show);
    }

    /** The timer's count; each one stays up for a second. */
    void updateCountdown(int visibility, String text) {
        countdownText.setVisibility(visibility);
        countdownText.setText(text);
        countdownText.removeCallbacks(hideCountdown);
        countdownText.postDelayed(hideCountdown, 1000);
    }

    /** Shows a message; callable from any thread. */
    void showText(String text) {
        showMessage(this, text);
    }

    static void showMessage(CameraDemoActivity activity, String message) {
        activity.runOnUiThread(new ShowMessageRunnable(activity, message));
    }

    /** A button that sets a filter config (FilterButtonClickListener). */
    public static class MyButtons extends Button {
        public String filterConfig;

        public MyButtons(Context context, String config) {
            super(context);
            filterConfig = config;
        }
    }

    /** The preview takes one touch listener: taps focus, swipes change the filter. */
    static class PreviewTouchListener implements View.OnTouchListener {
        final TouchFocusListener focusListener;
        final FilterGestureListener gestureListener;

        PreviewTouchListener(TouchFocusListener focusListener, FilterGestureListener gestureListener) {
            this.focusListener = focusListener;
            this.gestureListener = gestureListener;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            gestureListener.onTouch(v, event);
            return focusListener.onTouch(v, event);
        }
    }

    /** One item of the ratio menu. */
    class RatioItemListener implements View.OnClickListener, View.OnLongClickListener {
        final int position;

        RatioItemListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            modeListener.onModeSelected(v, position);
        }

        @Override
        public boolean onLongClick(View v) {
            modeListener.onLongPressItem(v, position);
            return true;
        }
    }
}
