package com.xtsq.qiyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.ad.adcoresdk.core.AppConfig;

import adserver.AdServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobo.andro.apps.camera.CollageMaker.MainActivity;

/**
 * The app's start: launches the manifest's launcher activity, runs the main looper as time goes on,
 * follows each activity the app starts and prints each screen reached with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** The ad configuration the start's ad server serves: splash ads from CSJ, then YLH, then BQT. */
    public static final String AD_CONFIG = "{id:1,sdkSource:'CSJ',adConfigList:["
            + "{sdkName:'CSJ',sdkId:'c',openId:'c1',popId:'c2',spId:'c3',banId:'c4'},"
            + "{sdkName:'YLH',sdkId:'y',openId:'y1',popId:'y2',spId:'y3',banId:'y4'},"
            + "{sdkName:'BQT',sdkId:'b',openId:'b1',popId:'b2',spId:'b3',banId:'b4'}]}";
    /** The stand-in ad server on this machine that the app's ad_server setting points at. */
    public static final AdServer AD_SERVER = startAdServer();

    @Test
    public void startsOnSplashAndEndsOnMainScreen() throws Exception {
        Activity last = run(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(MainActivity.class, last.getClass());
    }

    /** Runs the app from the given intent until a screen starts nothing more; returns that screen. */
    public static Activity run(Intent intent) throws Exception {
        AppConfig.setValue("ad_server", AD_SERVER.url());
        while (true) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Screen: " + type.getName() + " " + visibleTexts(activity.getWindow().getDecorView()));
            answerDialogs();
            intent = waitForNextActivity(activity, 15000);
            if (intent == null) {
                return activity;
            }
        }
    }

    /** Prints each dialog on screen with its texts, and presses the privacy consent's "agree". */
    public static void answerDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog: " + visibleTexts(dialog.getWindow().getDecorView()));
                View agree = dialog.findViewById(R.id.dialogCertain);
                if (agree != null) {
                    agree.performClick();
                }
            }
        }
    }

    private static AdServer startAdServer() {
        try {
            return AdServer.start(AD_CONFIG);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and lets background work go on) until the activity starts another. */
    public static Intent waitForNextActivity(Activity activity, long maxMillis) throws InterruptedException {
        for (long waited = 0; waited < maxMillis; waited += 100) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
