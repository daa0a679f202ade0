/*
 * Implements ActionHandler by forwarding some app actions to HMS analytics as named events, each
 * carrying a Bundle of string parameters. One shared handler is created in SingletonHolder's
 * static block and reached through Companion.getInstance(). initialize must receive an Activity
 * before any event goes out. Until then hiAnalytics stays null, and logEvent drops every event.
 * reportEvent, showMessage, showDialog and setMode have empty bodies and send nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Size;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HiAnalyticsHandler implements ActionHandler {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Stays null until initialize gets an Activity; logEvent checks it before every send.
     */
    @Nullable
    public HiAnalyticsInstance hiAnalytics;

    public HiAnalyticsHandler() {
    }

    public HiAnalyticsHandler(DefaultConstructorMarker marker) {
        this();
    }

    @Override
    public void initialize(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The null guard keeps the first instance across repeated calls. A non-Activity context
        // leaves the field null, so a later call with an Activity can still set it.
        if (hiAnalytics == null) {
            if (context instanceof Activity) {
                hiAnalytics = HiAnalytics.getInstance((Activity) context);
            }
            // SDK logging is switched on during every call made while hiAnalytics is still null,
            // even when the context is not an Activity.
            if (AppDebug.isDebugMode()) {
                HiAnalyticsTools.enableLog();
            }
        }
    }

    @Override
    public void reportEvent(boolean success, @Nullable Integer count, @Nullable String itemType) {
    }

    @Override
    public void navigateTo(@NotNull String eventString) {
        Intrinsics.checkNotNullParameter(eventString, "eventString");
        // Example: navigateTo("x") sends the event "app_actions" with method = "x".
        Bundle bundle = new Bundle();
        bundle.putString("method", eventString);
        logEvent("app_actions", bundle);
    }

    @Override
    public void dismiss() {
        // Sends a fixed "receive" event with name = "reboot"; the event does not depend on any
        // input.
        Bundle bundle = new Bundle();
        bundle.putString("name", "reboot");
        logEvent("receive", bundle);
    }


    @Override
    public void showMessage(@Nullable Integer count, @Nullable String message) {
    }

    @Override
    public void showDialog(@Nullable String itemId, @Nullable String itemName, @Nullable Integer position) {
    }

    @Override
    public void setMode(int mode) {
    }

    @Override
    public void logTag(@NotNull String string) {
        // The null check reports the parameter under the name "method". The value is logged
        // locally and then sent as the $Channel parameter of a $SignIn event.
        Intrinsics.checkNotNullParameter(string, "method");
        Log.d("EventTrack", "report login method = " + string);
        Bundle bundle = new Bundle();
        bundle.putString("$Channel", string);
        logEvent("$SignIn", bundle);
    }

    @Override
    public void setFlag(boolean enabled, @NotNull String eventString) {
        Intrinsics.checkNotNullParameter(eventString, "eventString");
        // Example: setFlag(true, "sound") sends "app_settings" with method = "sound_enable"; false
        // gives "sound_disable".
        String enabledString = enabled ? "enable" : "disable";
        Bundle bundle = new Bundle();
        bundle.putString("method", eventString + "_" + enabledString);
        logEvent("app_settings", bundle);
    }

    /**
     * The 1 to 40 length bound is only an annotation here. The event is silently dropped when
     * initialize has not set hiAnalytics.
     */
    public final void logEvent(@Size(min = 1L,max =40) String eventString,Bundle bundle) {
        if (hiAnalytics != null) {
            hiAnalytics.onEvent(eventString, bundle);
        }
    }

    /**
     * Static entry point; getInstance returns the handler held by SingletonHolder, typed as
     * ActionHandler.
     */
    public static final class Companion {

        public Companion() {
        }

        @NotNull
        public final ActionHandler getInstance() {
            return HiAnalyticsHandler.SingletonHolder.INSTANCE.getInstance();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * The JVM runs the static block once, when this holder class is first initialized, so the
     * handler is created lazily and only once.
     */
    public static final class SingletonHolder {

        @NotNull
        public static final HiAnalyticsHandler.SingletonHolder INSTANCE = new HiAnalyticsHandler.SingletonHolder();
        @NotNull
        public static final HiAnalyticsHandler instance;

        @NotNull
        public final HiAnalyticsHandler getInstance() {
            return instance;
        }

        static {
            instance = new HiAnalyticsHandler(null);
        }
    }
}
