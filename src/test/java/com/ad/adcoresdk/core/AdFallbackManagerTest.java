package com.ad.adcoresdk.core;

import static com.ad.adcoresdk.AdKit.ad;
import static com.ad.adcoresdk.AdKit.config;
import static com.ad.adcoresdk.AdKit.data;
import static com.ad.adcoresdk.AdKit.findAd;
import static com.ad.adcoresdk.AdKit.idle;
import static com.ad.adcoresdk.AdKit.shownSdk;
import static com.ad.adcoresdk.AdKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.ad.adcoresdk.AdKit.Calls;
import com.ad.adcoresdk.manager.beans.RHAdData;
import com.alibaba.fastjson.JSONObject;
import com.xtsq.qiyou.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The manager's public calls: config codes, the order SDKs are tried in, and ad types 1, 2 and 4. */
@RunWith(RobolectricTestRunner.class)
public class AdFallbackManagerTest {
    private final AdFallbackManager manager = AdFallbackManager.getInstance();
    private final List<Integer> codes = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            codes.add(message.what);
        }
    };
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Before
    @After
    public void resetServer() {
        AppConfig.setValue("ad_server", AppStart.AD_SERVER.url());
        AppStart.AD_SERVER.reset();
    }

    /** Loads the server's configuration through init, as the splash does; returns the code sent. */
    private int init() {
        codes.clear();
        manager.init(RuntimeEnvironment.getApplication(), handler);
        assertTrue(codes.isEmpty());
        waitFor(() -> !codes.isEmpty());
        return codes.get(0);
    }

    /** The SDK whose splash the first try shows (after any fallbacks), or the listener's calls. */
    private String firstTry(RHAdData data) {
        manager.setAdData(data);
        container.removeAllViews();
        Calls calls = new Calls();
        manager.showSplashAd(3, activity, calls, container, 0, 0);
        waitFor(() -> findAd(container) != null || !calls.calls.isEmpty());
        return findAd(container) != null ? shownSdk(container) : calls.calls.toString();
    }

    @Test
    public void configCodesReachTheHandlerOnlyThroughItsLooper() {
        AppStart.AD_SERVER.serve(config(5, "YLH", ad("YLH", "y")));
        assertEquals(100, init());
        assertEquals(5, manager.getUserId());
        assertEquals("YLH", manager.getAdData().getSdkSource());

        AppStart.AD_SERVER.refuse(4, "no");
        assertEquals(101, init());
        assertEquals(0, manager.getUserId());

        codes.clear();
        manager.onInitResult(100);
        assertTrue(codes.isEmpty());
        idle(0);
        assertEquals(Arrays.asList(100), codes);
    }

    @Test
    public void preferredSdkFirstThenTheListInOrderEachOnce() {
        init();
        assertEquals("BQT", firstTry(data("BQT", ad("YLH", "y"), ad("CSJ", "c"), ad("BQT", "b"))));
        assertFalse(manager.isLastSdk());
        assertFalse(manager.isFallbackDone());
        assertEquals("YLH", firstTry(data("BQT", ad("YLH", "y"), ad("CSJ", "c"), ad("BQT", ""))));
        assertEquals("CSJ", firstTry(data("BQT", ad("YLH", ""), ad("CSJ", "c"), ad("BQT", ""))));
        assertTrue(manager.isLastSdk());
        assertTrue(manager.isFallbackDone());
        // An unknown preference starts the list; unknown names are no SDK.
        assertEquals("YLH", firstTry(data("XYZ", ad("XYZ", "x"), ad("YLH", "y"), ad("CSJ", "c"))));
        assertFalse(manager.isLastSdk());
        assertEquals("CSJ", firstTry(data("CSJ", ad("CSJ", "c"), ad("XYZ", "x"))));
        assertTrue(manager.isLastSdk());
        assertEquals("[error -1 onNoAD]", firstTry(data("YLH", ad("CSJ", ""), ad("YLH", ""), ad("BQT", ""))));
        assertEquals("[error -1 onNoAD]", firstTry(null));
    }

    @Test
    public void interstitialBannerAndRewardVideoOnEachSdkAfterAFallback() {
        init();
        for (String[] sdks : new String[][]{{"CSJ", "YLH"}, {"YLH", "BQT"}, {"BQT", "CSJ"}}) {
            String sdk = sdks[0];
            manager.setAdData(data(sdks[1], ad(sdks[1], ""), ad(sdk, "id")));

            Calls pop = new Calls();
            manager.showSplashAd(1, activity, pop, null, 0, 0);
            waitFor(() -> pop.has("show"));
            idle(1500);
            assertEquals(sdk, shownSdk(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            findAd(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
            waitFor(() -> pop.has("close"));
            assertTrue(pop.has("click"));

            Calls banner = new Calls();
            container.removeAllViews();
            manager.showSplashAd(2, activity, banner, container, 0, 0);
            waitFor(() -> banner.has("ready") && banner.has("show"));
            assertEquals(sdk, shownSdk(container));
            findAd(container).performClick();
            assertTrue(banner.has("click"));

            Calls video = new Calls();
            manager.showSplashAd(4, activity, video, null, 0, 0);
            waitFor(() -> video.has("ready"));
            manager.showAd(activity);
            waitFor(() -> video.has("show"));
            assertEquals(sdk, shownSdk(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            findAd(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
            waitFor(() -> video.has("close"));
            assertTrue(video.has("click"));

            List<String> expected = Arrays.asList("pop_show", "pop_click", "banner_show", "banner_click", "sp_show", "sp_click");
            waitFor(() -> AppStart.AD_SERVER.events().size() == expected.size());
            List<String> events = new ArrayList<>();
            for (JSONObject event : AppStart.AD_SERVER.events()) {
                assertEquals(sdk, event.getString("sdkName"));
                events.add(event.getString("event"));
            }
            assertEquals(expected, events);
            AppStart.AD_SERVER.reset();
        }
        // A banner that no SDK of the list can fill ends with an error, whichever SDK is last.
        for (String sdk : new String[]{"CSJ", "YLH", "BQT"}) {
            manager.setAdData(data(sdk, ad(sdk, "")));
            Calls none = new Calls();
            manager.showSplashAd(2, activity, none, container, 0, 0);
            waitFor(() -> !none.calls.isEmpty());
            assertTrue(sdk + " " + none.calls, none.calls.get(0).startsWith("error"));
        }
    }
}
