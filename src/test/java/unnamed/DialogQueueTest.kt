/*
 * FakeDialog stands in for real dialogs: show and isShowing track a flag, and dismiss calls every
 * onDismiss callback the queue registered, which is how the queue learns to show the next one. The
 * first show needs the main looper idled, while the next dialog appears during dismiss itself.
 */
package unnamed

import android.app.Dialog
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Queued dialogs are shown one at a time: each dismissal shows the next. */
@RunWith(RobolectricTestRunner::class)
class DialogQueueTest {
    private class FakeDialog : ShowableDialog {
        var showing = false
        private val callbacks = mutableListOf<Function1<Dialog, kotlin.Unit>>()
        override fun isShowing() = showing
        override fun show() { showing = true }
        override fun onDismiss(dismiss: Function1<in Dialog, kotlin.Unit>) { callbacks += dismiss }
        fun dismiss() {
            showing = false
            val dialog = Dialog(ApplicationProvider.getApplicationContext())
            // Calls over a copy, so a callback that registers another while running does not
            // change the list being walked.
            callbacks.toList().forEach { it(dialog) }
        }
    }

    @Test
    fun secondDialogWaitsForTheFirstToBeDismissed() {
        val queue = DialogQueue()
        val first = FakeDialog()
        val second = FakeDialog()
        queue.enqueue(first)
        queue.enqueue(second)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first.showing)
        assertFalse(second.showing)

        first.dismiss()
        assertTrue(second.showing)
    }

    @Test
    fun aDialogQueuedWhileTheSecondShowsWaitsForIt() {
        val queue = DialogQueue()
        val first = FakeDialog()
        val second = FakeDialog()
        val third = FakeDialog()
        queue.enqueue(first)
        queue.enqueue(second)
        shadowOf(Looper.getMainLooper()).idle()
        first.dismiss()

        // Queued while the second is already showing, so the third must wait for the second's
        // dismissal rather than show at once.
        queue.enqueue(third)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(third.showing)

        second.dismiss()
        assertTrue(third.showing)
    }
}
