/*
 * Click handler that asks the add-task activity to open its time picker for the bound text field.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.view.View
import android.widget.EditText

internal class ClickTimeTextListener(
    private val text: EditText,
    private val activity: AddToDoItemActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showTimePicker(text)
    }
}
