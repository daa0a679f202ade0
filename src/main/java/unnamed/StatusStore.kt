package unnamed

import java.util.Calendar
import net.galmetec.lifeup.models.StepModel

/** The pedometer's daily step records and the step reward (StepTracker). */
interface StatusStore {
    fun setTodayStepCount(steps: Long): Boolean
    fun recordStepCount(sensorValue: Float): Long
    fun getDailyStepsFor(cal: Calendar): Long
    fun getFirstStepModel(): StepModel?
    fun isRewardClaimedToday(): Boolean
    fun claimReward(): Long
    fun getRecentDailySteps(days: Int): ArrayList<Long>
}
