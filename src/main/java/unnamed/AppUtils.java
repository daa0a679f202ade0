/*
 * Gathers static helpers used across the app: testing content URIs, styling the status bar,
 * picking theme colours, finding resources by name through reflection on the R classes, reading
 * the locale, showing or hiding the keyboard, and launching URLs and image previews. Most methods
 * take the context or view as their first argument and throw at once through Intrinsics checks
 * when it is null. The name lookups form a chain: resolveText falls back to getStringByName, which
 * calls getResIdByName with -1 as its not-found value. URL and preview launches report failures to
 * CrashReporter instead of throwing, while throwableLogger logs errors and rethrows them in debug
 * mode.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Locale;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.application.LifeUpApplication;
import net.galmetec.lifeup.mvp.mvvm.common.WebViewActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppUtils {

    /**
     * Shared error handler that logs a throwable's message and rethrows it in debug mode;
     * getUncaughtHandler returns this same instance.
     */
    @NotNull
    public static final Function1<Throwable, Unit> throwableLogger = ThrowableLogger.INSTANCE;

    /**
     * Tests access by opening the URI through the context's content resolver. A null URI, or any
     * exception while opening, gives false; a stream that opens is closed at once and the result
     * is true.
     */
    public static final boolean isUriReadable(@NotNull Context context, @Nullable Uri uri) {
        InputStream inputStream;
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (uri == null) {
            return false;
        }
        boolean z = true;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return z;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // A failure while closing is rethrown unchecked through sneakyThrow instead of turning the
        // result into false.
        try {
            inputStream.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return z;
    }

    /**
     * Clears one window flag and sets another, adjusts the decor view's layout flags, then sets
     * the status bar colour to 0, an ARGB value with zero alpha, so the bar is fully transparent.
     */
    public static final void setTransparentStatusBar(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        activity.getWindow().clearFlags(67108864);
        activity.getWindow().getDecorView().setSystemUiVisibility(1280);
        activity.getWindow().addFlags(Integer.MIN_VALUE);
        activity.getWindow().setStatusBarColor(0);
    }

    /**
     * Only acts on API 23 and above. With z true it ORs 8192 into the decor view's current system
     * UI flags; with z false it ANDs them with -8193, the bitwise complement of 8192, which clears
     * that one bit and keeps all others. Below API 23 nothing changes.
     */
    public static final void setLightStatusBar(@NotNull Activity activity, boolean z) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        if (Build.VERSION.SDK_INT >= 23) {
            if (z) {
                activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() | 8192);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() & -8193);
            }
        }
    }

    /**
     * Returns the application instance from LifeUpApplication's companion; getContext and get
     * below only forward to this method.
     */
    @NotNull
    public static final Context getAppContext() {
        return LifeUpApplication.Companion.getLifeUpApplication();
    }

    @NotNull
    public static final Context getContext() {
        return getAppContext();
    }

    @NotNull
    public static final Context get() {
        return getAppContext();
    }

    /**
     * Delegates to ContextCompat, so the colour resolves through the same call on every API level.
     */
    public static final int getColorCompat(@NotNull Context context, @ColorRes int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        return ContextCompat.getColor(context, i);
    }

    /**
     * Builds the path media/custom/cardBg.png under the first external media directory, creating
     * the custom folder when it is missing. Returns null when the array of media directories is
     * null or empty. The PNG file itself is neither created nor checked.
     */
    @Nullable
    public static final File getCardBgFile(@NotNull Context context) {
        File file;
        Intrinsics.checkNotNullParameter(context, "<this>");
        File[] externalMediaDirs = context.getExternalMediaDirs();
        file = externalMediaDirs == null || externalMediaDirs.length == 0 ? null : externalMediaDirs[0];
        if (file == null) {
            return null;
        }
        File file2 = new File(file, "custom");
        if (!file2.exists()) {
            file2.mkdirs();
        }
        return new File(file2, "cardBg.png");
    }

    /**
     * Unlike getCardBgFile, the path comes from CloseUtil.getFile, and the context is only checked
     * for null.
     */
    @Nullable
    public static final File getCoinImageFile(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return CloseUtil.getFile("custom", "custom_coin.webp");
    }

    /**
     * Looks up the drawable id whose R.drawable field is called name, and returns i when that
     * lookup fails.
     */
    public static final int getDrawableResId(@NotNull Context context, @NotNull String name, int i) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        return getResIdByName(name, R.drawable.class, i);
    }

    /**
     * Substitutes a fixed default drawable id for i when bit 2 of the mask i2 is set, which means
     * the caller left that argument out. For example, mask 2 replaces any i, while mask 0 keeps
     * it. obj is ignored.
     */
    public static int getDrawableResId$default(Context context, String str, int i, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            i = 2131231047;
        }
        return getDrawableResId(context, str, i);
    }

    /**
     * Keeps content unless content is blank and stringResName is not. Only in that case is the
     * text loaded with getStringByName, which gives an empty string when no such resource exists.
     * Example: blank content with the name greeting returns the greeting resource, while the
     * content Hi returns Hi whatever the name.
     */
    @NotNull
    public static final String resolveText(@NotNull Context context, @NotNull String content, @NotNull String stringResName) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(stringResName, "stringResName");
        return (!StringsKt.isBlank(content) || StringsKt.isBlank(stringResName)) ? content : getStringByName(context, stringResName);
    }

    /**
     * Returns only the language code of the app-wide locale, read through LocaleUtils with the
     * application as the context.
     */
    @NotNull
    public static final String getCurrentLanguage() {
        String language = LocaleUtils.getCurrentLocale(LifeUpApplication.Companion.getLifeUpApplication()).getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "getCurrentLocale(LifeUpApplication.getLifeUpApplication()).language");
        return language;
    }

    /**
     * Returns only the language code, except that Chinese with country TW keeps its region as a
     * tag. So zh_TW gives zh-TW, zh_CN gives zh and en_US gives en.
     */
    @NotNull
    public static final String getCurrentLocaleTag() {
        Locale locale = LocaleUtils.getCurrentLocale(LifeUpApplication.Companion.getLifeUpApplication());
        if (Intrinsics.areEqual(locale.getLanguage(), "zh") && Intrinsics.areEqual(locale.getCountry(), "TW")) {
            return locale.getLanguage() + "-" + locale.getCountry();
        }
        String language = locale.getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "locale.language");
        return language;
    }

    /**
     * In dark mode returns a fixed colour resource, resolved like the dark-mode check through the
     * application context. Otherwise it converts the accent colour of AppThemeManager's current
     * theme to a colour int.
     */
    public static final int getAccentColor(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return FeatureFlags2.Companion.isDarkModeActive(context.getApplicationContext()) ? ContextCompat.getColor(context.getApplicationContext(), 2131099801) : AppThemeManager.getInstance().getCurrentTheme().getColorPack().getAccent().toColorInt();
    }

    public static final int getPrimaryColor(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Dark mode always uses the fixed dark primary colour. Otherwise the current theme's
        // primary is used.
        return FeatureFlags2.Companion.isDarkModeActive(context.getApplicationContext()) ? ContextCompat.getColor(context.getApplicationContext(), R.color.theme_color_primary_DARK) : AppThemeManager.getInstance().getCurrentTheme().getColorPack().getPrimary().toColorInt();
    }

    /**
     * Reads the static int field named str from the given R class by reflection; for a static
     * field, the object passed to getInt is ignored. Any failure, such as no field of that name,
     * is logged and recorded with CrashReporter, and i is returned. Callers therefore choose their
     * own not-found value, and getStringByName uses -1.
     */
    public static final int getResIdByName(String str, Class<?> cls, int i) {
        int i2 = i;
        try {
            Field declaredField = cls.getDeclaredField(str);
            return declaredField.getInt(declaredField);
        } catch (Exception e) {
            AppLogger.logException(e);
            CrashReporter.getInstance().recordException(e);
            return i2;
        }
    }

    /**
     * Gives an empty string when getResIdByName returns -1; that failed lookup has already been
     * logged and reported there.
     */
    @NotNull
    public static final String getStringByName(@NotNull Context context, @NotNull String name) {
        String str;
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        int resIdByName = getResIdByName(name, R.string.class, -1);
        if (resIdByName != -1) {
            String string = context.getString(resIdByName);
            Intrinsics.checkNotNullExpressionValue(string, "{\n        this.getString(resId)\n    }");
            str = string;
        } else {
            str = "";
        }
        return str;
    }

    @NotNull
    public static final Function1<Throwable, Unit> getUncaughtHandler() {
        return throwableLogger;
    }

    /** True when the context is an activity that is finishing or destroyed, which Glide refuses. */
    public static boolean isContextDestroyed(@Nullable Context context) {
        // Null and non-activity contexts both give false, so a null context counts as neither
        // destroyed here nor alive in isContextAlive.
        return context instanceof android.app.Activity
                && (((android.app.Activity) context).isFinishing() || ((android.app.Activity) context).isDestroyed());
    }

    public static final boolean hasPermission(@NotNull Context context, @NotNull String permission) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(permission, "permission");
        return ContextCompat.checkSelfPermission(context, permission) == 0;
    }

    /**
     * Only acts for an Activity. It takes the window token of the focused view and hides the soft
     * keyboard for that window, and it does nothing when no view has focus. The input method
     * service comes from SystemServiceUtils, not from the given context.
     */
    public static final void hideKeyboard(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (context instanceof Activity) {
            InputMethodManager inputMethodManager = (InputMethodManager) SystemServiceUtils.getSystemService("input_method");
            View currentFocus = ((Activity) context).getCurrentFocus();
            IBinder iBinder = null;
            if (currentFocus != null) {
                iBinder = currentFocus.getWindowToken();
            }
            if (iBinder == null) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
        }
    }

    /**
     * NameNotFoundException from the package manager means the package is missing and gives false.
     * Any other exception is not caught and propagates to the caller.
     */
    public static final boolean isPackageInstalled(@NotNull Context context, @NotNull String appName) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(appName, "appName");
        PackageManager packageManager = context.getPackageManager();
        boolean z = true;
        try {
            packageManager.getPackageInfo(appName, 1);
        } catch (PackageManager.NameNotFoundException e) {
            z = false;
        }
        return z;
    }

    public static final boolean isLandscape(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return context.getResources().getConfiguration().orientation == 2;
    }

    /**
     * Checks the app-wide locale, not the context's, for equality with four fixed Chinese locales,
     * so the language and country must both match. zh, zh_CN and zh_TW match, but zh_HK does not.
     */
    public static final boolean isChineseLocale(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Locale locale = LocaleUtils.getCurrentLocale(LifeUpApplication.Companion.getLifeUpApplication());
        return Intrinsics.areEqual(locale, Locale.CHINA) || Intrinsics.areEqual(locale, Locale.CHINESE) || Intrinsics.areEqual(locale, Locale.TRADITIONAL_CHINESE) || Intrinsics.areEqual(locale, Locale.SIMPLIFIED_CHINESE);
    }

    /**
     * Plain negation of isContextAlive, so a null context counts as finished.
     */
    public static final boolean isContextFinished(@Nullable Context context) {
        return !isContextAlive(context);
    }

    /**
     * A null context is never alive, and a non-activity context such as the application always is.
     * An activity is alive until it starts finishing or is destroyed.
     */
    public static final boolean isContextAlive(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        return (activity.isFinishing() || activity.isDestroyed()) ? false : true;
    }

    /**
     * API 24 and above use the two-argument Html.fromHtml with a fixed flag set; older devices use
     * the one-argument form.
     */
    public static final void setHtmlText(@NotNull TextView textView, @NotNull String htmlText) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Intrinsics.checkNotNullParameter(htmlText, "htmlText");
        if (Build.VERSION.SDK_INT >= 24) {
            textView.setText(Html.fromHtml(htmlText, 63));
        } else {
            textView.setText(Html.fromHtml(htmlText));
        }
    }

    /**
     * Requests focus on the view first and shows the keyboard only if focus was granted, because
     * the input method serves the focused view. A null view, a refused focus request or a missing
     * InputMethodManager each make the call do nothing.
     */
    public static final void showKeyboard(@NotNull Context context, @Nullable View view) {
        InputMethodManager inputMethodManager;
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (view == null) {
            return;
        }
        if ((view.requestFocus() ? view : null) != null) {
            Object systemService = context.getSystemService("input_method");
            if (systemService instanceof InputMethodManager) {
                inputMethodManager = (InputMethodManager) systemService;
            } else {
                inputMethodManager = null;
            }
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(view, 1);
            }
        }
    }

    /**
     * Supplies z = false when bit 2 of the mask i shows the caller left it out, then delegates;
     * obj is unused.
     */
    public static void openUrl$default(Context context, String str, boolean z, int i, Object obj) {
        if ((i & 2) != 0) {
            z = false;
        }
        openUrl(context, str, z);
    }

    /**
     * Always uses the intent path, never the in-app WebViewActivity.
     */
    public static final void openUrl(@NotNull Context context, @NotNull String url) {
        openUrl(context, url, false);
    }

    /**
     * With z true the URL opens in WebViewActivity and no intent is built. Otherwise a VIEW intent
     * carrying the parsed URI is started from the context. Any exception, such as no app able to
     * handle the URI, is printed and recorded with CrashReporter instead of thrown.
     */
    public static final void openUrl(@NotNull Context context, @NotNull String url, boolean z) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(url, "url");
        if (z) {
            WebViewActivity.companion.start(context, url);
            return;
        }
        try {
            Uri parse = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(parse);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Treats any url that does not start with http as a local file path and turns it into a file
     * URI; for example, /sdcard/a.png becomes file:/sdcard/a.png. http and https URLs pass through
     * unchanged. If the conversion throws, the error is recorded and no preview opens. The preview
     * saves images to CloseUtil's download directory.
     */
    public static final void openImagePreview(@NotNull Context context, @NotNull String url) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(url, "url");
        if (!url.startsWith("http")) {
            try {
                url = new File(url).toURI().toString();
            } catch (Exception e) {
                CrashReporter.getInstance().recordException(e);
                return;
            }
        }
        Intrinsics.checkNotNullExpressionValue(url, "if (!url.startsWith(\"http\")) {\n        try {\n            val file = File(url)\n            file.toURI().toString()\n        } catch (e: Exception) {\n            crashRecorder.recordException(e)\n            return\n        }\n    } else {\n        url\n    }");
        BGAPhotoPreviewActivity.IntentBuilder intentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(context);
        intentBuilder.saveImgDir(CloseUtil.getDir("download"));
        intentBuilder.previewPhoto(url);
        context.startActivity(intentBuilder.build());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e), and nothing
        // is ever returned.
        throw (T) thrown;
    }

    /**
     * Function object for a single argument. It logs the throwable's message, or an empty string
     * when the throwable or its message is null, and in debug mode rethrows the throwable so the
     * error is not swallowed.
     */
    public static final class ThrowableLogger extends Lambda implements Function1 {
        public static final ThrowableLogger INSTANCE = new ThrowableLogger();

        public ThrowableLogger() {
            super(1);
        }

        /**
         * Generic entry point: casts the argument to Throwable, so an argument of any other type
         * throws ClassCastException, then returns Unit.
         */
        @Override
        public Object invoke(Object obj) {
            invoke((Throwable) obj);
            return Unit.INSTANCE;
        }

        public final void invoke(@Nullable Throwable th) {
            AppLogger.logError(th == null || th.getMessage() == null ? "" : th.getMessage());
            if (AppDebug.isDebugMode()) {
                // A null throwable is replaced so that debug mode always has something non-null to
                // throw.
                if (th == null) {
                    th = new IllegalStateException("unknown exception");
                }
                throw sneakyThrow(th);
            }
        }
    }
}
