/*
 * Set callback that writes the chosen count to the activity.
 */
package net.galmetec.lifeup.activities

class SetCountAction(private val chart: ChartConfigAction) : (Int) -> Unit {
    override fun invoke(count: Int) = chart.activity.updateCount(count)
}
