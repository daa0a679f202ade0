/*
 * Click handler that passes its bound text field to the activity's onReminderMenuClick on every
 * click.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.view.View
import android.widget.EditText

internal class ClickRemoveTextListener(
    private val text: EditText,
    private val activity: AddToDoItemActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onReminderMenuClick(text)
    }

}
