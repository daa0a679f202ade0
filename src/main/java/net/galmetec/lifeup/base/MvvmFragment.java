/*
 * Base fragment that builds its view, tracks whether it is shown to the user, and passes activity
 * results on to registered listeners. onCreate runs registerResultCallbacks and then initData.
 * onCreateView goes through createRootView, which may hand back a retained root view instead of
 * inflating one; onViewCreated then runs initViews and, for fresh views only, loadData plus
 * one-shot pre-draw and idle hooks. The visible flag is written by onResume, onPause,
 * onHiddenChanged and the parent's propagation, and it gates onVisibleToUser calls and error
 * messages. All access to the listener list is synchronized on the fragment.
 */
package net.galmetec.lifeup.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.OneShotPreDrawListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.agconnect.apms.instrument.FragmentInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityResultDispatcher;
import unnamed.ActivityResultListener2;
import unnamed.AppDebug;
import unnamed.DebugFlags;
import unnamed.AppThemeManager;
import unnamed.CrashReporter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.LoadingDialogManager;
import unnamed.AppLogger;
import unnamed.MainThreadPoster;
import unnamed.MessageView;
import unnamed.FeatureFlags2;
import kotlin.text.StringsKt;
import unnamed.Unit;
import unnamed.ViewUtilsKt;

@Instrumented
public abstract class MvvmFragment extends Fragment implements MessageView, ActivityResultDispatcher {
    /**
     * Set by createRootView: true when the retained root view was handed back instead of a new
     * inflation, which makes onViewCreated skip loadData and the pre-draw and idle hooks.
     */
    public boolean rootViewReused = false;
    @NotNull
    public final Lazy listeners$delegate = LazyKt.lazy(ListFactory.INSTANCE);
    /**
     * Whether this fragment currently counts as shown; it is written only through setVisibleFlag
     * and is combined with the parent's state in isVisibleToUser.
     */
    public boolean visible;
    /**
     * Set once onResume has called onVisibleToUser for the first time.
     */
    public boolean loadedOnce;
    /**
     * When true, which is the default, createRootView keeps the first root view and hands it back
     * on later view creations.
     */
    public boolean retainRootView = true;
    public View rootView;

    @LayoutRes
    public abstract int getLayoutResId();

    /** Drops the views that a page keeps found by id; pages that keep none have nothing to drop. */
    public void clearViewCache() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void onPreDraw() {

    }

    public void onIdle() {

    }

    public void onShownToUser() {

    }

    public void onHiddenToUser() {
    }

    @NotNull
    public final CopyOnWriteArrayList<ActivityResultListener2> getListeners() {
        return (CopyOnWriteArrayList) this.listeners$delegate.getValue();
    }

