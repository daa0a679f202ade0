/*
 * Records experience gains and losses and reads back attribute totals, daily sums and log details.
 * Each add or reduce call writes one ExpModel log row for up to three attribute names or skill
 * ids, then recurses on the rest of the list, so longer lists give several rows. For attribute
 * names, the experience itself goes to the skill repository: each name is mapped to a default
 * SkillType. AttributeDao holds the single attribute row, which carries the life grade, custom
 * texts and pictures, and the exp log. A custom description list is read as JSON from Prefs.
 */
package net.galmetec.lifeup.datasource.service.impl

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.datasource.network.vo.AttributionVO
import net.galmetec.lifeup.models.AttributeModel
import net.galmetec.lifeup.models.ExpModel
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.skill.SkillType
import unnamed.AppLogger
import unnamed.AppSettingsHolder
import unnamed.AttributeDao
import unnamed.AttributeLookup
import unnamed.AttributeService
import unnamed.AttributeType
import unnamed.CrashReporter
import unnamed.CustomAttributionText
import unnamed.DateUtils3
import unnamed.ExpDetail
import unnamed.IoDispatcher
import unnamed.JsonHelper
import unnamed.Prefs
import java.util.Calendar
import java.util.Date

/**
 * Reached through getInstance, which returns the one instance held by ServiceHolder.
 */
class AttributeServiceImpl : AttributeService {
    companion object {
        fun getInstance(): AttributeService {
            return ServiceHolder.getService()
        }
    }

    /**
     * The JVM initialises this object on its first use, so the instance is built lazily and only
     * once.
     */
    private object ServiceHolder  {
        private val serviceInstance = AttributeServiceImpl()
        fun getService(): AttributeServiceImpl {
            return serviceInstance
        }
    }

    private val attributeDao = AttributeDao.getInstance()

    /**
     * Holds per-skill experience; every attribute name except the life grade is read and changed
     * through it.
     */
    private val skillService = AppSettingsHolder.skillRepository

    private val levelRepository = AppSettingsHolder.levelRepository

    //get default attribute bean, if doesnt exist create new one
    override fun getAttribute(): AttributeModel {
        // The fallback looks the row up again and saves an all-zero row if it is still absent, so
        // the result is never null.
        AppLogger.debug("getAttribute() start")
        val model = attributeDao.findAttribute()
        AppLogger.debug("getAttribute() end")
        return model ?: getOrCreateAttribute()
    }

    override fun getExpRecordCount(): Int {
        return attributeDao.countExpRecords()
    }

    override fun addAttributesExp(
        attrs: List<String>,
        exp: Int,
        content: String,
        resCode: Int,
        relatedId: Long?
    ): Boolean {

        if (attrs.isEmpty())
            return false
        // Counts the filled slots among the first three without checking slot 0. For example,
        // ["strength","charm"] gives 2, so exp 10 is logged as 20; ["strength","","charm"] gives
        // 1, because the blank slot 1 stops the count.
        val typeInvolved = when {
            attrs.getOrNull(1).isNullOrBlank() -> 1
            attrs.getOrNull(2).isNullOrBlank() -> 2
            else -> 3
        }
        val expModel = ExpModel(
            exp,
            content,
            Date(),
            false,
            exp * typeInvolved,
            typeInvolved
        )
        // The row keeps only the first three names; the recursion below logs the rest as a
        // separate row. For example, five names with exp 10 give one row totalling 30 and a second
        // totalling 20.
        expModel.relatedAttribute = if (attrs.size > 3) attrs.subList(0, 3) else attrs
        expModel.resCode = resCode
        expModel.relatedId = relatedId

        // Skill experience changes before the row is saved. The returned Boolean reflects only
        // this batch's save, not the recursive one.
        updateAttributeLevel(attrs.getOrNull(0), exp)
        updateAttributeLevel(attrs.getOrNull(1), exp)
        updateAttributeLevel(attrs.getOrNull(2), exp)

        if (attrs.size > 3)
            addAttributesExp(attrs.subList(3, attrs.size), exp, content, resCode, relatedId)

        return expModel.save()
    }

