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

    @Test
    fun failedCoroutineShowsItsErrorOnTheAttachedView() {
        val view = RecordingView()
        val presenter = TestPresenter()
        presenter.onModelChanged(view)

        presenter.getScope().launch { throw IllegalStateException("boom") }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("error: boom"), view.messages)
    }

    @Test
    fun cancellationAndDetachedViewShowNothing() {
        val view = RecordingView()
        val presenter = TestPresenter()
        presenter.onModelChanged(view)
        presenter.getScope().launch { throw CancellationException("stopped") }

        val other = TestPresenter()
        val detached = RecordingView()
        other.onModelChanged(detached)
        other.onLoadingChanged(false)
        other.getScope().launch { throw IllegalStateException("late") }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<String>(), view.messages)
        assertEquals(emptyList<String>(), detached.messages)
    }
}
