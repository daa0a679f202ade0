/*
 * Reads and writes pomodoro timer settings and counters in SharedPreferences, with keys either
 * literal or taken from string resources. Phase codes 0, 1 and 2 select work, short break and long
 * break. getNextBreakType picks 1 or 2 from the work-phase completion count, and incrementCount
 * advances that count together with a running total. Durations are stored in minutes and returned
 * in milliseconds, which formatTime renders as mm:ss.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.galmetec.lifeup.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PomodoroPrefs {

    @NotNull
    public static final PomodoroPrefs INSTANCE = new PomodoroPrefs();

    /**
     * A null or unknown phase gives 0. For example, a stored work duration of 25 becomes 25 *
     * 60000 = 1,500,000 ms. The long break defaults to 1 minute.
     */
    public static final long getPhaseDuration(@NotNull SharedPreferences sharedPreferences, @NotNull Context context, @Nullable Integer num) {
        if (num != null && num.intValue() == 0) {
            return sharedPreferences.getInt("WORK_DURATION", 25) * 60000L;
        }
        if (num != null && num.intValue() == 1) {
            return sharedPreferences.getInt(context.getString(R.string.short_break_phase_duration_key), 5) * 60000L;
        }
        if (num != null && num.intValue() == 2) {
            return sharedPreferences.getInt(context.getString(R.string.long_break_phase_duration_key), 1) * 60000L;
        }
        return 0L;
    }

    @NotNull
    public static final String formatTime(long j) {
        Locale locale = Locale.getDefault();
        Object[] objArr = {Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(j) % 60), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(j) % 60)};
        String format = String.format(locale, "%02d:%02d", Arrays.copyOf(objArr, objArr.length));
        return format;
    }

    /**
     * Reads from AppPrefs.getPreferences rather than a passed instance and returns the interval
     * minus completions modulo the interval. With interval 4 and 6 completions it gives 4 - 6 % 4
     * = 2, and with 4 completions it gives 4. An interval of 0 returns 1 instead of dividing by
     * zero.
     */
    public static final int getLongBreakInterval(@NotNull Context context) {
        SharedPreferences sharedPreferences = AppPrefs.getPreferences();
        int i = sharedPreferences.getInt(context.getString(R.string.pomo_work_phase_completions_count), 0);
        int i2 = sharedPreferences.getInt("LONG_BREAK_AFTER_DURATION", 2);
        if (i2 == 0) {
            return 1;
        }
        return i2 - (i % i2);
    }

    /**
     * A completion count that is a multiple of the interval gives a long break (2), otherwise a
     * short one (1). With interval 2, counts 1 and 3 give 1, while 0, 2 and 4 give 2. An interval
     * of 0 also gives 2.
     */
    public static final int getNextBreakType(@NotNull SharedPreferences sharedPreferences, @NotNull Context context) {
        int i = sharedPreferences.getInt(context.getString(R.string.pomo_work_phase_completions_count), 0);
        int i2 = sharedPreferences.getInt("LONG_BREAK_AFTER_DURATION", 2);
        if (i2 == 0) {
            return 2;
        }
        return (i % i2 != 0 ? 1 : 2);
    }

    public static final int getCount(@NotNull SharedPreferences sharedPreferences, @NotNull Context context) {
        return sharedPreferences.getInt(context.getString(R.string.pomodoro_count_key), 0);
    }

    /**
     * A null count leaves the stored value unchanged.
     */
    public static final void setCount(@NotNull SharedPreferences sharedPreferences, @NotNull Context context, @Nullable Integer num) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String key = context.getString(R.string.pomodoro_count_key);
        if (num == null) {
            return;
        }
        editor.putInt(key, num).apply();
    }

    /**
     * Defaults to 3 when nothing is stored.
     */
    public static final int getTomatoPrice() {
        return AppPrefs.getPreferences().getInt("POMO_TOMATO_PRICE", 3);
    }

    /**
     * Both counters go out in one editor batch via apply(), which saves asynchronously. The return
     * value is the new completion count; for example, 3 stored completions return 4.
     */
    public static final int incrementCount(@NotNull SharedPreferences sharedPreferences, @NotNull Context context) {
        int i = sharedPreferences.getInt(context.getString(R.string.pomo_work_phase_completions_count), 0);
        int i2 = sharedPreferences.getInt(context.getString(R.string.total_pomodoro_count_key), 0);
        sharedPreferences.edit().putInt(context.getString(R.string.total_pomodoro_count_key), i2 + 1).putInt(context.getString(R.string.pomo_work_phase_completions_count), i + 1).apply();
        return i + 1;
    }

    /**
     * Only the work-phase completion count is cleared; the total and the pomodoro count keep their
     * values.
     */
    public final void resetCount(@NotNull SharedPreferences sharedPreferences, @NotNull Context context) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(context.getString(R.string.pomo_work_phase_completions_count), 0);
        editor.apply();
    }
}
