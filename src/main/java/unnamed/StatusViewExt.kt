package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import splitties.permissions.PermissionRequestResult

/** Runs a change of the list's data now, or after the layout pass that is computing. */
fun RecyclerView.doOnChange(block: () -> kotlin.Unit) {
    if (isComputingLayout) post { block() } else block()
}

/**
 * Asks for the permissions until all are granted, each time after a dialog that explains why;
 * once refused for good, the dialog points at the app's settings. Throws when the user declines.
 */
suspend fun FragmentActivity.ensureAllPermissions(vararg permissions: String, title: String, message: String, settingsMessage: String) {
    var refusedForGood = false
    while (!permissions.all { isPermissionGranted(it) }) {
        val confirmed = suspendCancellableCoroutine<Boolean> { cont ->
            MaterialDialog(this).show {
                title(text = title)
                message(text = if (refusedForGood) settingsMessage else message)
                positiveButton(android.R.string.ok) { if (cont.isActive) cont.resume(true) }
                negativeButton(android.R.string.cancel)
                setOnDismissListener { if (cont.isActive) cont.resume(false) }
            }
        }
        check(confirmed && !refusedForGood) { "not granted permissions" }
        val result = requestPermissions(supportFragmentManager, lifecycle, arrayOf(*permissions))
        refusedForGood = result is PermissionRequestResult.Denied.DoNotAskAgain
    }
}

/** A user's own text, or, when it is blank, the app's string that the resource name gives. */
fun resolveText(context: android.content.Context, text: String, resName: String): String =
    if (text.isBlank() && resName.isNotBlank()) AppUtils.getStringByName(context, resName) else text
