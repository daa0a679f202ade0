/*
 * Click handler that calls the add-task activity's showPanel on every click, whatever view was
 * clicked.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.view.View
import android.widget.EditText

internal class ClickShowPanelListener(
    private val text: EditText,
    private val activity: AddToDoItemActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showPanel()
    }
}
