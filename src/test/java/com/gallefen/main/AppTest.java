/*
 * Launches the app from its manifest and checks the game page. The main activity's WebView is the
 * first child of the linearlayout view, loads app.html from the assets, and answers
 * isShowPrivacyBtn with false over the bridge. A second test follows the showAppPrivacy bridge
 * call to the started PrivacyInGameActivity and checks that its text is the privacy_policy string.
 */
package com.gallefen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gallefen.activity.PrivacyInGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launchShowsTheGamePageWithTheBridge() throws Exception {
        MainActivity activity = AppLauncher.launchMain();
        ViewGroup linearLayout = activity.findViewById(R.id.linearlayout);
        // assertSame requires the very view the activity holds, not just one of the same class.
        assertSame(activity.webView, linearLayout.getChildAt(0));
        assertEquals("file:///android_asset/app.html", AppLauncher.web(activity).getLastLoadedUrl());
        assertEquals("{\"code\":0,\"data\":false}", AppLauncher.call(activity, "isShowPrivacyBtn", "{\"data\":null}"));
    }

    @Test
    public void showAppPrivacyOpensThePrivacyText() throws Exception {
        MainActivity activity = AppLauncher.launchMain();
        AppLauncher.call(activity, "showAppPrivacy", "{\"data\":null}");
        // Robolectric records started activities instead of launching them, so the privacy
        // activity is then built from this intent by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyInGameActivity.class.getName(), intent.getComponent().getClassName());

        PrivacyInGameActivity privacy = Robolectric.buildActivity(PrivacyInGameActivity.class, intent).setup().get();
        // The layout's root is a ScrollView directly under content, with a TextView as its first
        // child.
        ScrollView scroll = (ScrollView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(privacy.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }
}
