/*
 * Base activity for presenter-driven screens that also serves as the presenter's message view,
 * error handler and activity-result dispatcher. onCreate creates one presenter and binds it
 * through ModelCallback or IMvpPresenter, and onDestroy unbinds it through the same branch order.
 * Dialogs hosted here register with addListener and receive every result the activity gets.
 * Loading dialogs go through the shared LoadingDialogManager, which onDestroy dismisses and
 * clears.
 */
package net.galmetec.lifeup.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

import unnamed.ActivityResultDispatcher;
import unnamed.ActivityResultListener2;
import unnamed.ErrorHandler;
import unnamed.LoadingDialogManager;
import unnamed.MessageView;
import unnamed.ModelCallback;

/**
 * Base of the presenter screens. onCreate makes the presenter (createPresenter) and hands it this
 * view, sets the content from getLayoutResId() or getLayoutId() (null: the screen sets it itself,
 * after beforeSetContentView), then runs the hooks in this order: initUi, initToolbar,
 * setupToolbar, initView, initViews, initData, loadData. onDestroy takes the view back from the
 * presenter (ModelCallback's onLoadingChanged, which drops it).
 */
public abstract class MvpActivity<V, P> extends AppCompatActivity implements MessageView, ErrorHandler, ActivityResultDispatcher {

    /**
     * Null until onCreate runs createPresenter, then whatever that call returned.
     */
    private P presenter;

    /** The dialogs this screen hosts that wait for an activity result (photo and item pickers). */
    private final CopyOnWriteArrayList<ActivityResultListener2> resultListeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(@NotNull ActivityResultListener2 listener) {
        // addIfAbsent stops a listener that registers twice from receiving each result twice.
        resultListeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(@NotNull ActivityResultListener2 listener) {
        resultListeners.remove(listener);
    }

    @Override
    public void startActivityForResult2(@NotNull Intent intent, int requestCode) {
        // Goes through the platform startActivityForResult, so the reply comes back in
        // onActivityResult below and reaches the listeners.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The copy-on-write list is iterated as a snapshot, so a listener can remove itself during
        // the loop. Every listener gets every request code and must filter for its own.
        for (ActivityResultListener2 listener : resultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @NotNull
    @Nullable
    private Bundle savedInstanceState;

    /** The state the screen was created from, null on a fresh start. */
    @Nullable
    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    /**
     * Called once per onCreate, after super.onCreate and before the content view is set.
     */
    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Nullable
    public Integer getLayoutId() {
        return null;
    }

    @Nullable
    public Integer getLayoutResId() {
        // The default defers to getLayoutId, so overriding either one is enough.
        return getLayoutId();
    }

    /** Shared-element transitions from this screen (requested before the content is set). */
    public boolean isActivityTransitionEnabled() {
        // Read at the start of onCreate, before super.onCreate, because window features can only
        // be requested before any content is added.
        return false;
    }

    public void beforeSetContentView() {}

    public void initUi() {}

    public void initToolbar() {}

    public void setupToolbar() {}

    public void initView() {}

    public void initViews() {}

    public void initData() {}

    public void loadData() {}

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (isActivityTransitionEnabled()) {
            // requestFeature throws once content has been set, which is why this block runs before
            // super.onCreate and setContentView.
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
            setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
            getWindow().setSharedElementsUseOverlay(false);
        }
        super.onCreate(savedInstanceState);
        // Kept so that later hooks can use getSavedInstanceState to tell a fresh start (null) from
        // a recreation.
        this.savedInstanceState = savedInstanceState;
        presenter = createPresenter();
        // ModelCallback is checked first. A presenter that implements both interfaces gets this
        // activity only through onModelChanged and never through attachView.
        if (presenter instanceof ModelCallback) {
            ((ModelCallback<ErrorHandler>) presenter).onModelChanged(this);
        } else if (presenter instanceof IMvpPresenter) {
            ((IMvpPresenter<IMvpView>) presenter).attachView((IMvpView) this);
        }
        beforeSetContentView();
        Integer layoutId = getLayoutResId();
        // 0 is treated like null. For example, getLayoutResId() returning 0 skips setContentView,
        // just as null does.
        if (layoutId != null && layoutId != 0) {
            setContentView(layoutId);
        }
        // The hooks run only after the content view exists, so initView through loadData can find
        // their views.
        initUi();
        initToolbar();
        setupToolbar();
        initView();
        initViews();
        initData();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading dialog manager is a shared instance, so it is dismissed and cleared here
        // before the presenter is unbound.
        LoadingDialogManager.instance.dismissAndClear();
        // For an IMvpPresenter, detachView receives isChangingConfigurations(). This is true when
        // the activity is destroyed only to be recreated, as on rotation, and false on a final
        // finish.
        if (presenter instanceof ModelCallback) {
            ((ModelCallback<?>) presenter).onLoadingChanged(false);
        } else if (presenter instanceof IMvpPresenter) {
            ((IMvpPresenter<?>) presenter).detachView(isChangingConfigurations());
        }
    }

    // ---------------- MessageView ----------------
    @Override
    public void showLoadingDialog() {
        // The weak reference lets the shared manager hold this activity without keeping it from
        // being garbage-collected.
        LoadingDialogManager.instance.showLoading(new WeakReference<>(this));
    }

    @Override
    public void dismissLoadingDialog() {
        LoadingDialogManager.instance.dismissDialog();
    }

    @Override
    @NotNull
    public Context getContext2() {
        return this;
    }

    /** Loads the screen's data again. */
    @Override
    public void refresh() {
        // Only loadData runs again; the other onCreate hooks are not repeated.
        loadData();
    }

    @Override
    public void showError(@NotNull Throwable e) {
        // Falls back to toString when the throwable has no message. For a bare
        // NullPointerException, that gives its class name.
        showMessage(e.getMessage() != null ? e.getMessage() : e.toString(), false);
    }

    @Override
    public void showMessage(@NotNull String msg, boolean showInSnack) {
        // showInSnack only selects the duration: true gives a long toast, false a short one, and
        // no snackbar is shown.
        Toast.makeText(this, msg, showInSnack ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessageRes(int resId, boolean showInSnack) {
        // Resolves the string resource here, then delegates to showMessage with the same flag.
        showMessage(getString(resId), showInSnack);
    }
}
