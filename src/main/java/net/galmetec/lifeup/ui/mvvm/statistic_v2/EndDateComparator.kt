/*
 * Orders tasks by end date, earliest first. A missing end date counts as 0 milliseconds.
 */
package net.galmetec.lifeup.ui.mvvm.statistic_v2

import net.galmetec.lifeup.models.TaskModel

object EndDateComparator : Comparator<TaskModel> {
  override fun compare(o1: TaskModel, o2: TaskModel): Int {
    return compareValues(
      o1.endDate?.time ?: 0L,
      o2.endDate?.time ?: 0L
    )
  }
}
