/*
 * Turns a dialog date-time pick into a plain Date for the wrapped block.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import java.util.Calendar
import java.util.Date
import com.afollestad.materialdialogs.MaterialDialog as CustomDialog

internal class DateTimePickerCallback(private val block: (Date) -> Unit) :
  (CustomDialog, Calendar) -> Unit {
  override fun invoke(dialog: CustomDialog, datetime: Calendar) {
    // Changes the passed Calendar in place; milliseconds keep their picked value.
    datetime.set(Calendar.SECOND, 59)
    val input = datetime.time
    block(input)
  }
}