    @Override
    public void addListener(@NotNull ActivityResultListener2 activityResultListener2) {
        Intrinsics.checkNotNullParameter(activityResultListener2, "listener");
        // Locking on the fragment makes the contains check and the add one step, so a listener is
        // never added twice, even when calls race.
        synchronized (this) {
            if (!getListeners().contains(activityResultListener2)) {
                getListeners().add(activityResultListener2);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public void removeListener(@NotNull ActivityResultListener2 activityResultListener2) {
        Intrinsics.checkNotNullParameter(activityResultListener2, "listener");
        synchronized (this) {
            if (getListeners().contains(activityResultListener2)) {
                getListeners().remove(activityResultListener2);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public void startActivityForResult2(@NotNull Intent intent, int i) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Results come back through onActivityResult below, which hands them to every registered
        // listener.
        startActivityForResult(intent, i);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // initViews runs on every view creation, reused root or not, so it must cope with running
        // again on the same views.
        initViews();
        // A reused root keeps its loaded content and has already been drawn, so loading and the
        // one-time hooks are skipped.
        if (!this.rootViewReused) {
            loadData();
            // OneShotPreDrawListener removes itself after the first pre-draw, so onPreDraw runs
            // once for each freshly created view.
            OneShotPreDrawListener.add(view, new PreDrawRunnable(view, this));
            MessageQueue myQueue = Looper.myQueue();
            MvvmFragment self = this;
            // Returning false removes the idle handler after it runs, so onIdle fires once, when
            // the looper's queue first goes idle.
            myQueue.addIdleHandler(() -> {
                self.onIdle();
                return false;
            });
        }
    }

    @NotNull
    public final Context getAppContext() {
        // The application context stays usable after the fragment detaches; showMessage builds its
        // toasts with it.
        return LifeUpApplication.Companion.getLifeUpApplication();
    }

    @Override
    public void onActivityResult(int i, int i2, @Nullable Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Dispatch holds the same lock as add and remove. The copy-on-write iterator walks a
        // snapshot, so a listener that removes itself inside its callback does not disturb the
        // loop. Listeners are called in registration order, after the framework has handled the
        // result.
        synchronized (this) {
            Iterator<ActivityResultListener2> it2 = getListeners().iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                ActivityResultListener2 next = it2.next();
                next.onActivityResult(i, i2, intent);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Result callbacks are registered before initData, so data setup can already rely on them.
        registerResultCallbacks();
        initData();
    }

    /** Registers the page's activity-result launchers; they must be registered while it is created. */
    public void registerResultCallbacks() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared loading dialog is torn down with the page, and all listeners are dropped, so
        // no result reaches a destroyed fragment.
        LoadingDialogManager.instance.dismissAndClear();
        synchronized (this) {
            getListeners().clear();
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Entry point for calls that leave out the up-button flag. Bit 4 of the mask i selects the
     * default true: mask 4 gives initToolbar(toolbar, title, true), while mask 0 passes z
     * unchanged. A non-null last argument is rejected.
     */
    public static void initToolbar$default(MvvmFragment mvvmFragment, Toolbar toolbar, String title,
            boolean z, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: initToolbar");
        } else {
            if ((i & 4) != 0) {
                z = true;
            }
            mvvmFragment.initToolbar(toolbar, title, z);
        }
    }

    public void initToolbar(@NotNull Toolbar toolbar, @NotNull String str, boolean z) {
        Intrinsics.checkNotNullParameter(toolbar, "toolbar");
        Intrinsics.checkNotNullParameter(str, "title");
        FragmentActivity activity = getActivity();

        AppCompatActivity activity2;
        // A host that is not an AppCompatActivity gets no action bar setup, and the call does
        // nothing.
        if (activity instanceof AppCompatActivity) {
            activity2 = (AppCompatActivity) activity;
        } else {
            activity2 = null;
        }
        if (activity2 != null) {
            AppCompatActivity appCompatActivity = activity2;
            appCompatActivity.setSupportActionBar(toolbar);
            ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(str);
            }
            // The up arrow is only ever switched on here; false leaves the action bar's current
            // setting alone.
            if (z) {
                ActionBar supportActionBar2 = appCompatActivity.getSupportActionBar();
                if (supportActionBar2 != null) {
                    supportActionBar2.setDisplayHomeAsUpEnabled(true);
                }
            }
        }
    }

    @Override
    public void onResume() {
        FragmentInstrumentation.onResumeFragmentBegin(this.getClass().getName(), "net.galmetec.lifeup.base.MvvmFragment");
        super.onResume();
        // A hidden fragment, or one inside a hidden parent, resumes without being marked visible,
        // and neither the visibility hook nor analytics runs.
        if (!isParentVisible() || isHidden()) {
            AppLogger.debug(getClass().getSimpleName() + "页面不可见，不resume");
            setVisibleFlag(false);
        } else {
            setVisibleFlag(true);
            // In this branch the flag was just set true and the parent is visible, so
            // onVisibleToUser runs on each visible resume; loadedOnce records that it has run at
            // least once.
            if (!this.loadedOnce || (this.visible && isParentVisible())) {
                onVisibleToUser();
                this.loadedOnce = true;
                try {
                    FragmentActivity activity = getActivity();
                    // Screen tracking runs only for the Google Play build and is keyed by the
                    // concrete class name; any failure is printed and swallowed, so it cannot
                    // break onResume.
                    if (activity != null && DebugFlags.isGooglePlayBuild()) {
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                        firebaseAnalytics.setCurrentScreen(activity, getClass().getSimpleName(),
                                getClass().getSimpleName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The parent's state is read again after subclass code in onVisibleToUser has run.
            if (!isParentVisible()) {
                setVisibleFlag(false);
            }
            // Each exit path closes the instrumentation span opened at the top of the method.
            FragmentInstrumentation.onResumeFragmentEnd(this.getClass().getName(), "net.galmetec.lifeup.base.MvvmFragment");
            return;
        }
        FragmentInstrumentation.onResumeFragmentEnd(this.getClass().getName(), "net.galmetec.lifeup.base.MvvmFragment");
    }

    public final void setVisibleFlag(boolean z) {
        this.visible = z;
        // Each change is logged, but only in debug mode.
        if (AppDebug.isDebugMode()) {
            AppLogger.debug(getClass().getSimpleName() + " isVisible " + z);
        }
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        // The hooks run before the flag changes, so inside onHiddenToUser or onVisibleToUser the
        // visible flag still holds its old value.
        if (z) {
            onHiddenToUser();
        } else {
            onVisibleToUser();
            onShownToUser();
        }
        setVisibleFlag(!z);
        // Each child receives the new state through updateVisibility.
        propagateVisibilityToChildren(this.visible);
    }

    /**
     * Called by the parent. The flag changes only when it differs, but onVisibleToUser runs on
     * every true call, even when the fragment is already visible. The state is not passed on to
     * this fragment's own children.
     */
    public final void updateVisibility(boolean z) {
        if (z != this.visible) {
            setVisibleFlag(z);
        }
        if (z) {
            onVisibleToUser();
        }
    }

    public final void propagateVisibilityToChildren(boolean z) {
        try {
            // Only direct children that extend MvvmFragment are updated. Any failure, such as
            // reading the child manager while detached, is logged and reported instead of thrown.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            Intrinsics.checkNotNullExpressionValue(fragments, "childFragmentManager.fragments");
            if (!fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof MvvmFragment) {
                        ((MvvmFragment) fragment).updateVisibility(z);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(e);
            CrashReporter.getInstance().report(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always clears the flag; onResume sets it again.
        setVisibleFlag(false);
    }

    public void onVisibleToUser() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onStart() {
        FragmentInstrumentation.onStartFragmentBegin(this.getClass().getName(), "net.galmetec.lifeup.base.MvvmFragment");
        super.onStart();
        FragmentInstrumentation.onStartFragmentEnd(this.getClass().getName(), "net.galmetec.lifeup.base.MvvmFragment");
    }

    @Override
    public void showLoadingDialog() {
        // Does nothing when detached. The manager gets only a weak reference to the activity, so
        // it does not keep a finished activity alive.
        if (getActivity() != null) {
            FragmentActivity requireActivity = requireActivity();
            WeakReference weakReference = new WeakReference<>(requireActivity);
            LoadingDialogManager.instance.showLoading(weakReference);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        LoadingDialogManager.instance.dismissDialog();
    }

    @Override
    public void showMessage(@NotNull String str, boolean z) {
        Intrinsics.checkNotNullParameter(str, "message");
        MvvmFragment self = this;
        // Posted to the main-thread handler, so it can be called from any thread; z true gives a
        // long toast, and false a short one.
        MainThreadPoster.mainHandler.post(() -> {
            if (!z) {
                final Toast makeText = Toast.makeText(self.getAppContext(), str, Toast.LENGTH_SHORT);
                makeText.show();
                return;
            }
            final Toast makeText2 = Toast.makeText(self.getAppContext(), str, Toast.LENGTH_LONG);
            makeText2.show();
            return;
        });
    }

    @Override
    public void showError(@NotNull Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // A CancellationException returns without being logged or shown.
        if (!(throwable instanceof CancellationException)) {
            if (throwable instanceof IOException) {
                String localizedMessage = ((IOException) throwable).getLocalizedMessage();
                // a cancelled request is not reported to the user
                if (localizedMessage != null && localizedMessage.equals("Canceled")) {
                    return;
                }
            }
            // Every other error is logged, but it is shown only while both this fragment and its
            // parent are visible.
            AppLogger.error(throwable);
            if (isVisibleToUser()) {
                String localizedMessage = throwable.getLocalizedMessage();
                // The server host name in the message is replaced, case-sensitively, by a readable
                // label, and the text is prefixed with the error string.
                String readableMessage = localizedMessage == null ? null
                        : StringsKt.replace(localizedMessage, "server-host.example", "lifeup server", false);
                // Mask 2 leaves the long-toast flag to the interface's default.
                MessageView.DefaultImpls.showMessage
                        (this, getString(R.string.error) + readableMessage, false, 2, null);
            }
        }
    }

    @Override
    public void showMessageRes(@StringRes int i, boolean z) {
        // The resource is resolved on the calling thread before the text is handed to showMessage.
        String string = getString(i);
        Intrinsics.checkNotNullExpressionValue(string, "getString(resId)");
        showMessage(string, z);
    }

    @Override
    @NotNull
    public Context getContext2() {
        // Throws if the fragment is not attached.
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        return requireContext;
    }

    /**
     * Reads the parent's own visibility state, one level up only. With no parent, or a parent of
     * another fragment type, the fragment counts as visible.
     */
    public final boolean isParentVisible() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof MvvmFragment) {
            return ((MvvmFragment) parentFragment).visible;
        }
        if (parentFragment instanceof MvpFragment) {
            return ((MvpFragment) parentFragment).isUiVisible();
        }
        return true;
    }

    public final boolean isVisibleToUser() {
        return this.visible && isParentVisible();
    }

    public final boolean isVisibleFlag() {
        return this.visible;
    }

    @Nullable
    public View createRootView(@NotNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // reuse the previously created root view instead of inflating again
        if (this.retainRootView && this.rootView != null) {
            this.rootViewReused = true;
            View rootView2 = getRootView();
            // The kept view may still sit in the container from the previous view lifecycle. A
            // view that has a parent cannot be added to another one, so it is detached first.
            ViewUtilsKt.removeFromParent(rootView2);
            return rootView2;
        }
        this.rootViewReused = false;
        // A layout id of 0 means no layout; the null result makes onCreateView fall back to the
        // framework's own view.
        if (getLayoutResId() != 0) {
            // attachToRoot is false because the fragment manager adds the view to the container
            // itself.
            View inflate = layoutInflater.inflate(getLayoutResId(), viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(layoutResId, container, false)");
            setRootView(inflate);
            return getRootView();
        }
        return null;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        FragmentInstrumentation.onCreateViewFragmentBegin(this.getClass().getName(), "net.galmetec.lifeup.base.MvvmFragment");
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Every new view starts as not visible; onResume decides whether it is shown.
        setVisibleFlag(false);
        View createRootView = createRootView(layoutInflater, viewGroup, bundle);
        if (createRootView == null) {
            // When createRootView returns nothing, rootView stays unset, and getRootView would
            // throw.
            View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
            FragmentInstrumentation.onCreateViewFragmentEnd(this.getClass().getName(), "net.galmetec.lifeup.base.MvvmFragment");
            return onCreateView;
        }
        setRootView(createRootView);
        View rootView2 = getRootView();
        FragmentInstrumentation.onCreateViewFragmentEnd(this.getClass().getName(), "net.galmetec.lifeup.base.MvvmFragment");
        return rootView2;
    }

    /**
     * Throws if no root view has been set yet.
     */
    @NotNull
    public final View getRootView() {
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        throw null;
    }

    public final void setRootView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.rootView = view;
    }

    public final void setRetainRootView(boolean z) {
        this.retainRootView = z;
    }

    public final boolean isRootViewReused() {
        return this.rootViewReused;
    }

    public final int getThemeColor(@NotNull Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        // Dark mode uses a fixed resource color; otherwise the result is the primary color of the
        // current app theme.
        return FeatureFlags2.Companion.isDarkModeActive(getAppContext()) ? ContextCompat.getColor
                (LifeUpApplication.Companion.getLifeUpApplication(), R.color.colorPrimary300_new) :
                AppThemeManager.getInstance().getCurrentTheme().getColorPack().getPrimary().toColorInt();
    }
}
