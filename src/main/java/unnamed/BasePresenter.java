/*
 * Base for presenters that hold an optional view, run coroutines on a lazily built main-thread
 * scope, and send uncaught coroutine failures to a handler that can show a message on the view.
 * The view is attached through onModelChanged and read through getView, which may return null.
 */
package unnamed;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import android.content.Context;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BasePresenter<V extends ErrorHandler> implements ModelCallback<V> {
    @Nullable
    public V view;

    // Scope on the immediate main dispatcher with its own job and the shared exception handler
    @NotNull
    private final Lazy scope = LazyKt.lazy(new Function0<CoroutineScope>() {
        @NotNull
        @Override
        public final CoroutineScope invoke() {
            // Lazy is needed because exceptionHandler is declared below this field; an eager
            // initializer would run before that field is set and read null. The scope is built on
            // the first getScope call.
            return CoroutineScopeKt.CoroutineScope(
                    Dispatchers.getMain().getImmediate().plus(JobKt.Job(null)).plus(getExceptionHandler())
            );
        }
    });

    /**
     * Holds this presenter so the handler can reach whatever view is attached when a coroutine
     * fails.
     */
    @NotNull
    public final CoroutineExceptionHandler exceptionHandler = new PresenterExceptionHandler(CoroutineExceptionHandler.Key, this);

    @Override
    public void onModelChanged(@NotNull V view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    @Override
    public void onLoadingChanged(boolean isLoadingData) {
        view = null;
    }

    @NotNull
    public Context getAppContext() {
        return LifeUpApplication.Companion.getLifeUpApplication();
    }

    @NotNull
    public final CoroutineExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    @NotNull
    public final CoroutineScope getScope() {
        return (CoroutineScope) scope.getValue();
    }

    @Nullable
    public final V getView() {
        return view;
    }

    /**
     * Resolves the string through the application context rather than the view, so it works even
     * when no view is attached.
     */
    @NotNull
    public String getString2(int id) {
        String string = getAppContext().getString(id);
        Intrinsics.checkNotNullExpressionValue(string, "getApplicationContext().getString(id)");
        return string;
    }
}
