package com.gallefen.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gallefen.webview.DWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app in its host here, Robolectric: the application from the manifest, then the
 * manifest's launcher activity through create, start and resume, with Android's log on stdout.
 * Run: mvn -q test -Dtest=AppLauncher. The tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        start();
    }

    public static ActivityController<? extends Activity> start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).create().start().resume().visible();
    }

    public static MainActivity launchMain() throws Exception {
        return (MainActivity) start().get();
    }

    public static ShadowWebView web(MainActivity activity) {
        return shadowOf((android.webkit.WebView) activity.webView.getView());
    }

    /** Calls the bridge as the page's dsbridge does, with argJson as the page sends it. */
    public static String call(MainActivity activity, String method, String argJson) {
        return ((DWebView) web(activity).getJavascriptInterface("_dsbridge")).call(method, argJson);
    }
}
