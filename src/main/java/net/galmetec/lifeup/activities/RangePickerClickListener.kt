/*
 * Opens a RangePicker on click, seeded with the activity's current range, and saves the picked
 * range back through RangeChangeAction.
 */
package net.galmetec.lifeup.activities

import android.view.View
import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity
import unnamed.RangeDefaults
import unnamed.RangePicker

class RangePickerClickListener(val activity: AddToDoItemActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(RangePicker()) {
            // If an end is unset, it falls back to its RangeDefaults value, each end separately.
            val min = activity.getRangeStart() ?: RangeDefaults.min()
            val max = activity.getRangeEnd() ?: RangeDefaults.max()
            show(activity, min, max, RangeChangeAction(this@RangePickerClickListener))
        }
    }
}
