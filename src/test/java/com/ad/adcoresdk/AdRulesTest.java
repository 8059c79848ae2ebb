package com.ad.adcoresdk;

import static com.ad.adcoresdk.AdKit.ad;
import static com.ad.adcoresdk.AdKit.config;
import static com.ad.adcoresdk.AdKit.data;
import static com.ad.adcoresdk.AdKit.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ad.adcoresdk.core.AdFallbackManager;
import com.ad.adcoresdk.core.AppConfig;
import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.manager.beans.RHAdData;
import com.ad.adcoresdk.manager.beans.ReqConfig;
import com.ad.adcoresdk.provider.AdSdk;
import com.ad.adcoresdk.util.SystemInfo;
import com.xtsq.qiyou.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the ad jobs rest on: the clipboard override, config lookups and SDK names. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);

    @Before
    @After
    public void resetServer() {
        AppConfig.setValue("ad_server", AppStart.AD_SERVER.url());
        AppStart.AD_SERVER.reset();
    }

    private String[] parts(String clip) {
        clipboard.setPrimaryClip(ClipData.newPlainText("", clip));
        return SystemInfo.getClipboardParts(app);
    }

    @Test
    public void clipboardPartsNeedThePrefixAndTwoMorePartsOnOneLine() {
        assertNull(SystemInfo.getClipboardParts(app));
        assertArrayEquals(new String[]{"@@opc@@app@@-", "12", "CSJ", "open"}, parts(" @@opc@@app@@-#12#CSJ#open\n"));
        assertArrayEquals(new String[]{"@@opc@@app@@-", "12", "CSJ"}, parts("@@opc@@app@@-#12#CSJ#"));
        assertNull(parts("@@opc@@app@@-#12"));
        assertNull(parts("@@opc@@app@@-#12#CSJ\n#open"));
        assertNull(parts("@opc@@app@@-#12#CSJ#open"));
        assertNull(parts(""));
        clipboard.setPrimaryClip(ClipData.newRawUri("", Uri.parse("http://localhost/@@opc@@app@@-#12#CSJ#open")));
        assertNull(SystemInfo.getClipboardParts(app));
    }

    /** Runs the config request with the clipboard text; returns the kept config and the sericode sent. */
    private List<Object> request(String clip, String... ads) {
        clipboard.setPrimaryClip(ClipData.newPlainText("", clip));
        AppStart.AD_SERVER.serve(config(9, "CSJ", ads));
        new ReqConfig().run();
        RHAdData data = AdFallbackManager.getInstance().getAdData();
        List<Object> kept = new ArrayList<>(Arrays.asList(data.getSdkSource(),
                AppStart.AD_SERVER.requests().get(AppStart.AD_SERVER.requests().size() - 1).getString("sericode")));
        for (AdInfo info : data.getAdInfos()) {
            kept.add(Arrays.asList(info.getSdkName(), info.getOpenId(), info.getPopId(), info.getSpId(), info.getBanId(), info.getFeeId()));
        }
        return kept;
    }

    @Test
    public void clipboardOverrideKeepsTheLastEntryOfTheNamedSdkWithTheNamedType() {
        List<Integer> codes = new ArrayList<>();
        AdFallbackManager.getInstance().init(app, new Handler(Looper.getMainLooper(), m -> codes.add(m.what)));
        waitFor(() -> !codes.isEmpty());
        String csj = ad("CSJ", "c");
        String ylh = "{sdkName:'YLH',openId:'o',popId:'p',spId:'s',banId:'b',feeId:'f'}";

        assertEquals(Arrays.asList("YLH", "7", Arrays.asList("YLH", "", "", "", "b", "")),
                request("@@opc@@app@@-#7#YLH#ban", csj, ylh));
        assertEquals(Arrays.asList("YLH", "7", Arrays.asList("YLH", "", "p", "", "", "")),
                request("@@opc@@app@@-#7#YLH#pop", csj, ylh));
        // Another type keeps every id; with two entries of the SDK the last one stays.
        assertEquals(Arrays.asList("YLH", "7", Arrays.asList("YLH", "o2", "o2", "o2", "o2", null)),
                request("@@opc@@app@@-#7#YLH#xyz", ad("YLH", "o1"), csj, ad("YLH", "o2")));
        // The name matches case-sensitively, and an override needs the type part.
        assertEquals(Arrays.asList("CSJ", "7", Arrays.asList("CSJ", "c", "c", "c", "c", null), Arrays.asList("YLH", "o", "p", "s", "b", "f")),
                request("@@opc@@app@@-#7#ylh#open", csj, ylh));
        assertEquals(Arrays.asList("CSJ", "8", Arrays.asList("CSJ", "c", "c", "c", "c", null)),
                request("@@opc@@app@@-#8#CSJ", csj));
    }

    @Test
    public void adInfoLookupsAndSdkNames() {
        RHAdData data = data("CSJ");
        assertNull(data.getAdInfo(AdSdk.CSJ));
        assertNull(data.getAdInfo("CSJ"));
        data.setAdInfos(null);
        assertNull(data.getAdInfo(AdSdk.CSJ));
        assertNull(data.getAdInfo("CSJ"));

        data = data("CSJ", ad("csj", "1"), ad("CSJ", "2"), ad("BQT", "3"));
        assertEquals("1", data.getAdInfo(AdSdk.CSJ).getOpenId());
        assertEquals("2", data.getAdInfo("CSJ").getOpenId());
        assertEquals("3", data.getAdInfo(AdSdk.BQT).getOpenId());
        assertNull(data.getAdInfo(AdSdk.YLH));
        assertNull(data.getAdInfo("YLH"));

        assertEquals(Arrays.asList(AdSdk.CSJ, AdSdk.YLH, AdSdk.BQT, AdSdk.NONE, AdSdk.NONE),
                Arrays.asList(AdSdk.getSdk("csj"), AdSdk.getSdk("Ylh"), AdSdk.getSdk("BQT"), AdSdk.getSdk("xyz"), AdSdk.getSdk(null)));
    }
}
