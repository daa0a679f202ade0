package net.galmetec.lifeup.models.achievement

import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import org.litepal.crud.LitePalSupport

/**
 * 自定义成就的解锁条件：conditionType 为条件类型，relatedId 为相关的任务、物品或属性，
 * currentValue 达到 targetValues 时条件完成
 */
class UnlockConditionModel : LitePalSupport() {
    var id: Long? = null
    var userAchievementId: Long = 0
    var conditionType: Int = 0
    var relatedId: Long = 0
    var targetValues: Int = 0
    var currentValue: Int = 0

    /**
     * unit 1%-->100% 0%-->0
     */
    var progress: Int = 0
    var finishTime: Date? = null

    /** The condition as the add-achievement form shows it: its type's name and the target value. */
    val description: String
        get() = LifeUpApplication.lifeUpApplication.resources.getStringArray(R.array.unlock_condition_types)
            .getOrElse(conditionType) { "" } + " " + targetValues

    fun setToFinishState() {
        currentValue = targetValues
        progress = 100
        finishTime = Date()
    }

    class Builder {
        /**
         * A condition of the given type; no related item is stored as 0.
         */
        fun buildCommonTask(conditionType: Int, relatedId: Long?, targetValue: Int): UnlockConditionModel {
            return UnlockConditionModel().also {
                it.conditionType = conditionType
                it.relatedId = relatedId ?: 0L
                it.targetValues = targetValue
            }
        }
    }
}
