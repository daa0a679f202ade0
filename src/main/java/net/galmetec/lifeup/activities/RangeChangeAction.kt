/*
 * Picker callback that stores the chosen start and end values on the owning activity.
 */
package net.galmetec.lifeup.activities

import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity

class RangeChangeAction(private val picker: RangePickerClickListener) : (Float, Float) -> Unit {
    override fun invoke(start: Float, end: Float) {
        picker.activity.setRangeStart(start)
        picker.activity.setRangeEnd(end)
    }
}
