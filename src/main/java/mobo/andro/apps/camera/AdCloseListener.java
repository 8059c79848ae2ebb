/*
 * Ends the splash screen once the splash ad has loaded or been closed, by opening MainActivity and
 * finishing the splash activity. On an ad error it starts the splash animation instead, which
 * opens the main screen after its own delay.
 */
package mobo.andro.apps.camera;

import android.content.Intent;
import android.view.View;

import com.ad.adcoresdk.provider.AdListener;

import mobo.andro.apps.camera.CollageMaker.MainActivity;

class AdCloseListener implements AdListener {
    final SplashHandler handler;

    AdCloseListener(SplashHandler splashHandler) {
        this.handler = splashHandler;
    }

    @Override
    public void onAdLoaded() {
        this.handler.activity.startActivity(new Intent(this.handler.activity, MainActivity.class));
        this.handler.activity.finish();
    }

    @Override
    public void onClose() {
        this.handler.activity.startActivity(new Intent(this.handler.activity, MainActivity.class));
        this.handler.activity.finish();
    }

    @Override
    public void onError(int i, String str) {
        this.handler.activity.startSplashAnimation();
    }

    @Override
    public void onAdReady() {
    }

    @Override
    public void onAdShow(View view, int i) {
    }

    @Override
    public void onAdClick(View view, int i) {
    }
}
