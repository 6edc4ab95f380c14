/*
 * Steps the main activity's lifecycle through the controller AppLauncher.start returns. Pause and
 * resume reach the page as onPause and onResume bridge messages. Back finishes the activity.
 * Destroy blanks the WebView, detaches and destroys it, and clears the field. The font scale stays
 * 1 through system and configuration changes, and gaining window focus applies immersive system-UI
 * flags.
 */
package com.gallefen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<? extends Activity> controller;
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        controller = AppLauncher.start();
        activity = (MainActivity) controller.get();
    }

    private String lastJs(MainActivity a) {
        // The last script the WebView was asked to evaluate, or null if none.
        return AppLauncher.web(a).getLastEvaluatedJavascript();
    }

    @Test
    public void pageHearsPauseAndOnlyARealResume() throws Exception {
        controller.pause();
        // Each lifecycle step leaves its message as the last evaluated script.
        assertTrue(lastJs(activity).contains("\"method\":\"onPause\""));
        controller.resume();
        assertTrue(lastJs(activity).contains("\"method\":\"onResume\""));

        // A fresh launch has evaluated nothing, so a launch's first resume sends no onResume. Only
        // a resume after a pause does.
        assertNull(lastJs(AppLauncher.launchMain()));
    }

    @Test
    public void backHandsOverToExitApp() {
        activity.onBackPressed();
        // isFinishing shows that the finish exitApp performs took effect.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyBlanksAndRemovesTheWebView() {
        ShadowWebView web = AppLauncher.web(activity);
        ViewGroup linearLayout = activity.findViewById(R.id.linearlayout);
        // The pause, stop and destroy sequence the system runs.
        controller.pause().stop().destroy();
        // An empty loadDataWithBaseURL shows the page was blanked before destruction.
        assertEquals("", web.getLastLoadDataWithBaseURL().data);
        assertEquals(0, linearLayout.getChildCount());
        assertTrue(web.wasDestroyCalled());
        assertNull(activity.webView);
    }

    @Test
    public void fontScaleStaysOne() {
        // A larger system font scale still reads 1.0 in the activity's resources.
        RuntimeEnvironment.setFontScale(1.3f);
        assertEquals(1.0f, activity.getResources().getConfiguration().fontScale, 0f);

        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.fontScale = 1.3f;
        activity.getResources().updateConfiguration(config, null);
        activity.onConfigurationChanged(config);
        // A configuration change carrying 1.3 is also brought back to 1.0, checked in the base
        // context's resources.
        assertEquals(1.0f, activity.getBaseContext().getResources().getConfiguration().fontScale, 0f);
    }

    @Test
    public void focusSetsImmersiveFlagsAndBarColoursApply() {
        View decor = activity.getWindow().getDecorView();
        int before = decor.getSystemUiVisibility();
        activity.onWindowFocusChanged(false);
        // Losing focus leaves the flags unchanged.
        assertEquals(before, decor.getSystemUiVisibility());
        activity.onWindowFocusChanged(true);
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Masked compare: these six flags must be set, and other bits may differ.
        assertEquals(flags, decor.getSystemUiVisibility() & flags);

        // One call colours both the status bar and the navigation bar.
        activity.setSystemBarColor(Color.RED);
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
        assertEquals(Color.RED, activity.getWindow().getNavigationBarColor());
    }
}
