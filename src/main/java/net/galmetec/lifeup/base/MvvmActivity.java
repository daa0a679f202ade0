/*
 * Base activity that wraps and adjusts the base context before attaching it and installs split
 * support on Google Play builds. In onCreate it then sets up transitions, theme, layout and the
 * init hooks, in that order. onResumeRefresh runs at creation, on every later resume, and from
 * refresh. Activity results go to a lazily built, lock-guarded listener list cleared in onDestroy.
 * Messages, errors and the shared loading dialog go through MessageView, with toasts shown on this
 * activity.
 */
package net.galmetec.lifeup.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import net.galmetec.lifeup.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityResultDispatcher;
import unnamed.ActivityResultListener2;
import unnamed.DebugFlags;
import unnamed.ContextAdjuster;
import unnamed.CrashReporter;
import kotlin.LazyKt;
import kotlin.Lazy;
import unnamed.LoadingDialogManager;
import unnamed.LocaleUtils;
import unnamed.MessageView;
import unnamed.FeatureFlags2;
import com.google.android.play.core.splitcompat.SplitCompat;
import unnamed.ThemeStyle;
import unnamed.Themeable;

public abstract class MvvmActivity extends AppCompatActivity implements MessageView, Themeable, ActivityResultDispatcher {

    /**
     * False until the first onResume. It makes that first resume skip onResumeRefresh, since
     * onCreate has already run it.
     */
    public boolean hasResumed = false;
    /**
     * Read by the default usesContainerTransform, so it takes effect only if set before onCreate
     * runs.
     */
    public boolean containerTransformEnabled = false;
    public @NotNull String pageTitle = "";

    /**
     * Defaults to getLayoutId, which returns null, so no content view is set unless a subclass
     * supplies an id.
     */
    public @Nullable Integer getLayoutResId() {
        return getLayoutId();
    }

    public @Nullable Integer getLayoutId() {
        return null;
    }

    public void initViews() {}

    public void initData() {}

    public void initWindow() {}

    public void initListeners() {}

    public void initObservers() {}

    public void onResumeRefresh() {}

    public boolean usesContainerTransform() {
        return containerTransformEnabled;
    }

    @Override
    public void attachBaseContext(@NotNull Context newBase) {
        Context context = LocaleUtils.wrap(newBase);
        // The locale-wrapped context is adjusted before it becomes the base context.
        ContextAdjuster.adjust(ContextAdjuster.INSTANCE, context, 0.0F, 2, null);
        super.attachBaseContext(context);

        // SplitCompat.install comes after super.attachBaseContext and runs only in Google Play
        // builds.
        if (DebugFlags.isGooglePlayBuild()) SplitCompat.install(this);
    }

