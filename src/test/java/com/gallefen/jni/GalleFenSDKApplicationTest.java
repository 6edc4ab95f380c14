/*
 * Robolectric check of the application's once-only step for the main activity. Creating a privacy
 * activity alone leaves hasJumpMainActivity false. Two launches of the main activity then set it
 * and produce exactly one log entry under the HeyApplication tag.
 */
package com.gallefen.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gallefen.activity.PrivacyInGameActivity;
import com.gallefen.main.AppLauncher;
import com.gallefen.main.HeyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GalleFenSDKApplicationTest {

    @Test
    public void onlyTheFirstMainActivityRunsTheOnceOnlyStep() throws Exception {
        // The manifest's application is used here, and the cast requires it to be a
        // HeyApplication.
        HeyApplication app = (HeyApplication) RuntimeEnvironment.getApplication();
        // A non-main activity created first must not trigger the step.
        Robolectric.buildActivity(PrivacyInGameActivity.class).setup();
        assertFalse(app.hasJumpMainActivity);

        AppLauncher.launchMain();
        AppLauncher.launchMain();
        assertTrue(app.hasJumpMainActivity);
        // One entry after two launches shows the step ran for the first main activity only.
        assertEquals(1, ShadowLog.getLogsForTag("HeyApplication").size());
    }
}
