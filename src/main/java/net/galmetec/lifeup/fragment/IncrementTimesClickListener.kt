/*
 * Raises the count in a times dialog's text field by one. It starts from the typed value, or from
 * the model's current count when the text isn't a number.
 */
package net.galmetec.lifeup.fragment

import android.view.View
import android.widget.EditText
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskCountExtraModel

class IncrementTimesClickListener(
    private val dialogView: View,
    private val model: TaskCountExtraModel
) : View.OnClickListener {
    override fun onClick(v: View?) {
        var count = dialogView.findViewById<EditText>(R.id.et_current_times)
            .text.toString().toIntOrNull()
            ?: model.currentTimes
        // Unlike the decrement, no bound is checked. An empty field with currentTimes 4, for
        // example, shows 5.
        count++
        dialogView.findViewById<EditText>(R.id.et_current_times).setText(count.toString())
        // Moves the cursor to the end of the new text.
        dialogView.findViewById<EditText>(R.id.et_current_times)
            .setSelection(dialogView.findViewById<EditText>(R.id.et_current_times).text.length)
    }
}
