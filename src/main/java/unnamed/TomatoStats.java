package unnamed;

import android.content.SharedPreferences;

/**
 * State of the count-up (positive) focus timer, kept in the app's preferences so that it outlives
 * the screen and the service: whether the count-up mode is on, whether it is counting, the time
 * counted so far, when the count started and when it last ticked. Writes between beginBulkEdit
 * and commitBulkEdit are stored together, or dropped by cancelBulkEdit.
 */
public final class TomatoStats {
    private static final String KEY_RUNNING = "tomatoStatsRunning";
    private static final String KEY_COUNTING = "tomatoStatsCounting";
    private static final String KEY_ELAPSED = "tomatoStatsElapsed";
    private static final String KEY_START_TIME = "tomatoStatsStartTime";
    private static final String KEY_LAST_TICK_TIME = "tomatoStatsLastTickTime";

    private static SharedPreferences.Editor bulkEditor;
    private static boolean bulkCommitNow;

    private TomatoStats() {
    }

    private static SharedPreferences prefs() {
        return Prefs.get();
    }

    private static synchronized void write(String key, Object value) {
        SharedPreferences.Editor editor = bulkEditor != null ? bulkEditor : prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putLong(key, (Long) value);
        }
        if (editor != bulkEditor) {
            editor.apply();
        }
    }

    /** Starts a group of writes; commitNow stores the group synchronously when it is committed. */
    public static synchronized void beginBulkEdit(boolean commitNow) {
        bulkEditor = prefs().edit();
        bulkCommitNow = commitNow;
    }

    public static synchronized void commitBulkEdit() {
        if (bulkEditor == null) {
            return;
        }
        if (bulkCommitNow) {
            bulkEditor.commit();
        } else {
            bulkEditor.apply();
        }
        bulkEditor = null;
    }

    public static synchronized void cancelBulkEdit() {
        bulkEditor = null;
    }

    /** Whether the screen is in count-up mode. */
    public static boolean isRunning() {
        return prefs().getBoolean(KEY_RUNNING, false);
    }

    public static void setRunning(boolean running) {
        write(KEY_RUNNING, running);
    }

    /** Whether the count-up service is counting (false while paused or stopped). */
    public static boolean isCounting() {
        return prefs().getBoolean(KEY_COUNTING, false);
    }

    public static void setCounting(boolean counting) {
        write(KEY_COUNTING, counting);
    }

    /** Milliseconds counted so far. */
    public static long getElapsed() {
        return prefs().getLong(KEY_ELAPSED, 0L);
    }

    public static void setElapsed(long elapsed) {
        write(KEY_ELAPSED, elapsed);
    }

    /** When the count started (0 when none has started since the last reset). */
    public static long getStartTime() {
        return prefs().getLong(KEY_START_TIME, 0L);
    }

    public static void setStartTime(long startTime) {
        write(KEY_START_TIME, startTime);
    }

    /** When the service last added a second. */
    public static long getLastTickTime() {
        return prefs().getLong(KEY_LAST_TICK_TIME, 0L);
    }

    public static void setLastTickTime(long lastTickTime) {
        write(KEY_LAST_TICK_TIME, lastTickTime);
    }
}
