/*
 * Backs the pomodoro settings screen. It inflates the preference XML, writes the XML defaults
 * once, and keeps each row's summary in step with its stored value by swapping the first number in
 * the summary text. Summaries are refreshed for the whole tree in onCreate. After that they are
 * refreshed per key by a shared-preferences listener that is registered only between onResume and
 * onPause. Three rows get click handlers: one asks the launcher to pin a shortcut to the timer
 * screen, one opens a background-running guide in a browser, and one shows the vibrate-mode
 * dialog. Number rows open a custom picker dialog instead of the default one.
 */
package net.galmetec.lifeup.mvp.mvvm.pomodoro.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.ui.mvvm.pomodoro.PomodoroMainActivity;
import net.galmetec.lifeup.ui.mvvm.pomodoro.settings.NumberPickerDialogFragment;
import net.galmetec.lifeup.ui.mvvm.pomodoro.settings.NumberPickerDialogPreference;

import unnamed.CrashReporter;
import unnamed.AppUtils;
import unnamed.ToastHelper;
import unnamed.VibrateDialogs;

/**
 * Shows and saves settings.
 */
public class PomoSettingsFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Rasterises a vector resource at its intrinsic size into an ARGB_8888 bitmap. It returns null
     * when the resource cannot be inflated as a vector, so the caller can fall back to another
     * icon.
     */
    public static Bitmap createBitmapFromVector(Context context,
                                                int resDrawable) {
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(
                context.getResources(),
                resDrawable,
                null
        );
        if (vectorDrawable == null) return null;
        final Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before drawing; here they make the drawable fill the whole bitmap.
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    private boolean onShortcutsClick(Preference preference) {
        requestPomodoroShortcut();
        // Returning true marks the click as handled.
        return true;
    }

    private boolean onBackgroundGuideClick(Preference preference) {
        // Chooses the Chinese guide page for a Chinese locale and the English page for every other
        // locale.
        if (AppUtils.isChineseLocale(getActivity())) {
            openUrl("http://wiki.app.example/zh-cn/#/guide/background_running");
        } else {
            openUrl("http://wiki.app.example/en/#/guide/background_running");
        }
        return true;
    }

    private boolean onVibrateModeClick(Preference preference) {
        // The callback only returns Unit, so closing the dialog triggers nothing further here.
        new VibrateDialogs(requireContext(), () -> kotlin.Unit.INSTANCE).showVibrateModeDialog();
        return true;
    }

    public void requestPomodoroShortcut() {
        Activity activity = getActivity();
        // A fragment with no activity has no context to build the shortcut from, so the request is
        // dropped.
        if (activity == null) {
            return;
        }
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            final Intent intent1 = new Intent(activity, PomodoroMainActivity.class);
            intent1.setAction(Intent.ACTION_VIEW);
            // NEW_TASK lets the launcher start the activity, and CLEAR_TOP removes any screens
            // above an existing timer activity in that task.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            final Bitmap bitmap = createBitmapFromVector(activity, R.drawable.ic_timer);
            // Uses the rendered bitmap when the vector could be drawn; otherwise the launcher is
            // given the resource itself.
            IconCompat icon = bitmap != null ? IconCompat.createWithBitmap(bitmap) : IconCompat.createWithResource(activity, R.drawable.ic_timer);
            ShortcutInfoCompat pinShortcutInfo =
                    new ShortcutInfoCompat.Builder(activity, "pomodoro")
                            .setIcon(icon)
                            .setShortLabel(getString(R.string.pomodoro_timer_title))
                            .setIntent(intent1)
                            .build();

            // No callback intent is passed, so the fragment is never told whether the user
            // accepted the pin.
            ShortcutManagerCompat.requestPinShortcut(activity, pinShortcutInfo, null);
        } else {
            ToastHelper.Companion.showToast(getString(R.string.addshortcut_fail));
        }
    }

    /**
     * Walks the preference tree depth-first. Groups are only recursed into, and only leaves have
     * their summaries updated.
     */
    public final void updateAllSummaries(Preference preference) {
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup group = (PreferenceGroup) preference;
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                updateAllSummaries(group.getPreference(i));
            }
        } else {
            updateSummary(preference);
        }
    }

    /**
     * Replaces only the first run of one to four digits in the current summary. For example, "25
     * minutes" with val "30" becomes "30 minutes". A summary containing no digits is left as it
     * was.
     */
    public final void setSummaryValue(Preference preference, String val) {
        preference.setSummary(
                String.valueOf(preference.getSummary()).replaceFirst("\\d{1,4}", val));
    }

    /**
     * A null preference fails every instanceof check, so nothing happens. A null preference
     * arrives here when the listener reports a key that has no row on this screen.
     */
    public final void updateSummary(Preference preference) {
        if (preference instanceof ListPreference) {
            setSummaryValue(preference, String.valueOf(((ListPreference) preference).getEntry()));
        }
        if (preference instanceof EditTextPreference) {
            setSummaryValue(preference, ((EditTextPreference) preference).getText());
        }
        if (preference instanceof MultiSelectListPreference) {
            // The set is written in its collection string form, for example "[a, b]".
            setSummaryValue(preference, String.valueOf(((MultiSelectListPreference) preference).getValues()));
        }
        if (preference instanceof NumberPickerDialogPreference) {
            setSummaryValue(preference, String.valueOf(((NumberPickerDialogPreference) preference).getValue()));
        }
    }

    public final void openUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * The rows keep their values in the app's default preferences, where the timer
     * (PomodoroMainActivity, PomodoroPrefs) and VibrateController read them.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.pomo_preference);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With readAgain false, the XML defaults are applied only once, so values the user has
        // changed are kept. Running this before the summary pass lets the summaries show the
        // stored values.
        PreferenceManager.setDefaultValues(getActivity(), R.xml.pomo_preference, false);
        // super.onCreate has already inflated the screen through onCreatePreferences, so the
        // preference tree exists at this point.
        updateAllSummaries(getPreferenceScreen());

        // Each of these keys has to exist in the XML, because findPreference returns null for an
        // unknown key.
        findPreference("POMODOR_SHORT_CUTS").setOnPreferenceClickListener(this::onShortcutsClick);
        findPreference("CANNOT_RECEIVE_REMIND").setOnPreferenceClickListener(this::onBackgroundGuideClick);
        findPreference("POMO_VIBRATE_MODE").setOnPreferenceClickListener(this::onVibrateModeClick);
    }

    /** androidx shows a preference's dialog here: the number rows get their picker. */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof NumberPickerDialogPreference) {
            NumberPickerDialogFragment dialog = NumberPickerDialogFragment.newInstance(preference);
            // Setting this fragment as the target gives the picker a fragment to report its chosen
            // value back to.
            dialog.setTargetFragment(this, 0);
            dialog.show(getParentFragmentManager(), NumberPickerDialogFragment.class.getName());
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so summaries react to changes only while the
        // screen is in the foreground.
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Refreshes just the row whose key changed, instead of walking the whole tree again.
        updateSummary(findPreference(key));
    }
}
