/*
 * Holds the add-task form settings as one data class in which every property is nullable, with
 * hand-written equals and hashCode. Both methods walk the same 22 properties in the same order, so
 * two templates are equal only when every property matches, and equal templates always hash alike.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import androidx.annotation.Keep
import unnamed.SimpleInputData

/**
 * Keep stops code shrinking from removing or renaming the class and its members. Only repeatEnd
 * has a default, so every other constructor argument must be passed, even when it is null.
 */
@Keep
data class Template (
    val categoryData: CategoryData?,
    val importanceLevel: Int?,
    val difficultyLevel: Int?,
    val deadline: TDeadline?,
    val ignoreDays: IntArray?,
    val frequency: Int?,
    val coinData: TCoinData?,
    val expData: ExpData?,
    val input: SimpleInputData?,
    val startTime: TStartTime?,
    val remindTime: TRemindTime?,
    val taskType: TTaskType?,
    val customBackground: CustomBackground?,
    val selectedSkillIds: List<Long>?,
    val words: String?,
    val continueToAddNext: Boolean?,
    val shopItemReward: AddTaskViewModel.ShopItemReward?,
    val shopItemRewards: List<AddTaskViewModel.ShopItemReward>?,
    val enableFeelings: Boolean?,
    val subTaskModel: List<TSubtasks>?,
    val tagColor: Int?,
    val repeatEnd: RepeatEndTemplate? = null
){
    // ignoreDays is an array, so it is compared and hashed by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null javaClass and fails this check. Data classes are final, so
        // passing it means other is a Template, which makes the cast below succeed.
        if (javaClass != other?.javaClass) return false

        other as Template

        if (categoryData != other.categoryData) return false
        if (importanceLevel != other.importanceLevel) return false
        if (difficultyLevel != other.difficultyLevel) return false
        if (deadline != other.deadline) return false
        // Two null arrays count as equal and a single null does not. contentEquals compares length
        // and elements in order, so [1, 2] differs from [2, 1].
        if (ignoreDays != null) {
            if (other.ignoreDays == null) return false
            if (!ignoreDays.contentEquals(other.ignoreDays)) return false
        } else if (other.ignoreDays != null) return false
        if (frequency != other.frequency) return false
        if (coinData != other.coinData) return false
        if (expData != other.expData) return false
        if (input != other.input) return false
        if (startTime != other.startTime) return false
        if (remindTime != other.remindTime) return false
        if (taskType != other.taskType) return false
        if (customBackground != other.customBackground) return false
        // These lists use List.equals, which compares elements pairwise in order.
        if (selectedSkillIds != other.selectedSkillIds) return false
        if (words != other.words) return false
        if (continueToAddNext != other.continueToAddNext) return false
        if (shopItemReward != other.shopItemReward) return false
        if (shopItemRewards != other.shopItemRewards) return false
        if (enableFeelings != other.enableFeelings) return false
        if (subTaskModel != other.subTaskModel) return false
        if (tagColor != other.tagColor) return false
        if (repeatEnd != other.repeatEnd) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next property's hash, wrapping on Int overflow.
        // With only importanceLevel = 2 set and all else null, the result is 2 times 31 to the
        // 20th power, wrapped to 32 bits.
        var result = categoryData?.hashCode() ?: 0
        // Int properties add their value directly and a null adds 0, so null and 0 hash the same
        // even though equals tells them apart.
        result = 31 * result + (importanceLevel ?: 0)
        result = 31 * result + (difficultyLevel ?: 0)
        result = 31 * result + (deadline?.hashCode() ?: 0)
        // contentHashCode pairs with contentEquals above, so arrays with equal contents give equal
        // hashes.
        result = 31 * result + (ignoreDays?.contentHashCode() ?: 0)
        result = 31 * result + (frequency ?: 0)
        result = 31 * result + (coinData?.hashCode() ?: 0)
        result = 31 * result + (expData?.hashCode() ?: 0)
        result = 31 * result + (input?.hashCode() ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (remindTime?.hashCode() ?: 0)
        result = 31 * result + (taskType?.hashCode() ?: 0)
        result = 31 * result + (customBackground?.hashCode() ?: 0)
        result = 31 * result + (selectedSkillIds?.hashCode() ?: 0)
        result = 31 * result + (words?.hashCode() ?: 0)
        result = 31 * result + (continueToAddNext?.hashCode() ?: 0)
        result = 31 * result + (shopItemReward?.hashCode() ?: 0)
        result = 31 * result + (shopItemRewards?.hashCode() ?: 0)
        result = 31 * result + (enableFeelings?.hashCode() ?: 0)
        result = 31 * result + (subTaskModel?.hashCode() ?: 0)
        result = 31 * result + (tagColor ?: 0)
        result = 31 * result + (repeatEnd?.hashCode() ?: 0)
        return result
    }
}
