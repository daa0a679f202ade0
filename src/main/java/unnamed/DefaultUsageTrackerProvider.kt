/*
 * Function object asking UsageStreakTracker's factory for a UsageTracker on each call.
 */
package unnamed

object DefaultUsageTrackerProvider : () -> UsageTracker {
    override fun invoke(): UsageTracker =
        UsageStreakTracker.factory.create()
}
