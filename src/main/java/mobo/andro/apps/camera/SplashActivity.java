/*
 * Splash screen that gates ad start-up on the privacy agreement. Once the user has agreed,
 * AdFallbackManager is initialised with SplashHandler, whose messages either show a splash ad in
 * splashContainer or run the icon-flip animation. The animation then opens MainActivity after
 * SPLASH_TIME_OUT, unless the activity is destroyed first.
 */
package mobo.andro.apps.camera;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ad.adcoresdk.activity.PrivacyActivity;
import com.ad.adcoresdk.core.AdFallbackManager;
import com.ad.adcoresdk.util.PrivacyPrefs;
import com.xtsq.qiyou.R;

import mobo.andro.apps.camera.CollageMaker.MainActivity;

public class SplashActivity extends Activity {
    @SuppressLint("HandlerLeak")
    Handler handler = new SplashHandler(this);
    FrameLayout splashContainer;
    /**
     * Delay in milliseconds, 100 ms longer than the 2000 ms flip, so the main screen opens just
     * after the flip ends.
     */
    private static int SPLASH_TIME_OUT = 2100;
    /**
     * Posts the delayed navigation so it can be cancelled when the splash screen is destroyed.
     */
    final Handler splashDelayHandler = new Handler();
    /**
     * Held here because preferences keep their listeners only weakly.
     */
    final SharedPreferences.OnSharedPreferenceChangeListener privacyListener = new PrivacyAgreedListener();

    class OpenMainScreen implements Runnable {
        @Override
        public void run() {
            SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
            SplashActivity.this.finish();
        }
    }

    /**
     * Starts the ads once the privacy alert's "agree" has stored the user's choice.
     */
    class PrivacyAgreedListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (!PrivacyPrefs.isPrivacyDialogShown(SplashActivity.this)) {
                // Unregistering first means later preference changes cannot initialise the ads a
                // second time.
                prefs.unregisterOnSharedPreferenceChangeListener(this);
                AdFallbackManager.getInstance().init(getApplicationContext(), SplashActivity.this.handler);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Receives this handler, which reacts to messages 100 (show ad) and 101 (run the
        // animation). isPrivacyDialogShown reads true until the user has agreed, and the ads wait
        // for that.
        if (PrivacyPrefs.isPrivacyDialogShown(this)) {
            PrivacyPrefs.getPrefs(this).registerOnSharedPreferenceChangeListener(this.privacyListener);
            PrivacyActivity.showPrivacyAlert(this);
        } else {
            AdFallbackManager.getInstance().init(getApplicationContext(), this.handler);
        }
        // Hides the status bar so the splash fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TextView splashText = (TextView) findViewById(R.id.heading_text);
        splashText.setTypeface(Typeface.createFromAsset(getAssets(), "font36.ttf"));
        // SplashHandler reads this field when it shows the ad, so it must hold the container by
        // the time message 100 is handled.
        this.splashContainer = (FrameLayout) findViewById(R.id.splash_container);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes a pending OpenMainScreen, so a destroyed splash does not launch the main screen
        // later.
        this.splashDelayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    final void startSplashAnimation() {
        // Flips the view with that id half a turn around its vertical axis.
        ObjectAnimator anim = ObjectAnimator.ofFloat(findViewById(androidx.media.R.id.icon), "rotationY", 0.0f, 180.0f);
        anim.setDuration(2000);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
        // Example: a flip started at time 0 ends at 2000 ms, and MainActivity opens at 2100 ms.
        this.splashDelayHandler.postDelayed(new OpenMainScreen(), SPLASH_TIME_OUT);
    }
}
