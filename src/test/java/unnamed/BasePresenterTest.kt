/*
 * Checks how BasePresenter's coroutine scope reports a failure. failIn attaches a recording view,
 * optionally detaches it, launches a coroutine that throws, and runs the main looper so the
 * failure is handled before the assertions. Only an ordinary error with a view still attached
 * reaches showMessage, prefixed with "error: ".
 */
package unnamed

import android.os.Looper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BasePresenterTest {
    private class RecordingView : ErrorHandler {
        val messages = mutableListOf<String>()
        override fun showMessage(message: String, isLong: Boolean) {
            messages += message
        }

        override fun showMessageRes(resId: Int, isLong: Boolean) {}
    }

    private class TestPresenter : BasePresenter<ErrorHandler>()

    private fun failIn(view: RecordingView, error: Throwable, detach: Boolean = false) {
        // The app's crash handler restarts the process on a main-thread error; the test JVM must stay.
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
        val presenter = TestPresenter()
        presenter.onModelChanged(view)
        /**
         * onLoadingChanged(false) is the step this helper uses to leave the presenter without a
         * view.
         */
        if (detach) presenter.onLoadingChanged(false)
        presenter.getScope().launch { throw error }
        /**
         * Idling the main looper lets the launched coroutine and its error handling run before
         * failIn returns.
         */
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun failedCoroutineShowsItsErrorOnTheAttachedView() {
        val view = RecordingView()
        failIn(view, IllegalStateException("boom"))
        assertEquals(listOf("error: boom"), view.messages)
    }

    @Test
    fun cancellationAndDetachedViewShowNothing() {
        val view = RecordingView()
        failIn(view, CancellationException("stopped"))
        val detached = RecordingView()
        failIn(detached, IllegalStateException("late"), detach = true)

        assertEquals(emptyList<String>(), view.messages)
        assertEquals(emptyList<String>(), detached.messages)
    }
}
