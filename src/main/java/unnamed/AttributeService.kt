/*
 * Declares the operations on the user's attributes and their EXP records. AttributeCallableImpl
 * reaches getAttributeExp through AttributeServiceImpl's singleton to answer the attribute scheme
 * call. Gains and losses are split: addAttributesExp and reduceAttributesExp share one parameter
 * list, while addSkillsExp picks the direction with isPositive.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import net.galmetec.lifeup.datasource.network.vo.AttributionVO
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.AttributeModel
import net.galmetec.lifeup.models.ExpModel
import net.galmetec.lifeup.models.skill.SkillModel

/**
 * The user's attributes and their EXP records: the six default attributes (skills), life EXP,
 * and the history of EXP gained and lost.
 */
interface AttributeService {
    fun getAttribute(): AttributeModel

    fun getExpRecordCount(): Int

    fun addAttributesExp(attrs: List<String>, exp: Int, content: String, resCode: Int, relatedId: Long?): Boolean

    /**
     * Takes names such as AttributeType's attr strings; the scheme call passes its name parameter
     * here unchanged.
     */
    fun getAttributeExp(attribute: String): Int

    /**
     * Suspending, like listExpDetail, so callers need a coroutine.
     */
    suspend fun compactAttributesToSkillModels(model: ExpModel): List<SkillModel>

    suspend fun listExpDetail(limit: Int, offset: Int): List<ExpDetail>

    fun getTotalAttributeExp(): Int

    fun clearExpData()

    fun reduceAttributesExp(attrs: List<String>, exp: Int, content: String, resCode: Int, relatedId: Long?): Boolean

    /**
     * skillId is a list, so one call changes several skills by the same exp.
     */
    fun addSkillsExp(isPositive: Boolean, skillId: List<Long>, exp: Int, content: String, resCode: Int, relatedId: Long?): Boolean

    fun loadCustomAttributionDesc(): AttributeServiceImpl.CustomAttributionDesc?

    fun getAttributionVO(): AttributionVO

    fun getDailyExpList(days: Int): ArrayList<Int>

    fun getCustomAttributionTextLiveData(): MutableLiveData<CustomAttributionText>

    fun getLatestExp(): ExpModel?

    fun getOrCreateAttribute(): AttributeModel

    fun getLifeLevel(): Int
}
