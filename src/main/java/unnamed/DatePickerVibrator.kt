/*
 * Plays a 15 ms vibration tick for date picker selections, but only when the styleable flag
 * (default true) is on and the app holds the VIBRATE permission.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.os.Vibrator

import androidx.core.content.ContextCompat

import com.afollestad.date.R

class DatePickerVibrator(val context: Context, typedArray: TypedArray) {

  private val vibratesEnabled: Boolean =
      typedArray.getBoolean(R.styleable.DatePicker_date_picker_selection_vibrates, true)
  private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

  fun canVibrate(): Boolean {
    // Checked on every tick, so a permission change takes effect without recreating this object.
    return ContextCompat.checkSelfPermission(context,
        Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED
  }

  @SuppressLint("MissingPermission")
  fun vibrateTick() {
    if (vibratesEnabled && canVibrate()) {
      vibrator.vibrate(15)
    }
  }
}
