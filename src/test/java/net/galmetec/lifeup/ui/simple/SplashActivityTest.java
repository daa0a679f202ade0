/*
 * Checks the launcher's routing across a first run. The splash screen starts the welcome screen,
 * and the welcome's start button ends the first run. A splash screen built after that starts the
 * main screen instead. The click must happen before the second splash is built, because that
 * splash reads the changed first-run state.
 */
package net.galmetec.lifeup.ui.simple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.ui.mvp.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static String nextOf(Activity activity) {
        // Reading the next started activity takes it from the shadow's queue, so each call sees a
        // new start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theLauncherOpensTheWelcomeOnTheFirstStartAndTheMainScreenLater() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(WelcomeActivity.class.getName(), nextOf(first));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_start).performClick();

        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextOf(later));
    }
}
