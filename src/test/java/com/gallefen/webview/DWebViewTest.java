/*
 * Exercises DWebView's bridge inside the launched main activity. Synchronous calls answer code 0
 * with their return value. An async call with a _dscbstub evaluates the page callback. Each
 * failing lookup or call answers code -1. A callHandler message is matched by its callbackId when
 * the page answers through _dsb.returnValue.
 */
package com.gallefen.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gallefen.main.AppLauncher;
import com.gallefen.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DWebViewTest {
    private ActivityController<? extends Activity> controller;
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        controller = AppLauncher.start();
        activity = (MainActivity) controller.get();
    }

    private String lastJs() {
        return AppLauncher.web(activity).getLastEvaluatedJavascript();
    }

    @Test
    public void syncCallAnswersTheReturnValue() {
        // Seeds the shiny_config preferences that ShinySdk reads, so the call has a known value to
        // return.
        activity.getSharedPreferences("shiny_config", 0).edit().putInt("coins", 7).commit();
        assertEquals("{\"code\":0,\"data\":7}", AppLauncher.call(activity, "getCustomCfgInt", "{\"data\":\"coins\"}"));
        // init returns nothing, so the answer has no data field.
        assertEquals("{\"code\":0}", AppLauncher.call(activity, "init", "{\"data\":null}"));
    }

    @Test
    public void asyncCallEvaluatesThePageCallbackWithTheValue() {
        assertEquals("{\"code\":0}", AppLauncher.call(activity, "showVideoAd", "{\"data\":\"reward\",\"_dscbstub\":\"dscb4\"}"));
        // ShinySdk reports the video result synchronously, so the callback is already the last
        // evaluated script.
        assertEquals("window.dscb4(1);delete window.dscb4;", lastJs());
    }

    @Test
    public void failedCallsAnswerCodeMinusOne() {
        // Registered under "test" with a public method that lacks @JavascriptInterface.
        activity.webView.addJavascriptObject(new Object() {
            public String plain(Object value) {
                return "not exposed";
            }
        }, "test");
        String error = "{\"code\":-1}";
        // The default namespace has no method of that name.
        assertEquals(error, AppLauncher.call(activity, "noSuchMethod", "{\"data\":1}"));
        // Found, but rejected for lacking the annotation.
        assertEquals(error, AppLauncher.call(activity, "test.plain", "{\"data\":1}"));
        // Without a stub only the one-argument signature is sought, and this method takes a
        // CompletionHandler as well.
        assertEquals(error, AppLauncher.call(activity, "showVideoAd", "{\"data\":\"reward\"}"));
        // "3.0" is rejected, while "3" succeeds in the manager test.
        assertEquals(error, AppLauncher.call(activity, "startGameEvent", "{\"data\":\"3.0\"}"));
        // The namespace is unknown.
        assertEquals(error, AppLauncher.call(activity, "nowhere.init", "{\"data\":1}"));
    }

    @Test
    public void callHandlerReturnValueReachesItsHandler() {
        activity.webView.callHandler("show", new Object[]{1, "a"});
        // The args travel as JSON array text inside the data string.
        assertTrue(lastJs(), lastJs().contains("\"data\":\"[1,\\\"a\\\"]\""));

        controller.pause();
        // Captures the id the pause message used, since earlier calls have already advanced the
        // counter.
        Matcher m = Pattern.compile("window\\._handleMessageFromNative\\(\\{\"method\":\"onPause\",\"callbackId\":(\\d+),\"data\":\"\\[]\"}\\)")
                .matcher(lastJs());
        assertTrue(lastJs(), m.matches());
        String ret = "{\"data\":{\"id\":" + m.group(1) + ",\"data\":\"paused\",\"complete\":true}}";
        // The handler registered for onPause logs "paused" under GALLEFEN. The answer has no data
        // because returnValue is void.
        assertEquals("{\"code\":0}", AppLauncher.call(activity, "_dsb.returnValue", ret));
        AppLauncher.call(activity, "_dsb.returnValue", ret);
        // The repeated answer found no handler, since complete:true removed it, so there is still
        // one entry.
        assertEquals(1, ShadowLog.getLogsForTag("GALLEFEN").size());
        assertEquals("paused", ShadowLog.getLogsForTag("GALLEFEN").get(0).msg);
    }
}
