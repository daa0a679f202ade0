/*
 * Base fragment that creates its presenter in onCreate, hands itself to that presenter in
 * onViewCreated, and then runs the init hooks in a fixed order. It tracks whether it is visible to
 * the user through pause, resume and hidden changes, combines that with the parent fragment's
 * state, and pushes it down to child MvpFragments. Toasts, error tips and the shared loading
 * dialog go through MessageView methods, and toasts are dropped while the page is not visible.
 * Activity results fan out to a lazily built, lock-guarded listener list that onDestroy clears.
 */
package net.galmetec.lifeup.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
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
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.LoadingDialogManager;
import unnamed.AppLogger;
import unnamed.MessageView;
import unnamed.ModelCallback;
import unnamed.FeatureFlags2;
import kotlin.text.StringsKt;

/**
 * V is the view type given to the presenter and P is the presenter type. The fragment passes
 * itself to the presenter as V through an unchecked cast.
 */
public abstract class MvpFragment<V extends MessageView, P extends ModelCallback<? super V>>
        extends Fragment
        implements MessageView, ActivityResultDispatcher {

    /**
     * Null until onCreate stores the result of createPresenter. The null checks below cover
     * callbacks that arrive before that.
     */
    @Nullable
    public P presenter;

    /**
     * When true, createView returns the first inflated root on later view creations instead of
     * inflating again.
     */
    public boolean cacheRootView = true;
    public View rootView;
    /**
     * Set true on the first resume that finds this fragment and its parent visible, and never
     * reset to false in this class.
     */
    public boolean hasLoadedOnce;
    /**
     * Written only through setVisibleState. Child fragments read it via isParentVisible, and
     * isUiVisible reads it to gate messages.
     */
    public boolean isVisibleToUser;
    /**
     * Passed to the presenter in onDestroy. Nothing in this class sets it, so it stays false
     * unless a subclass changes it.
     */
    public boolean isDestroyingInstance;

    @LayoutRes
    public abstract int getLayoutResId();

    public void initView() {}

    public void initListeners() {}

    public void initObservers() {}

    public void initData() {}

    public abstract @NotNull P createPresenter();

    @Nullable
    public final P getPresenter() {
        return presenter;
    }

    // ---------- ActivityResultDispatcher ----------
    public final @NotNull Lazy<CopyOnWriteArrayList<ActivityResultListener2>>
            listenerList = LazyKt.lazy(ListenerListFactory.INSTANCE);

    /**
     * The first call builds the list through ListenerListFactory, and later calls return that same
     * instance.
     */
    public final CopyOnWriteArrayList<ActivityResultListener2> getListeners() {
        return listenerList.getValue();
    }

    @Override
    public void refresh() {}

    public void onFirstVisible() {}
    public void onHidden() {}
    public void onShown() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws NullPointerException with this message if createPresenter returns
        // null, so presenter is non-null from here on.
        this.presenter = Objects.requireNonNull(createPresenter(), "Presenter is null");
    }

    @Nullable
    @Override
    public View onCreateView(
            @NotNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // A null from createView, as when the layout id is 0, falls back to the platform's default
        // view.
        View createdView = createView(inflater, container, savedInstanceState);
        return (createdView != null)
                ? createdView
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Nullable
    public View createView(
            @NotNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // With caching on, the same View object is returned again without inflating.
        if (cacheRootView && rootView != null) return getRootView();
        // A layout id of 0 means no layout, so createView returns null.
        if (getLayoutResId() != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View view = inflater.inflate(getLayoutResId(), container, false);
            setRootView(view);
            return getRootView();
        }
        return null;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            // Hands this fragment to the presenter before any init hook runs, so the presenter has
            // its view when the hooks start.
            presenter.onModelChanged((V) this);
        }
        // The hooks run listeners, view, observers, then data. initData comes last, so loading
        // finds the views and observers already in place.
        initListeners();
        initView();
        initObservers();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onLoadingChanged(isDestroyingInstance);
        }
        // Dismisses and clears the shared loading dialog so it does not stay up after this page is
        // gone.
        LoadingDialogManager.instance.dismissAndClear();
        synchronized (this) {
            // Cleared under the same monitor as addListener and removeListener, so later results
            // reach no listener.
            getListeners().clear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming shown calls both onFirstVisible and onShown, so onFirstVisible runs on every
        // show, not only the first.
        if (!hidden) {
            onFirstVisible();
            onShown();
        } else {
            onHidden();
        }
        // The new state is stored first and then sent to child MvpFragments, which read it through
        // isParentVisible.
        setVisibleState(!hidden);
        dispatchVisibility(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause marks the page invisible, and onResume decides whether it becomes visible
        // again.
        setVisibleState(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is visible only if the parent counts as visible and this fragment is not
        // hidden. Otherwise the state is forced to false.
        if (isParentVisible() && !isHidden()) {
            setVisibleState(true);
            //父fragment和自己都可见，表示真正可见了。或者之前没加载过，且父fragment可见
            if (!hasLoadedOnce || (isVisibleToUser && isParentVisible())) {
                // setVisibleState(true) has just run and isParentVisible was true, so this test
                // passes on every visible resume. onFirstVisible and the screen report run each
                // time, and hasLoadedOnce only records the first.
                onFirstVisible();
                hasLoadedOnce = true;
                try {
                    // Screen reporting runs only in Google Play builds. Any exception is printed
                    // and swallowed, so it cannot break resume.
                    if (DebugFlags.isGooglePlayBuild()) {
                        FragmentActivity activity = getActivity();
                        if (activity != null)
                            FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, getClass().getSimpleName(), getClass().getSimpleName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppLogger.debug(getClass().getSimpleName() + "页面不可见，不resume");
            setVisibleState(false);
        }
    }

    // ---------- 可见性 ----------
    public final boolean isParentVisible() {
        Fragment parentFragment = getParentFragment();
        // Only MvpFragment and MvvmFragment parents are checked. No parent, or any other parent
        // type, counts as visible.
        if (parentFragment instanceof MvpFragment) {
            return ((MvpFragment<?, ?>) parentFragment).isVisibleToUser;
        } else if (parentFragment instanceof MvvmFragment) {
            return ((MvvmFragment) parentFragment).isVisibleToUser();
        }
        return true;
    }

    public final void setVisibleToUser(boolean isVisible) {
        // State is written only on a change, but onFirstVisible runs on every call with true, even
        // if the fragment was already visible.
        if (isVisible != isVisibleToUser) setVisibleState(isVisible);
        if (isVisible) onFirstVisible();
    }

    public final void setVisibleState(boolean isVisible) {
        this.isVisibleToUser = isVisible;
        if (AppDebug.isDebugMode())
            AppLogger.debug(getClass().getSimpleName() + " isVisible " + isVisible);
    }

    public final void dispatchVisibility(boolean isVisible) {
        // Only children that are MvpFragments are told. setVisibleToUser does not dispatch
        // further, so grandchildren are not reached from here.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof MvpFragment) {
                    ((MvpFragment<?, ?>) fragment).setVisibleToUser(isVisible);
                }
            }
        }
    }

    public final boolean isUiVisible() {
        // True only when this fragment and its parent are both visible. For example, a visible
        // child inside a hidden MvpFragment parent gives false.
        return isVisibleToUser && isParentVisible();
    }

    public final boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    // ---------- Context ----------
    @NotNull
    @Override
    public Context getContext2() {
        // requireContext throws IllegalStateException when the fragment is not attached.
        @NotNull Context context = requireContext();
        return context;
    }

    @NotNull
    public final Context getAppContext() {
        // The application context stays usable after the fragment detaches, and the toasts below
        // are built on it.
        return LifeUpApplication.Companion.getLifeUpApplication();
    }

    // ---------- ActivityResultDispatcher ----------
    @Override
    public void addListener(@NotNull ActivityResultListener2 listener) {
        // The check and the add run under this monitor, so racing threads cannot add the same
        // listener twice.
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
    public void startActivityForResult2(@NotNull Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            @Nullable Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        // The copy-on-write iterator walks a snapshot and the monitor is reentrant. A listener may
        // therefore remove itself during its callback without error, and the change applies from
        // the next result.
        synchronized (this) {
            for (ActivityResultListener2 l : getListeners()) {
                l.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    // ---------- MessageView ----------
    public void showNetworkErrorMessage() {
        // Nothing is logged or shown while the page is not visible.
        if (isUiVisible()) {
            AppLogger.info(getClass().getSimpleName() + " showNetworkErrorMessage() ");
            String s = getString(R.string.network_error);
            showMessage(s, false);
        }
    }

    @Override
    public void showLoadingDialog() {
        // Skipped when detached, since requireActivity would throw then. The weak reference keeps
        // the manager from holding the activity alive.
        if (getActivity() != null) {
            LoadingDialogManager.instance.showLoading(new WeakReference<>(requireActivity()));
        }
    }

    @Override
    public void dismissLoadingDialog() {
        LoadingDialogManager.instance.dismissDialog();
    }

    /** Puts a message on the loading dialog that showLoadingDialog opened; cancelable lets back close it. */
    public void setLoadingMessage(@StringRes int resId, boolean cancelable) {
        // Does nothing when no dialog reference is set or its dialog has already been collected.
        android.app.AlertDialog dialog = LoadingDialogManager.dialogRef != null ? LoadingDialogManager.dialogRef.get() : null;
        if (dialog != null) {
            dialog.setMessage(getString(resId));
            dialog.setCancelable(cancelable);
        }
    }

    @Override
    public void showMessage(@NotNull String message, boolean isLong) {
        // Dropped silently when isUiVisible is false, so pages in the background do not show
        // toasts.
        if (!isUiVisible()) return;
        if (!isLong) {
            Toast.makeText(getAppContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getAppContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showError(@NotNull Throwable throwable) {
        // Cancellations are neither logged nor shown. An IOException whose message is exactly
        // Canceled is treated the same way.
        if (throwable instanceof CancellationException) return;
        if (throwable instanceof IOException) {
            String canceledMessage = ((IOException) throwable).getLocalizedMessage();
            if (canceledMessage != null && canceledMessage.equals("Canceled")) {
                return;
            }
        }
        // Every other error is logged, but the tip is shown only while the page is visible.
        AppLogger.error(throwable);

        if (isUiVisible()) {
            String msg = getString(R.string.online_exception_tip);
            String localizedMessage = throwable.getLocalizedMessage();
            // The shown text is the tip followed by the error message, with the server host text
            // replaced by a readable name. A null message leaves just the tip.
            MessageView.DefaultImpls.showMessage(this,
                    msg + (localizedMessage == null ? ""
                            : StringsKt.replace(localizedMessage, "api.server.example", "lifeup server", false)),
                    false, 2, null);
        }
    }

    @Override
    public void showMessageRes(@StringRes int stringResId, boolean isLong) {
        showMessage(getString(stringResId), isLong);
    }

    // ---------- rootView ----------
    public final void setRootView(@NotNull View view) {
        rootView = view;
    }

    @NotNull
    public final View getRootView() {
        return rootView;
    }

    // ---------- 主题色 ----------
    public final int getThemeColor(@NotNull Fragment fragment) {
        // Dark mode yields the fixed dark primary color, and otherwise the primary color from the
        // current theme's color pack. The fragment argument does not change the result.
        return FeatureFlags2.Companion.isDarkModeActive(getAppContext()) ? ContextCompat.getColor(LifeUpApplication.Companion.getLifeUpApplication(), R.color.theme_color_primary_DARK) : AppThemeManager.getInstance().getCurrentTheme().getColorPack().getPrimary().toColorInt();
    }


}
