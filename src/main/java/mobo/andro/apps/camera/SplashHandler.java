/*
 * Receives the ad SDK's messages for the splash screen: 100 shows a splash ad in the activity's
 * container, and 101 runs the flip animation. Any throw is logged instead of propagated.
 */
package mobo.andro.apps.camera;

import android.os.Handler;
import android.os.Message;

import com.ad.adcoresdk.core.AdFallbackManager;
import com.ad.adcoresdk.util.Logger;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            // Any other message code is ignored.
            switch (message.what) {
                case 100:
                    // AdCloseListener decides where the app goes next: to the main screen on load
                    // or close, or to the animation on error.
                    AdFallbackManager.getInstance().showSplashAd(3, this.activity, new AdCloseListener(this), this.activity.splashContainer, 0, 0);
                    break;
                case 101:
                    this.activity.startSplashAnimation();
                    break;
                default:
                    break;
            }
        } catch (Throwable th) {
            Logger.logThrowable(th);
            // A splash ad that fails to show falls back to the timed animation, as an ad error does.
            if (message.what == 100) {
                this.activity.startSplashAnimation();
            }
        }
        // Runs after the switch whether or not it threw, since the catch does not rethrow.
        super.handleMessage(message);
    }
}
