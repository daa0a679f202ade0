/*
 * Wraps a TaskModel with list state: selection, counters, a state code and an optional extra model
 * that overrides the task's own. A timestamp set at construction, and moved back by rewindOneDay,
 * decides isStarted against the task start time.
 */
package unnamed

import net.galmetec.lifeup.models.TaskCountExtraModel
import net.galmetec.lifeup.models.TaskModel

class ExtendTaskModel(override val taskModel: TaskModel) : ToDoTaskItem {
    var isSelected = false
    var count = 0
    var total = 0
    var timestamp = System.currentTimeMillis()

    var extraModel: TaskCountExtraModel? = null

    fun getEffectiveExtraModel(): TaskCountExtraModel? {
        // The local extraModel wins, and the task's own model is used only when it is null.
        return extraModel ?: taskModel.taskCountExtraModel
    }

    fun isStarted(): Boolean {
        // Equal times count as started, and each rewind can turn a started task back to not
        // started.
        return timestamp >= taskModel.startTimeSafely.time
    }

    var state = 0

    /** How often an unlimited task was finished: the finished tasks of its repeat chain. */
    val unlimitedCompleteTimes: Int
        get() = generateSequence(taskModel) { it.lastTaskModel }.count { it.taskStatus == 1 }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ExtendTaskModel
        if (taskModel != other.taskModel) return false
        if (isSelected != other.isSelected) return false
        if (getEffectiveExtraModel() != other.getEffectiveExtraModel()) return false
        if (state != other.state) return false
        return true
    }

    override fun hashCode(): Int {
        // The extra model is left out of the hash, so objects that are equal still get the same
        // hash.
        var result = taskModel.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + state
        return result
    }

    fun rewindOneDay() {
        timestamp -= TimeUtils.dayMillis(1)
    }
}
