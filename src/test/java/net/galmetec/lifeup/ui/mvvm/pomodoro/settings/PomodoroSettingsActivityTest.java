package net.galmetec.lifeup.ui.mvvm.pomodoro.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PomodoroPrefs;
import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
public class PomodoroSettingsActivityTest {

    @Test
    public void aWorkLengthPickedInTheSettingsIsTheTimersWorkPhase() {
        PomodoroSettingsActivity activity = Robolectric.buildActivity(PomodoroSettingsActivity.class).setup().get();
        assertEquals(25 * 60000L, PomodoroPrefs.getPhaseDuration(Prefs.get(), activity, 0));

        PomodoroSettingsActivity.SettingsFragment settings = (PomodoroSettingsActivity.SettingsFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        settings.onDisplayPreferenceDialog(settings.findPreference("WORK_DURATION"));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = settings.getParentFragmentManager().findFragmentByTag(NumberPickerDialogFragment.class.getName());
        NumberPickerDialogFragment picker = (NumberPickerDialogFragment) shown;
        picker.picker.setValue(40);
        ((androidx.appcompat.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(40 * 60000L, PomodoroPrefs.getPhaseDuration(Prefs.get(), activity, 0));
    }
}
