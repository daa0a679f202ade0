/*
 * Robolectric tests change pomodoro settings through the settings screen's preference fragment,
 * then check what the timer side reads back. The work length is read through
 * PomodoroPrefs.getPhaseDuration, and the vibration mode through the stored int and the pattern
 * VibrateController passes to the vibrator. Each test builds PomodoroSettingsActivity and takes
 * the fragment from android.R.id.content.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.galmetec.lifeup.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.galmetec.lifeup.mvp.mvvm.pomodoro.settings.PomoSettingsFragment;
import unnamed.PomodoroPrefs;
import unnamed.Prefs;
import unnamed.VibrateController;

@RunWith(RobolectricTestRunner.class)
public class PomodoroSettingsActivityTest {

    @Test
    public void aWorkLengthPickedInTheSettingsIsTheTimersWorkPhase() {
        PomodoroSettingsActivity activity = Robolectric.buildActivity(PomodoroSettingsActivity.class).setup().get();
        // Before any change, phase 0 lasts 25 × 60 000 = 1 500 000 ms.
        assertEquals(25 * 60000L, PomodoroPrefs.getPhaseDuration(Prefs.get(), activity, 0));

        PomoSettingsFragment settings = (PomoSettingsFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The preference's dialog is opened by calling the fragment's dialog hook directly,
        // instead of clicking the preference.
        settings.onDisplayPreferenceDialog(settings.findPreference("WORK_DURATION"));
        // Idling lets the dialog fragment's transaction commit, so findFragmentByTag can find it
        // under its class name.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = settings.getParentFragmentManager().findFragmentByTag(NumberPickerDialogFragment.class.getName());
        NumberPickerDialogFragment picker = (NumberPickerDialogFragment) shown;
        // The picker field is set to 40 directly, and the positive button applies it.
        picker.picker.setValue(40);
        ((androidx.appcompat.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 40 × 60 000 = 2 400 000 ms is the new work phase, read through the same call the timer
        // uses.
        assertEquals(40 * 60000L, PomodoroPrefs.getPhaseDuration(Prefs.get(), activity, 0));
    }

    @Test
    public void aVibrationModePickedInTheSettingsIsTheTimersVibration() throws InterruptedException {
        PomodoroSettingsActivity activity = Robolectric.buildActivity(PomodoroSettingsActivity.class).setup().get();
        PomoSettingsFragment settings = (PomoSettingsFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        settings.findPreference("POMO_VIBRATE_MODE").performClick();
        RecyclerView modes = ((MaterialDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.md_recyclerview_content);
        modes.measure(0, 0);
        // The dialog's list needs a measure and a layout before it has child rows to click.
        modes.layout(0, 0, 1000, 2000);
        modes.getChildAt(1).performClick(); // never_vibrate, the short pattern (VibrateController's mode 1)
        shadowOf(Looper.getMainLooper()).idle();
        // The choice is stored as the row's index, 1, under POMO_VIBRATE_MODE.
        assertEquals(1, Prefs.get().getInt("POMO_VIBRATE_MODE", 0));

        // the phase's end vibrates as that mode says, on a background thread
        VibrateController.INSTANCE.vibratePhoneLong();
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        // The vibration starts on another thread, so the test polls up to 100 times at 20 ms
        // (about two seconds) until the shadow vibrator records a pattern.
        for (int i = 0; i < 100 && shadowOf(vibrator).getPattern() == null; i++) Thread.sleep(20);
        // The recorded pattern must match these two values exactly.
        assertArrayEquals(new long[]{350, 500}, shadowOf(vibrator).getPattern());
    }
}
