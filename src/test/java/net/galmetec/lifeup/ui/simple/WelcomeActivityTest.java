/*
 * Presses the welcome screen's start button on a first run and checks its three effects. The
 * first-run flag in AppPreferences turns false, the main screen is started, and the welcome screen
 * finishes.
 */
package net.galmetec.lifeup.ui.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.ui.mvp.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppPreferences;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void startingFromTheWelcomeEndsTheFirstRunAndOpensTheMainScreen() {
        // Precondition: a new test starts in the first-run state, or the later flip to false would
        // prove nothing.
        assertTrue(AppPreferences.INSTANCE.isFirst());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        activity.findViewById(R.id.btn_start).performClick();

        assertFalse(AppPreferences.INSTANCE.isFirst());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
