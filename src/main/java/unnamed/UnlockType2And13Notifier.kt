/*
 * Gives two condition types a level value converted from experience by the shared level
 * repository: type 2 uses an attribute's experience and type 13 a skill's. With neither type
 * present it returns before touching the skill repository or attribute service.
 */
package unnamed

import java.lang.ref.SoftReference
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.achievement.UnlockConditionModel

/**
 * 处理条件类型 2 与 13。
 */
internal object UnlockType2And13Notifier {
    suspend fun notify(
        unlockConditionList: List<UnlockConditionModel>,
        manager: UserAchievementManager,
    ) {
        val likeConditionList = unlockConditionList.filter { it.conditionType == 2 }
        // This is assigned before the early return, so the cache is replaced even when there are
        // no type 2 conditions.
        manager.likeCache = SoftReference(likeConditionList)
        val skillConditionList = unlockConditionList.filter { it.conditionType == 13 }
        if (likeConditionList.isEmpty() && skillConditionList.isEmpty()) {
            return
        }
        if (likeConditionList.isNotEmpty()) {
            // Each attribute type reads its experience once and gives the resulting level to all
            // of its matching conditions.
            AttributeType2.values().forEach { attributeType -> notifyLevelEvent(likeConditionList, manager, attributeType) }
        }
        if (skillConditionList.isNotEmpty()) {
            val skillRepository = SkillRepositoryImpl.getInstance()
            skillConditionList.forEach { condition ->
                val experience = skillRepository.getExperienceOfSkillId(condition.relatedId)
                // A skill named by several conditions is looked up again for each one.
                val level = AppSettingsHolder.levelRepository.getLevelValue(experience)
                manager.updateConditionValue(level, condition)
            }
        }
    }

    /**
     * 对与该属性对应的条件，换算出等级后逐条更新。
     */
    private suspend fun notifyLevelEvent(
        list: List<UnlockConditionModel>,
        manager: UserAchievementManager,
        attributeType: AttributeType2,
    ) {
        // A condition matches when its related id equals the attribute's index, so an id matching
        // no index is never updated.
        val likeConditionList = list.filter { model -> model.relatedId == attributeType.index.toLong() }
        // Skipping here avoids the experience and level lookups for attributes that have no
        // conditions.
        if (likeConditionList.isEmpty()) return
        val experience = AttributeServiceImpl.getInstance().getAttributeExp(attributeType.attr)
        val level = AppSettingsHolder.levelRepository.getLevelValue(experience)
        likeConditionList.forEach { condition ->
            manager.updateConditionValue(level, condition)
        }
    }
}
