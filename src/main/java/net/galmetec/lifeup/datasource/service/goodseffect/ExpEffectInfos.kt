/*
 * Records which attributes and skills a goods experience effect targets, as attribute names and
 * skill ids that Gson stores under "attrs" and "skills". skillModels is transient and is filled at
 * runtime. The suspend methods use SkillRepositoryImpl to move between the two forms: one rebuilds
 * attrs from skills. The other turns attrs-only data into skill ids, or loads models for existing
 * ids, and caches the result in skillModels.
 */
package net.galmetec.lifeup.datasource.service.goodseffect

import androidx.annotation.Keep
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.skill.SkillType
import unnamed.AttributeLookup
import unnamed.AttributeType
import com.google.gson.annotations.SerializedName as JsonFieldName
import unnamed.SkillRepositoryImpl
import unnamed.addIfNotNull

@Keep
class ExpEffectInfos {
    @JsonFieldName("attrs")
    var attrs: MutableList<String> = mutableListOf()

    @JsonFieldName("skills")
    var skills: MutableList<Long> = mutableListOf()
        get() {
            // may be null after deserialization despite the declared type
            if (field == null) {
                // The empty list is stored in the backing field, so later reads return the same
                // instance.
                field = mutableListOf()
            }
            return field
        }

    @Transient
    var skillModels: List<SkillModel> = mutableListOf()

    companion object {
        private const val SELECTED: Int = 1

        fun create(): ExpEffectInfos {
            return ExpEffectInfos()
        }

        // The passed list becomes the skills list itself, so later changes by the caller also show
        // up here.
        fun createWithSkills(idList: MutableList<Long>): ExpEffectInfos {
            return ExpEffectInfos().apply {
                this.skills = idList
            }
        }

        // toMutableList makes a new list, so the caller's list is not shared.
        fun createWithSkillIds(idList: List<Long>): ExpEffectInfos = createWithSkills(idList.toMutableList())
    }

    suspend fun compactDeprecatedAttrs() {
        val skillRepository = SkillRepositoryImpl.getInstance()
        val attrsCompact = mutableListOf<String>()
        // If skills is empty, attrs is left unchanged.
        if (this.skills.isNotEmpty() && attrsCompact.isEmpty()) {
            for (skill in this.skills) {
                val typeId = skillRepository.getSkillTypeOfItem(skill)
                // Null or non-positive type ids are skipped, and skillType is null when no
                // AttributeType has a matching index.
                if ((typeId ?: 0) > 0) {
                    val skillType =
                        AttributeType.values()
                            .find { it.index == typeId }
                    attrsCompact.addIfNotNull(skillType?.attr)
                }
            }
            // attrs is replaced as a whole, so skills with no resolvable type leave no entry in
            // it.
            this.attrs = attrsCompact
        }
    }

    suspend fun compactDeprecatedAttrsAndSetSkillModels(): List<SkillModel> {
        val resultList = mutableListOf<SkillModel>()
        val skillRepository = SkillRepositoryImpl.getInstance()
        // This runs only when just attrs is set. Each name goes to an AttributeLookup enum, then
        // its index picks the SkillType with the same type value, then the repository returns that
        // type's skill model. A miss at any step skips that attribute.
        if (this.attrs.isNotEmpty() && this.skills.isEmpty()) {
            val skillIds = mutableListOf<Long>()
            for (attr in this.attrs) {
                val targetAttrEnum = AttributeLookup.findByAttr(attr) ?: continue
                val targetAttrId = targetAttrEnum.index
                val targetSkillType =
                    SkillType.values().find { it.type == targetAttrId } ?: continue

                val targetSkillModel = skillRepository.getSkillModelOfSkillType(targetSkillType, false) ?: continue

                // Models without an id are dropped from both lists, so skills and the returned
                // models match one to one.
                targetSkillModel.id?.let {
                    skillIds += it
                    resultList += targetSkillModel
                }
            }
            this.skills = skillIds
            skillModels = resultList
            return resultList
        }

        // Models are loaded only while the cache is empty, and ids the repository cannot find are
        // left out.
        if (this.skills.isNotEmpty() && this.skillModels.isEmpty()) {
            for (skillId in this.skills) {
                resultList.addIfNotNull(skillRepository.findSkillModel(skillId))
            }
            skillModels = resultList
            return resultList
        }
        // Otherwise the cached list is returned, even if skills was changed after it was filled.
        return this.skillModels
    }
}
