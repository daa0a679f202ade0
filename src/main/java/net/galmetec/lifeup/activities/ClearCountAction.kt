/*
 * Clear callback that sets the activity's count to zero.
 */
package net.galmetec.lifeup.activities

class ClearCountAction(private val chart: ChartConfigAction) : () -> Unit {
    override fun invoke() = chart.activity.updateCount(0)
}