    @Override
    public void applyOverrideConfiguration(@Nullable Configuration newConfig) {
        if (newConfig != null) {
            // Only the requested uiMode survives. The rest of the incoming configuration is
            // replaced by the base context's current one, so other overrides such as font scale
            // are dropped. A null configuration passes through unchanged.
            int uiMode = newConfig.uiMode;
            newConfig.setTo(getBaseContext().getResources().getConfiguration());
            newConfig.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(newConfig);
    }

    @Override
    public @NotNull Context getContext2() {
        return this;
    }

    @Override
    public void applyTheme(@NotNull Activity activity, @Nullable Bundle savedInstanceState, @NotNull ThemeStyle theme, boolean refreshBackground) {
        Themeable.DefaultImpls.applyTheme(this, activity, savedInstanceState, theme, refreshBackground);
    }

    public void attachActivity(@NotNull Activity activity) {
        Themeable.DefaultImpls.attachActivity(this, activity);
    }

    // ---------------- ActivityResultDispatcher ----------------
    public final @NotNull Lazy<CopyOnWriteArrayList<ActivityResultListener2>>
            listenerList = LazyKt.lazy(ActivityListenerListFactory.INSTANCE);

    public final CopyOnWriteArrayList<ActivityResultListener2> getListeners() {
        return listenerList.getValue();
    }

    @Override
    public void addListener(@NotNull ActivityResultListener2 listener) {
        synchronized (this) {
            if (!getListeners().contains(listener)) {
                getListeners().add(listener);
            }
        }
    }

    @Override
    public void removeListener(@NotNull ActivityResultListener2 listener) {
        synchronized (this) {
            if (getListeners().contains(listener)) {
                getListeners().remove(listener);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        synchronized (this) {
            for (ActivityResultListener2 l : getListeners()) {
                l.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this block runs ahead
        // of super.onCreate and setLayout.
        if (usesContainerTransform()) {
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
            setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
            getWindow().setSharedElementsUseOverlay(false);
        }

        super.onCreate(savedInstanceState);

        // The theme is applied only outside dark mode, and before setLayout, so the inflated views
        // pick it up.
        if (!FeatureFlags2.Companion.isDarkModeActive(getApplicationContext())) {
            Themeable.DefaultImpls.applyTheme(this, this, savedInstanceState, ThemeStyle.THEME_MATERIAL, false, 8, null);
        }

        setLayout();
        if (!FeatureFlags2.Companion.isDarkModeActive(getApplicationContext())) {
            // initWindow is skipped in dark mode as well.
            initWindow();
        }

        // The hooks run views, data, listeners, then observers. Here data comes before listeners,
        // unlike in MvpFragment.
        initViews();
        initData();
        initListeners();
        initObservers();
        // For example, onCreate runs onResumeRefresh once, the first onResume only sets
        // hasResumed, and each later resume calls it again.
        onResumeRefresh();
    }


    public void setLayout() {
        @Nullable Integer layoutResId = getLayoutResId();
        // A null or 0 id leaves the content view unset.
        if (layoutResId != null && layoutResId != 0) setContentView(layoutResId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the shared loading dialog and drops all result listeners once the activity is
        // destroyed.
        LoadingDialogManager.instance.dismissAndClear();
        synchronized (this) {
            getListeners().clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!FeatureFlags2.Companion.isDarkModeActive(getApplicationContext())) {
            // Theme attachment on resume is skipped in dark mode too.
            attachActivity(this);
        }
        if (!hasResumed) hasResumed = true;
        else onResumeRefresh();
    }

    @Override
    public void setPageTitle(@NotNull String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Override
    public @NotNull String getPageTitle() {
        return pageTitle;
    }

    // ---------------- MessageView ----------------
    @Override
    public void showMessage(@NotNull String message, boolean isLong) {
        // Unlike MvpFragment, no visibility check is made, so the toast always shows.
        if (!isLong) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        else Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessageRes(@StringRes int stringResId, boolean isLong) {
        showMessage(getString(stringResId), isLong);
    }

    @Override
    public void showLoadingDialog() {
        // The weak reference keeps the dialog manager from holding this activity alive.
        LoadingDialogManager.instance.showLoading(new WeakReference<>(this));
    }

    @Override
    public void dismissLoadingDialog() {
        LoadingDialogManager.instance.dismissDialog();
    }

    @Override
    public void refresh() {
        onResumeRefresh();
    }

    @Override
    public void showError(@NotNull Throwable e) {
        // Falls back to toString when the message is null, so at least the exception class name
        // appears.
        showMessage(e.getMessage() != null ? e.getMessage() : e.toString(), false);
    }

    @Override
    public void startActivityForResult2(@NotNull Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public final void openImagePicker(int requestCode, int openMode) {
        Intent intent;
        // Mode 0 picks from the external image collection. Any other value opens a generic content
        // chooser, and both are limited to image types.
        if (openMode == 0) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setType("image/*");
        try {
            // Throws, for example ActivityNotFoundException, when no installed app handles the
            // intent.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Mode 1 shows the exception_saf_not_found text. Any other mode, such as 0 or 2, shows
            // the exception text inside the generic message. Every failure is also printed and
            // recorded with the crash reporter.
            if (openMode == 1) {
                MessageView.DefaultImpls.showMessage(this, getString(R.string.exception_saf_not_found), false, 2, null);
            } else {
                MessageView.DefaultImpls.showMessage(this, getString(R.string.exception_common, e.toString()), false, 2, null);
            }
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
    }
}
