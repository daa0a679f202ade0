/*
 * Configures the given ChartConfigBuilder for AddToDoItemActivity. When the device is online and
 * at least DateUtils.toMillis(30) has passed since the last sync, it launches a background user
 * fetch and does not wait for it. It then seeds the current count from settings and wires the
 * clear and set callbacks, which both write through activity.updateCount.
 */
package net.galmetec.lifeup.activities

import kotlinx.coroutines.launch
import unnamed.IoDispatcher as AppScope
import unnamed.ChartConfigBuilder
import unnamed.DataManager
import unnamed.TimeUtils as DateUtils
import unnamed.FetchUserCoroutine
import unnamed.NetworkUtils
import unnamed.TimeUtils

class ChartConfigAction(val activity: AddToDoItemActivity) : (ChartConfigBuilder) -> Unit {

    override fun invoke(chart: ChartConfigBuilder) {
        with(chart) {
            if (NetworkUtils.isOnline() && System.currentTimeMillis() - TimeUtils.lastSyncTime() >= DateUtils.toMillis(30)) {
                AppScope.instance.launch {
                    FetchUserCoroutine.fetch()
                }
            }

            setCount(DataManager.instance.settings().count())
            onClear(ClearCountAction(this@ChartConfigAction))
            onSet(SetCountAction(this@ChartConfigAction))
        }
    }
}
