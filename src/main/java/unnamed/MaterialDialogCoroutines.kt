/*
 * Suspends the caller until a MaterialDialog closes, returning the value attached to the pressed
 * button, or dismissValue when the dialog is closed any other way.
 */
package unnamed

import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <R> MaterialDialog.showAndAwait(
    positive: LabeledValue<R>? = null,
    negative: LabeledValue<R>? = null,
    neutral: LabeledValue<R>? = null,
    dismissValue: R,
) = try {
    suspendCancellableCoroutine<R> { continuation ->

        if (positive != null) {
            positiveButton(text = positive.text) {
                continuation.resume(positive.value, null)
            }
        }
        if (neutral != null) {
            neutralButton(text = neutral.text) {
                continuation.resume(neutral.value, null)
            }
        }
        if (negative != null) {
            negativeButton(text = negative.text) {
                continuation.resume(negative.value, null)
            }
        }

        // A button click has usually resumed already; a second resume is ignored
        setOnDismissListener {
            runCatching { continuation.resume(dismissValue, null) }
        }

        // Shown only after every listener is attached, so no click or dismiss can arrive before
        // its callback exists.
        this.show()
    }
} finally {
    // Runs on return and on cancellation, so the dialog is closed whichever way the wait ends.
    this.dismiss()
}
