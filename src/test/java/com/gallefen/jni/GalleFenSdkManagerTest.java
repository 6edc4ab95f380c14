/*
 * Drives the SDK manager through the bridge the way the page does, then checks what reached
 * ShinySdk by reading its log lines under the ShinySdk tag. Each test launches the main activity
 * first, so the manager has been initialised with it before any bridge call. JsbApi's static
 * methods are also called directly, with no page argument or a null one.
 */
package com.gallefen.jni;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallefen.main.AppLauncher;
import com.gallefen.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleFenSdkManagerTest {
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        activity = AppLauncher.launchMain();
    }

    private String call(String method, String data) {
        // data is spliced in as raw JSON. A string must carry its own quotes, as in "\"top\"", and
        // "null" sends JSON null.
        return AppLauncher.call(activity, method, "{\"data\":" + data + "}");
    }

    private List<String> serviceLog() {
        // Collects every message under that tag in order. Tests compare only the tail, because
        // init and earlier calls also log.
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShinySdk")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void rewardedVideoCompletesWithOneAndToleratesNoHandler() {
        // Runs with no handler set and must not throw.
        JsbApi.showVideoAd("reward");
        List<Integer> results = new ArrayList<>();
        // ShinySdk reports playedToEnd true once init has given it an activity, and the manager
        // turns that into 1.
        JsbApi.videoCallBackHandler = (CompletionHandler<Integer>) results::add;
        try {
            JsbApi.showVideoAd("reward");
        } finally {
            // Reset in finally because the handler is static and would otherwise leak into later
            // tests.
            JsbApi.videoCallBackHandler = null;
        }
        // A single entry, because the first call, made before the handler was set, added nothing.
        assertEquals(List.of(1), results);
    }

    @Test
    public void nativeAdsShowOncePerTypeAtTheirGravityAndHide() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        call("showNativeBigAd", "null");
        call("showNativeBannerAd", "null");
        // A second banner request is ignored because that type is already shown.
        call("showNativeBannerAd", "null");
        // The activity's own layout plus one wrapper for each of the two ad types.
        assertEquals(3, content.getChildCount());
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams()).gravity);
        // The banner sits at bottom-centre, which is also the fallback gravity in
        // showNativeAdView.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) content.getChildAt(2).getLayoutParams()).gravity);

        call("hideAllNativeAdView", "null");
        // Only the activity's layout remains once both wrappers are removed.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void insertAdAndBannerHideReachTheService() {
        call("showInsertAd", "null");
        // Both insert-ad calls end in the same service method.
        call("showAppInsertAd", "null");
        call("hideBannerAd", "\"top\"");
        JsbApi.hideBannerAd(null);
        // The last four lines in call order. A null placement is logged as the text null.
        assertEquals(List.of("showInsertAd", "showInsertAd", "hideBanner top", "hideBanner null"),
                serviceLog().subList(serviceLog().size() - 4, serviceLog().size()));
    }

    @Test
    public void remoteConfigAnswersWhatShinyConfigHolds() {
        // is_open reads false while the shiny_config preferences hold no value.
        assertEquals("{\"code\":0,\"data\":false}", call("getIsOpen", "null"));
        // commit writes synchronously, so the next bridge call already reads the new values.
        activity.getSharedPreferences("shiny_config", 0).edit().putBoolean("is_open", true).putInt("level", 9).commit();
        assertEquals("{\"code\":0,\"data\":true}", call("getIsOpen", "null"));
        assertEquals("{\"code\":0,\"data\":9}", call("getCustomCfgInt", "\"level\""));
        // An absent key answers 0, so the default reaching getCustomCfgInt is 0.
        assertEquals("{\"code\":0,\"data\":0}", call("getCustomCfgInt", "\"missing\""));
    }

    @Test
    public void gameAndCustomEventsAreReported() {
        call("startGameEvent", "\"3\"");
        call("endGameEvent", "5");
        call("onEvent", "\"share\"");
        call("onFailed", "null");
        JsbApi.endGameEvent(6);
        // Expected [1, 5] means the bridge passes 1 as the value and 5 as the level. The string
        // "3" arrives as the level 3.
        assertEquals(List.of("report start_game [3]", "report end_game [1, 5]", "report event [share]",
                        "report failed [null]", "report end_game [1, 6]"),
                serviceLog().subList(serviceLog().size() - 5, serviceLog().size()));
    }
}
