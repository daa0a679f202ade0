/*
 * Routes a click on a view to the activity's edit-text activation handler for the bound text
 * field.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.view.View
import android.widget.EditText

class ClickListener(
    val text: EditText,
    val activity: AddToDoItemActivity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        AddToDoItemActivity.onEditTextActivated(activity, text)
    }
}
