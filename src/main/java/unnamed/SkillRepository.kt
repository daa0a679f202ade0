package unnamed

import kotlin.Unit
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.skill.SkillType

/**
 * Skills (the six default attributes and the user's own) and their experience.
 */
interface SkillRepository {
    suspend fun changeIconVersion(version: Int)

    suspend fun findSkillModel(id: Long): SkillModel?

    suspend fun getSkillTypeOfItem(id: Long): Int?

    suspend fun editSkillModel(skillId: Long, content: String?, desc: String?, icon: String?, color: Int?): kotlin.Result<kotlin.Unit>

    suspend fun deleteSkillModel(id: Long)

    suspend fun addOrUpdateSkillModel(model: SkillModel)

    fun increaseExperienceOfSkillType(type: SkillType, increaseValue: Int)

    fun decreaseExperienceOfSkillType(type: SkillType, decreaseValue: Int)

    suspend fun isAllowToAddMoreSkills(): Boolean

    suspend fun initSkillModels(): Boolean

    suspend fun getExperienceOfSkillId(id: Long): Int

    fun getMaxSkillCount(): Int

    fun setMaxSkillCount(count: Int)

    suspend fun listSkillModels(ids: List<Long>): List<SkillModel>

    suspend fun getSkillModels(forceRefresh: Boolean = false): List<SkillModel>

    suspend fun getSkills(): List<SkillModel> = getSkillModels()

    suspend fun loadSkills(): List<SkillModel> = getSkillModels()

    /** The skills of the skill editor, the hidden ones too when showHidden. */
    suspend fun getSkillList(showHidden: Boolean): List<SkillModel>

    suspend fun increaseMultiExperience(skillId: List<Long>, exp: Int, content: String, resCode: Int, relatedId: Long?): Boolean

    suspend fun decreaseMultiExperience(skillId: List<Long>, exp: Int, content: String, resCode: Int, relatedId: Long?): Boolean

    suspend fun clearAllExp()

    suspend fun enableSkill(skillId: Long)

    suspend fun getSkillModelOfSkillType(type: SkillType?, includeDeleted: Boolean = false): SkillModel?

    fun getExperienceOfSkillType(type: SkillType): Int

    suspend fun saveSkillCustomSort(skills: List<SkillModel>)
}
