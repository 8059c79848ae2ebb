package mobo.andro.apps.camera;

import static com.ad.adcoresdk.AdKit.ad;
import static com.ad.adcoresdk.AdKit.config;
import static com.ad.adcoresdk.AdKit.findAd;
import static com.ad.adcoresdk.AdKit.idle;
import static com.ad.adcoresdk.AdKit.shownSdk;
import static com.ad.adcoresdk.AdKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ad.adcoresdk.activity.PrivacyActivity;
import com.ad.adcoresdk.core.AdFallbackManager;
import com.ad.adcoresdk.core.AppConfig;
import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.manager.beans.RHAdData;
import com.ad.adcoresdk.util.ObjectFileStore;
import com.ad.adcoresdk.util.PrivacyPrefs;
import com.alibaba.fastjson.JSONObject;
import com.xtsq.qiyou.AppStart;
import com.xtsq.qiyou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import adserver.AdServer;
import mobo.andro.apps.camera.CollageMaker.MainActivity;

/** The splash's ad jobs, each from the app's launcher activity against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private static final AdServer SERVER = AppStart.AD_SERVER;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void resetServer() {
        AppConfig.setValue("ad_server", SERVER.url());
        SERVER.reset();
    }

    /** Launches the app's launcher activity, as a start does; agrees to the privacy alert if it shows. */
    private SplashActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        AppStart.answerDialogs();
        return splash;
    }

    private static void assertOpensMainScreen(SplashActivity splash) throws InterruptedException {
        Intent next = AppStart.waitForNextActivity(splash, 15000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static float iconTurn(SplashActivity splash) {
        return splash.findViewById(R.id.icon).getRotationY();
    }

    @Test
    public void preferredSdkShowsItsSplashThenTheMainScreenOpens() throws Exception {
        for (String sdk : new String[]{"CSJ", "YLH", "BQT"}) {
            SERVER.serve(config(7, sdk, ad("CSJ", "c"), ad("YLH", "y"), ad("BQT", "b")));
            SplashActivity splash = start();
            waitFor(() -> findAd(splash.splashContainer) != null);
            assertEquals(sdk, shownSdk(splash.splashContainer));
            assertOpensMainScreen(splash);
        }
        assertEquals("0", SERVER.requests().get(0).getString("sericode"));
    }

    @Test
    public void noAdFallsBackToTheNextSdkAndWithNoneTheIconTurns() throws Exception {
        SERVER.serve(config(7, "CSJ", ad("CSJ", ""), ad("YLH", "y"), ad("BQT", "b")));
        SplashActivity splash = start();
        waitFor(() -> findAd(splash.splashContainer) != null);
        assertEquals("YLH", shownSdk(splash.splashContainer));
        assertOpensMainScreen(splash);

        SERVER.serve(config(7, "CSJ", ad("CSJ", ""), ad("YLH", ""), ad("BQT", "")));
        SplashActivity bare = start();
        assertOpensMainScreen(bare);
        assertEquals(0, bare.splashContainer.getChildCount());
        assertEquals(180f, iconTurn(bare), 0f);
    }

    @Test
    public void refusalOrNoServerGives101AndTheIconTurns() throws Exception {
        SERVER.refuse(3, "closed");
        SplashActivity refused = start();
        assertOpensMainScreen(refused);
        assertEquals(1, SERVER.requests().size());
        assertNull(AdFallbackManager.getInstance().getAdData());
        assertEquals(0, refused.splashContainer.getChildCount());
        assertEquals(180f, iconTurn(refused), 0f);

        AdServer gone = AdServer.start("{}");
        AppConfig.setValue("ad_server", gone.url());
        gone.stop();
        SplashActivity alone = start();
        assertOpensMainScreen(alone);
        assertNull(AdFallbackManager.getInstance().getAdData());
        assertEquals(180f, iconTurn(alone), 0f);
    }

    @Test
    public void leavingDuringTheIconTurnOpensNothing() throws Exception {
        SERVER.refuse(3, "closed");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        AppStart.answerDialogs();
        waitFor(() -> iconTurn(controller.get()) > 0f);
        controller.pause().stop().destroy();
        assertNull(AppStart.waitForNextActivity(controller.get(), 3000));
    }

    @Test
    public void clipboardCodeIsSentAndKeepsOneSdkAndType() throws Exception {
        app.getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("", "@@opc@@app@@-#8866#BQT#open"));
        SERVER.serve(config(7, "CSJ", ad("CSJ", "c"), ad("YLH", "y"), ad("BQT", "b")));
        SplashActivity splash = start();
        waitFor(() -> findAd(splash.splashContainer) != null);
        assertEquals("BQT", shownSdk(splash.splashContainer));
        assertEquals("8866", SERVER.requests().get(0).getString("sericode"));

        RHAdData cached = (RHAdData) ObjectFileStore.readObject(app, "cache.data");
        assertEquals("BQT", cached.getSdkSource());
        assertEquals(1, cached.getAdInfos().size());
        AdInfo kept = cached.getAdInfos().get(0);
        assertEquals(Arrays.asList("BQT", "b", "", "", "", ""), Arrays.asList(kept.getSdkName(),
                kept.getOpenId(), kept.getBanId(), kept.getPopId(), kept.getSpId(), kept.getFeeId()));
        assertOpensMainScreen(splash);
    }

    @Test
    public void showAndClickReachTheServerWithTheUserIdOffTheMainThread() throws Exception {
        SERVER.serve(config(42, "YLH", ad("YLH", "y")));
        SplashActivity splash = start();
        waitFor(() -> SERVER.events().size() == 1);
        SERVER.holdEvents();
        // Reported on the main thread, the click would wait here for the held server.
        findAd(splash.splashContainer).performClick();
        assertEquals(1, SERVER.events().size());
        SERVER.releaseEvents();
        waitFor(() -> SERVER.events().size() == 2);

        List<JSONObject> events = SERVER.events();
        assertEquals("open_show", events.get(0).getString("event"));
        assertEquals(Boolean.TRUE, events.get(0).getBoolean("showResult"));
        assertEquals("open_click", events.get(1).getString("event"));
        for (JSONObject event : events) {
            assertEquals(42, event.getIntValue("id"));
            assertEquals("YLH", event.getString("sdkName"));
        }
    }

    @Test
    public void privacyAlertWaitsForAgreementOnceAndItsLinksOpenThePrivacyPage() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("\u7528\u6237\u9690\u79c1\u4fdd\u62a4\u534f\u8bae", ((TextView) alert.findViewById(R.id.tv_title)).getText().toString());
        idle(3000);
        assertTrue(SERVER.requests().isEmpty());
        assertNull(shadowOf(splash).getNextStartedActivity());

        TextView content = alert.findViewById(R.id.tv_content);
        ((Spanned) content.getText()).getSpans(19, 25, ClickableSpan.class)[0].onClick(content);
        assertPrivacyPage(shadowOf(splash).getNextStartedActivity());

        alert.findViewById(R.id.dialogCertain).performClick();
        assertFalse(alert.isShowing());
        assertFalse(PrivacyPrefs.isPrivacyDialogShown(app));
        assertOpensMainScreen(splash);
        assertEquals(1, SERVER.requests().size());

        SplashActivity next = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(alert, ShadowDialog.getLatestDialog());
        assertOpensMainScreen(next);
        assertEquals(2, SERVER.requests().size());

        PrivacyActivity.showPrivacyDialog(splash);
        Dialog contact = ShadowDialog.getLatestDialog();
        assertEquals("\u5ba2\u670d QQ\uff1a" + AppConfig.getValue("kefu_qq"),
                ((TextView) contact.findViewById(R.id.dialog_kefu)).getText().toString());
        contact.findViewById(R.id.privacy).performClick();
        assertFalse(contact.isShowing());
        assertPrivacyPage(shadowOf(splash).getNextStartedActivity());
        PrivacyActivity.showPrivacyDialog(splash);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.wifiDialogCertain).performClick();
        assertFalse(again.isShowing());
    }

    /** The privacy page loads the privacy_url setting, a page shipped with the app; its back arrow closes it. */
    private static void assertPrivacyPage(Intent intent) throws java.io.IOException {
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        String url = AppConfig.getValue("privacy_url");
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.txtInformtation)).getLastLoadedUrl());
        page.getAssets().open(url.substring("file:///android_asset/".length())).close();
        page.findViewById(R.id.ic_back).performClick();
        assertTrue(page.isFinishing());
    }
}
