/*
 * Watches emitted statistic lists and, when a list starts with a loading placeholder, records the
 * elapsed-realtime clock as the view model's load start time.
 */
package net.galmetec.lifeup.ui.mvvm.statistic_v2

import android.os.SystemClock

import kotlinx.coroutines.flow.FlowCollector

import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem

class ElapsedTimeCollector(
  private val viewModel: StatisticsV2ViewModel
) : FlowCollector<List<StatisticItem>> {
  override suspend fun emit(value: List<StatisticItem>) {
    if (value.isNotEmpty() && value[0] is StatisticItem.LoadingItem) {
      viewModel.loadStartTime = SystemClock.elapsedRealtime()
    }
  }
}
