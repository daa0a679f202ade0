/*
 * Sorts ranked days by entry value, largest first, because the arguments are compared in swapped
 * order.
 */
package net.galmetec.lifeup.ui.mvvm.statistic_v2

import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem

object AchievementValueComparator : Comparator<StatisticItem.RankedDay> {
  override fun compare(o1: StatisticItem.RankedDay, o2: StatisticItem.RankedDay): Int {
    return compareValues(o2.entry().value(), o1.entry().value())
  }
}
