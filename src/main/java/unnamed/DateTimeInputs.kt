package unnamed

import android.content.Context
import android.widget.NumberPicker
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.datetime.dateTimePicker
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import net.galmetec.lifeup.R

/** The date-and-time format of the user's settings (24-hour or not). */
fun getDateTimeFormat(): DateFormat = DateFormatHelper.getInstance().getMediumDateTimeFormat()

fun is24HourFormat(): Boolean = DateFormatHelper.getInstance().is24Hours()

fun showToast(context: Context, message: CharSequence) =
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

/**
 * Asks for a date and a time in a dialog over the fragment, starting at [current] (now when null)
 * and not before [minDateTime]; null when the dialog is closed without a choice.
 */
suspend fun pickDateTime(fragment: Fragment, minDateTime: Calendar?, show24Hours: Boolean, current: Calendar?): Date? =
    suspendCancellableCoroutine { continuation ->
        val dialog = MaterialDialog(fragment.requireContext())
        dialog.dateTimePicker(minDateTime = minDateTime, currentDateTime = current, show24HoursView = show24Hours) { _, datetime ->
            if (continuation.isActive) continuation.resume(datetime.time)
        }
        dialog.onDismiss { if (continuation.isActive) continuation.resume(null) }
        continuation.invokeOnCancellation { dialog.dismiss() }
        dialog.show()
    }

/** Puts a number picker (from [min] to [max], at [current]) in the dialog; OK hands its value on. */
fun numberPicker(dialog: MaterialDialog, current: Int, min: Int, max: Int, onPicked: (Int) -> kotlin.Unit) {
    dialog.customView(R.layout.number_picker_dialog)
    val picker = dialog.getCustomView().findViewById<NumberPicker>(R.id.dialog_number_picker)
    picker.minValue = min
    picker.maxValue = max
    picker.wrapSelectorWheel = false
    picker.value = current
    dialog.positiveButton(android.R.string.ok) { onPicked(picker.value) }
    dialog.negativeButton(android.R.string.cancel)
}
