/*
 * Coroutine exception handler for BasePresenter scopes. It shows a message on the attached view
 * for failures other than cancellation, then records and forwards every throwable.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class PresenterExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final BasePresenter presenter;

    public PresenterExceptionHandler(CoroutineExceptionHandler.Key key, BasePresenter presenter) {
        super(key);
        this.presenter = presenter;
    }

    @Override
    public void handleException(@NotNull CoroutineContext context, @NotNull Throwable throwable) {
        // Cancellations skip only the on-screen message; crash recording and the uncaught handler
        // still receive them.
        if (!(throwable instanceof CancellationException)) {
            ErrorHandler view = presenter.getView();
            // With no attached view the message is dropped.
            if (view != null) {
                view.showMessage("error: " + throwable.getMessage(), false);
            }
        }
        CrashReporter.getInstance().recordException(throwable);
        AppUtils.getUncaughtHandler().invoke(throwable);
    }
}
