/*
 * Orders achievements by finish time, earliest first. A missing finish time compares as 0
 * milliseconds.
 */
package net.galmetec.lifeup.ui.mvvm.statistic_v2

import net.galmetec.lifeup.models.UserAchievementModel

object FinishTimeComparator : Comparator<UserAchievementModel> {
  override fun compare(o1: UserAchievementModel, o2: UserAchievementModel): Int {
    return compareValues(
      o1.finishTime?.time ?: 0L,
      o2.finishTime?.time ?: 0L
    )
  }
}
