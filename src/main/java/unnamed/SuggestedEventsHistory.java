/*
 * Keeps a string-to-string history in an in-memory map mirrored to SharedPreferences, plus a
 * helper that hashes a view description. loadHistory fills the map once, guarded by initialized.
 * addHistoryEntry loads on first use and then rewrites the whole serialized map on each call.
 * getHistoryEntry only reads the map, so it returns null until something has loaded it. Each
 * method returns early when CrashReporter3 reports the class disabled, and passes any Throwable to
 * it instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SuggestedEventsHistory {
    public static SharedPreferences prefs;
    public static final Map<String, String> historyCache = new HashMap<>();
    private static final String MAPPING_JSON_FACEBOOK_SUGGESTED_EVENTS_HISTORY = "SUGGESTED_EVENTS_HISTORY";
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void addHistoryEntry(String key, String value) {
        if (CrashReporter3.isDisabled(SuggestedEventsHistory.class)) return;
        try {
            if (!initialized.get()) {
                loadHistory();
            }
            // The whole map is serialized again on every add; apply() writes it to disk in the
            // background.
            historyCache.put(key, value);
            SharedPreferences.Editor editor =
                    prefs.edit();
            editor.putString(
                    MAPPING_JSON_FACEBOOK_SUGGESTED_EVENTS_HISTORY,
                    FileUtils2.mapToString(historyCache)).apply();
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, SuggestedEventsHistory.class);
        }
    }


    @Nullable
    public static String buildViewJson(View view, String buttonText) {
        if (CrashReporter3.isDisabled(SuggestedEventsHistory.class)) return null;
        try {
            JSONObject json = new JSONObject();
            try {
                json.put("text", buttonText);

                // Class names run from the given view outward through its parents until
                // getParentView returns null, e.g. a button inside a layout gives its own class
                // name first.
                JSONArray classNameArray = new JSONArray();
                while (view != null) {
                    classNameArray.put(view.getClass().getSimpleName());
                    view = ViewHelper.getParentView(view);
                }
                json.put("classname", classNameArray);
            } catch (JSONException je) {
            }
            // A JSONException above is swallowed, so the hash covers whatever fields were put
            // before it; the caller gets the hash, not the JSON.
            String viewJson = json.toString();
            String viewHash = FileUtils2.hashString(viewJson);
            return viewHash;
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, SuggestedEventsHistory.class);
            return null;
        }
    }

    public static void loadHistory() {
        if (CrashReporter3.isDisabled(SuggestedEventsHistory.class)) return;
        try {
            if (initialized.get()) {
                return;
            }
            prefs = AppEnvironment.getApplicationContext()
                    .getSharedPreferences("com.facebook.internal.SUGGESTED_EVENTS_HISTORY", Context.MODE_PRIVATE);
            String historyString =
                    prefs.getString(
                                    MAPPING_JSON_FACEBOOK_SUGGESTED_EVENTS_HISTORY,
                                    "");
            historyCache.putAll(FileUtils2.stringToMap(historyString));

            // Set only after the map is filled, so a load that throws is tried again on the next
            // call.
            initialized.set(true);
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, SuggestedEventsHistory.class);
        }
    }

    @Nullable
    public static String getHistoryEntry(String buttonText) {
        if (CrashReporter3.isDisabled(SuggestedEventsHistory.class)) return null;
        try {
            // Reads the cache only, never prefs.
            if (historyCache.containsKey(buttonText)) return historyCache.get(buttonText);
            return null;
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, SuggestedEventsHistory.class);
            return null;
        }
    }
}