    override fun getAttributeExp(attribute: String): Int {
        if (attribute == AttributeType.LIFE.attr)
            return getAttribute().gradeAttribute

        // Names other than the six known ones give -1 rather than an experience value.
        val skillType = attribute.attributeToSkillType() ?: return -1

        return skillService.getExperienceOfSkillType(skillType)

    }

    override suspend fun compactAttributesToSkillModels(model: ExpModel): List<SkillModel> {

        // Rows that store skill ids use them directly. Older rows with only attribute names are
        // matched through AttributeLookup's index against SkillType.type, and only non-null skill
        // models are collected.
        if (model.relatedSkills.isNotEmpty()) {
            return skillService.listSkillModels(model.relatedSkills)
        }

        val rs = mutableListOf<SkillModel>()
        model.relatedAttribute.forEach { it ->
            val skillType =
                SkillType.values().find {
                    it1 -> it1.type == AttributeLookup.findByAttr(it)?.index
                }

            skillService.getSkillModelOfSkillType(skillType, false)?.let (rs::add)
        }
        return rs
    }

    //get information of logs
    //patch, find skill related
    override suspend fun listExpDetail(limit: Int, offset: Int): List<ExpDetail> = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher and resolves skills the same way as
        // compactAttributesToSkillModels. A row with neither skills nor attributes falls into the
        // else branch with an empty id list.
        return@withContext attributeDao.listExp(limit, offset).map { expModel ->
                 if (expModel.relatedSkills.isEmpty() && expModel.relatedAttribute.isNotEmpty()) {
                     ExpDetail(
                         expModel,
                         expModel.relatedAttribute.mapNotNull { attr ->
                             val skillType =
                                 SkillType.values().find {
                                     it.type == AttributeLookup.findByAttr(attr)?.index
                                 }
                             skillService.getSkillModelOfSkillType(skillType, false)
                         }
                     )
                 } else {
                     ExpDetail(
                         expModel,
                         skillService.listSkillModels(expModel.relatedSkills)
                     )
                 }
             }
    }

    override fun getTotalAttributeExp(): Int {
        // Sums only the six default skills; the life grade on the attribute row is not included.
        return skillService.getExperienceOfSkillType(SkillType.DEFAULT_STRENGTH) +
            skillService.getExperienceOfSkillType(SkillType.DEFAULT_LEARNING) +
            skillService.getExperienceOfSkillType(SkillType.DEFAULT_CHARM) +
            skillService.getExperienceOfSkillType(SkillType.DEFAULT_ENDURANCE) +
            skillService.getExperienceOfSkillType(SkillType.DEFAULT_VITALITY) +
            skillService.getExperienceOfSkillType(SkillType.DEFAULT_CREATIVE)
    }

    override fun clearExpData() {
        // Zeroes every attribute column and saves the row.
        getAttribute()?.apply {
            gradeAttribute = 0
            strengthAttribute = 0
            knowledgeAttribute = 0
            charmAttribute = 0
            enduranceAttribute = 0
            energyAttribute = 0
            creativity = 0
            save()
        }

        // Skill experience is cleared asynchronously, while log rows are deleted synchronously, so
        // the skill reset may finish after this method returns.
        IoDispatcher.launch {
            skillService.clearAllExp()
        }
        attributeDao.deleteAllExp()
    }

    override fun reduceAttributesExp(
        attrs: List<String>,
        exp: Int,
        content: String,
        resCode: Int,
        relatedId: Long?
    ): Boolean {
        if (attrs.isEmpty())
            return false
        // Unlike addAttributesExp, an empty first name is rejected here.
        if (attrs.getOrNull(0).isNullOrEmpty())
            return false
        val typeInvolved = when {
            attrs.getOrNull(1).isNullOrBlank() -> 1
            attrs.getOrNull(2).isNullOrBlank() -> 2
            else -> 3
        }
        // The fourth argument marks the row as a reduction, while addAttributesExp passes false.
        val expModel = ExpModel(
            exp,
            content,
            Date(),
            true,
            exp * typeInvolved,
            typeInvolved
        )
        expModel.relatedAttribute = if (attrs.size > 3) attrs.subList(0, 3) else attrs
        expModel.resCode = resCode
        expModel.relatedId = relatedId
        subtractAttribute(attrs.getOrNull(0), exp)
        subtractAttribute(attrs.getOrNull(1), exp)
        subtractAttribute(attrs.getOrNull(2), exp)

        if (attrs.size > 3)
            reduceAttributesExp(attrs.subList(3, attrs.size), exp, content, resCode, relatedId)
        return expModel.save()
    }

    /**
     * Works on skill ids instead of attribute names. This method writes log rows only and makes no
     * skill experience call; isPositive is stored inverted, matching the reduction flag.
     */
    override fun addSkillsExp(
        isPositive: Boolean,
        skillId: List<Long>,
        exp: Int,
        content: String,
        resCode: Int,
        relatedId: Long?
    ): Boolean {
        if (skillId.isEmpty())
            return false

        // Caps the count at three, so five ids with exp 10 give rows totalling 30 and then 20
        // through the recursion.
        val relatedSkillsIds = minOf(skillId.size, 3)
        val expModel = ExpModel(
            exp,
            content,
            Date(),
            !isPositive,
            exp * relatedSkillsIds,
            relatedSkillsIds
        )
        expModel.relatedSkills = if (skillId.size > 3) skillId.subList(0, 3) else skillId
        expModel.resCode = resCode
        expModel.relatedId = relatedId

        if (skillId.size > 3)
            addSkillsExp(isPositive, skillId.subList(3, skillId.size), exp, content, resCode, relatedId)

        return expModel.save()
    }

    override fun loadCustomAttributionDesc(): CustomAttributionDesc? {
        return getCustomAttributionDesc()
    }

    /**
     * userExp comes from the attribute row and the six other values come from the skill
     * repository.
     */
    override fun getAttributionVO(): AttributionVO {
        val attr = getAttribute()
        val res = AttributionVO()
        res.userExp = attr.gradeAttribute
        res.attributeStrength = skillService.getExperienceOfSkillType(SkillType.DEFAULT_STRENGTH)
        res.attributeKnowledge = skillService.getExperienceOfSkillType(SkillType.DEFAULT_LEARNING)
        res.attributeCharm = skillService.getExperienceOfSkillType(SkillType.DEFAULT_CHARM)
        res.attributeEndurance = skillService.getExperienceOfSkillType(SkillType.DEFAULT_ENDURANCE)
        res.attributeEnergy = skillService.getExperienceOfSkillType(SkillType.DEFAULT_VITALITY)
        res.attributeCreativity = skillService.getExperienceOfSkillType(SkillType.DEFAULT_CREATIVE)
        return res
    }

    override fun getDailyExpList(days: Int): ArrayList<Int> {
        val cal = Calendar.getInstance()
        val expList = ArrayList<Int>()
        // Starts at today and steps back one day per pass. For example, days = 3 reads today,
        // yesterday and the day before.
        for (i in 1..days) {
            expList.add(getDailyExp(cal)) //full day exp
            cal.add(Calendar.DAY_OF_MONTH, -1)
        }
        // Reversing puts the oldest day first, so days = 3 gives [two days ago, yesterday, today].
        // A value of zero or less yields an empty list.
        expList.reverse()
        return expList
    }

    override fun getCustomAttributionTextLiveData(): MutableLiveData<CustomAttributionText> {
        // Each call makes a new LiveData holding a snapshot; this class never posts later updates
        // to it.
        return MutableLiveData(buildCustomAttributionText())
    }

    override fun getLatestExp(): ExpModel? {
        return attributeDao.findLatestExp()
    }

    /**
     * Saves a new row only when none exists, so repeated calls do not create duplicates.
     */
    override fun getOrCreateAttribute(): AttributeModel {
        return attributeDao.findAttribute()
            ?: AttributeModel(0, 0, 0, 0, 0, 0, 0)
                .also {
                    attributeDao.saveAttribute(it)
                }
    }

    override fun getLifeLevel(): Int {
        val totalExp = getAttributeExp(AttributeType.LIFE.attr)
        // Converts the life grade's total experience into a level number through the level
        // repository.
        return levelRepository.getLevelModel(totalExp).levelNum
    }

    /**
     * Returns false for an empty or unmapped name. Otherwise it saves the attribute row, which
     * this method does not change, after raising the skill's experience.
     */
    private fun updateAttributeLevel(attr: String?, exp: Int): Boolean {
        if (attr.isNullOrEmpty()) {
            return false
        }

        val attributeModel = getAttribute()

        val skillType = attr.attributeToSkillType() ?: return false
        skillService.increaseExperienceOfSkillType(skillType, exp)

        return attributeModel.save()
    }

    fun getDailyExp(cal: Calendar): Int {
        return DateUtils3.let {
            // Sums log exp from the start to the end of the calendar's day, as given by
            // DateUtils3.
            attributeDao.sumExpBetween(it.getStartOfDay(cal), it.getEndOfDay(cal))
        }

    }

    @Keep
    data class CustomAttributionDesc(
        val list: List<String>
    )

    private val prefKey: String = "customAttributionDescription"

    private fun getCustomAttributionDesc(): CustomAttributionDesc? {
        // Parse failures are logged, sent to CrashReporter and turned into null, so callers
        // receive no description rather than an exception.
        return Prefs.get().getString(prefKey, "")?.let {
            try {
                JsonHelper.gson.fromJson(it, CustomAttributionDesc::class.java)
            } catch (e: JsonSyntaxException) {
                AppLogger.error(e)
                CrashReporter.getInstance().recordException(e)
                null
            } catch (e: Exception) {
                AppLogger.error(e)
                CrashReporter.getInstance().recordException(e)
                null
            }
        }
    }

    /**
     * Combines the six custom texts and six pictures from the attribute row with the description
     * list read from Prefs.
     */
    private fun buildCustomAttributionText(): CustomAttributionText {
        val attr = this.getAttribute()
        return CustomAttributionText().apply {
            setStrengthText(attr.customStrengthText)
            setKnowledgeText(attr.customKnowledgeText)
            setCharmText(attr.customCharmText)
            setEnduranceText(attr.customEnduranceText)
            setEnergyText(attr.customEnergyText)
            setCreativityText(attr.customCreativityText)
            setStrengthPic(attr.customStrengthPic)
            setKnowledgePic(attr.customKnowledgePic)
            setCharmPic(attr.customCharmPic)
            setEndurancePic(attr.customEndurancePic)
            setEnergyPic(attr.customEnergyPic)
            setCreativityPic(attr.customCreativityPic)
            setAttributionDesc(getCustomAttributionDesc())
        }
    }

    private fun String.attributeToSkillType(): SkillType? {
        // Note that "learning" feeds the knowledge fields and "vitality" feeds the energy fields
        // elsewhere in this class.
        return when (this) {
            "endurance" -> SkillType.DEFAULT_ENDURANCE
            "charm" -> SkillType.DEFAULT_CHARM
            "learning" -> SkillType.DEFAULT_LEARNING
            "vitality" -> SkillType.DEFAULT_VITALITY
            "strength" -> SkillType.DEFAULT_STRENGTH
            "creative" -> SkillType.DEFAULT_CREATIVE
            else -> null
        }
    }

    /**
     * Mirrors updateAttributeLevel but decreases the skill's experience instead.
     */
    private fun subtractAttribute(attr: String?, exp: Int): Boolean {
        if (attr.isNullOrEmpty()) {
            return false
        }

        val attributeModel = getAttribute()

        val skillType = attr.attributeToSkillType() ?: return false
        skillService.decreaseExperienceOfSkillType(skillType, exp)

        return attributeModel.save()
    }
}
