/*
 * Keeps the app's skill records in a LitePal-backed store behind the SkillRepository interface,
 * and reaches them through a single SkillDao and a process-wide singleton. Reads go through
 * cachedSkills when it is non-null and fall back to skillDao. Writes switch to Dispatchers.IO and
 * hold one shared Mutex. Writes that change skills set skillModelsFlow to null, and getSkillModels
 * fills it again from a fresh listAll. Experience changes also move the grade on the
 * AttributeModel from AttributeServiceImpl, and batch changes write an entry to the experience log
 * in the same transaction.
 */
package unnamed

import unnamed.AppLogger as Logger3
import net.galmetec.lifeup.BuildConfig
import net.galmetec.lifeup.datasource.dao.SkillDAO as SkillDao
import android.graphics.Color
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.AttributeModel
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.skill.SkillType
import org.litepal.LitePal
import org.litepal.extension.saveAll
import kotlin.math.max

class SkillRepositoryImpl private constructor() : SkillRepository {

    private val skillDao = SkillDao.getInstance()
    /**
     * Read by index 0 to 5 in initSkillModels, so it must hold at least six names, one for each
     * default skill type in that order.
     */
    private val typeNames by lazy { AttributionUtils.getAttributionTypeNames() }

    /**
     * Holds the last list read by getSkillModels, or null once a write clears it, so that the next
     * load goes back to skillDao.
     */
    private val skillModelsFlow = MutableStateFlow<List<SkillModel>?>(null)

    // 仅在创建时读取一次缓存的值，之后不会随 skillModelsFlow 更新
    private val cachedSkills: List<SkillModel>? = skillModelsFlow.value

    /**
     * Kotlin's Mutex is not reentrant, so code that holds it must not call another method here
     * that locks it again, such as hasInitSkillModels or getExperienceOfSkillId.
     */
    private val mutex = Mutex()

    /**
     * Points each of the six default skill types at its first-style icon resource and saves each
     * record on its own. A type with no record is skipped through the null-safe call.
     */
    private suspend fun changeToIconVersionV1() {
        getSkillModelOfSkillType(SkillType.DEFAULT_STRENGTH)
            ?.apply {
                iconResName = "ic_attr_strength"
                save()
            }

        getSkillModelOfSkillType(SkillType.DEFAULT_LEARNING)
            ?.apply {
                iconResName = "ic_attr_learning"
                save()
            }

        getSkillModelOfSkillType(SkillType.DEFAULT_CHARM)
            ?.apply {
                iconResName = "ic_attr_charm"
                save()
            }

        getSkillModelOfSkillType(SkillType.DEFAULT_ENDURANCE)
            ?.apply {
                iconResName = "ic_attr_endurance"
                save()
            }

        getSkillModelOfSkillType(SkillType.DEFAULT_VITALITY)
            ?.apply {
                iconResName = "ic_attr_vitality"
                save()
            }

        getSkillModelOfSkillType(SkillType.DEFAULT_CREATIVE)
            ?.apply {
                iconResName = "ic_attr_creative"
                save()
            }
    }

    /**
     * Same walk as changeToIconVersionV1, but with the v2_03 resource names.
     */
    private suspend fun changeToIconVersionV2() {
        getSkillModelOfSkillType(SkillType.DEFAULT_STRENGTH)
            ?.apply {
                iconResName = "ic_attr_strength_v2_03"
                save()
            }

        getSkillModelOfSkillType(SkillType.DEFAULT_LEARNING)
            ?.apply {
                iconResName = "ic_attr_learning_v2_03"
                save()
            }

        getSkillModelOfSkillType(SkillType.DEFAULT_CHARM)
            ?.apply {
                iconResName = "ic_attr_charm_v2_03"
                save()
            }

        getSkillModelOfSkillType(SkillType.DEFAULT_ENDURANCE)
            ?.apply {
                iconResName = "ic_attr_endurance_v2_03"
                save()
            }

        getSkillModelOfSkillType(SkillType.DEFAULT_VITALITY)
            ?.apply {
                iconResName = "ic_attr_vitality_v2_03"
                save()
            }

        getSkillModelOfSkillType(SkillType.DEFAULT_CREATIVE)
            ?.apply {
                iconResName = "ic_attr_creative_v2_03"
                save()
            }
    }

    /**
     * hasInitSkillModels takes and releases the mutex before initSkillModels takes it again, so
     * the two checks are not atomic.
     */
    private suspend fun checkShouldInitSkillModelsAndInit() {
        if (!hasInitSkillModels()) {
            Logger3.i("SkillRepositoryImpl", "checkShouldInitSkillModelsAndInit init")
            initSkillModels()
        }
    }

    /**
     * Only the published flow is reset here, and the cachedSkills field is left as it is.
     */
    private suspend fun clearCachedSkills() {
        skillModelsFlow.value = null
    }

    // 已存在该类型的技能时不再创建
    private fun addSkillModelIfAbsent(
        enabled: Boolean,
        content: String,
        description: String,
        colorString: String,
        order: Int,
        icon: String,
        iconResName: String,
        hint: String,
        type: SkillType,
        experience: Int,
        color: Int?
    ): Boolean {
        // An existing record of this type counts as success, which keeps initSkillModels from
        // creating duplicates when it runs again.
        if (skillDao.findLastByType(type.type) != null) {
            return true
        }
        return SkillModel.create {
            this.content = content
            this.description = description
            // With color null, the hex string is parsed; a bad string yields null through
            // parseColor instead of throwing.
            this.color = color ?: parseColor(colorString)
            this.order = order
            this.icon = icon
            this.iconResName = iconResName
            this.hint = hint
            this.type = type.type
            this.experience = experience
            // isDel 1 stores the skill as disabled; enableSkill reverses this by writing 0.
            isDel = if (enabled) 0 else 1
        }.save()
    }

    private fun getAttributeModel(): AttributeModel? {
        return AttributeServiceImpl.getInstance().getAttribute()
    }

    /**
     * Unknown versions are logged and ignored before any switch to the IO dispatcher, so only 1
     * and 2 ever touch the store.
     */
    override suspend fun changeIconVersion(version: Int) {
        if (version != 1 && version != 2) {
            Logger3.w("unknown changeIconVersion $version")
            return
        }
        withContext(Dispatchers.IO) {
            when (version) {
                1 -> {
                    changeToIconVersionV1()
                }
                2 -> {
                    changeToIconVersionV2()
                }
            }
        }
    }

    /**
     * Initialisation counts as done only when exactly six non-normal-type skills exist; 5 or 7
     * both read as not initialised and lead to another init pass.
     */
    private suspend fun hasInitSkillModels(): Boolean = mutex.withLock {
        skillDao.countNotNormalType() == 6
    }

    /**
     * forceReload skips cachedSkills and reads all skills with skillDao.listAll. fillCache then
     * publishes that fresh list on skillModelsFlow. Callers always get a mutable copy.
     */
    private suspend fun loadSkillModels(
        forceReload: Boolean,
        fillCache: Boolean
    ): List<SkillModel> {
        return withContext(Dispatchers.IO) {
            cachedSkills?.takeUnless { forceReload }?.toMutableList()
                ?: skillDao.listAll()
                    .also {
                        if (fillCache) {
                            // Sets the flow to null first and then to the new list, so collectors
                            // see the reset before the data.
                            clearCachedSkills()
                            skillModelsFlow.value = it
                        }
                    }.toMutableList()
        }
    }

    /**
     * Any parse failure is logged and turned into null, so a malformed colour string never aborts
     * record creation.
     */
    private fun parseColor(color: String): Int? {
        return try {
            Color.parseColor(color)
        } catch (e: Exception) {
            Logger3.e(e)
            null
        }
    }

    /**
     * Uses the in-memory list when there is one, otherwise loads by id; an unknown id gives null.
     */
    override suspend fun findSkillModel(id: Long): SkillModel? {
        return withContext(Dispatchers.IO) {
            cachedSkills?.firstOrNull { it.id == id } ?: skillDao.get(id)
        }
    }

    override suspend fun getSkillTypeOfItem(id: Long): Int? {
        return findSkillModel(id)?.type
    }

    /**
     * Null arguments leave the matching field unchanged. An id with no record saves nothing and
     * still returns success. saveThrows failures and other exceptions come back as Result.failure,
     * because runCatching wraps the whole block.
     */
    override suspend fun editSkillModel(
        skillId: Long,
        content: String?,
        desc: String?,
        icon: String?,
        color: Int?
    ): kotlin.Result<kotlin.Unit> {
        return withContext(Dispatchers.IO) {
            runCatching {
                mutex.withLock {
                    findSkillModel(skillId)?.apply {
                        content?.also { this.content = it }
                        desc?.also { description = it }
                        icon?.also { this.icon = it }
                        color?.also { this.color = it }
                    }?.saveThrows()
                    Unit
                }
            }
        }
    }

    override suspend fun deleteSkillModel(id: Long) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                // Soft delete keeps the row, so enableSkill can bring it back later by setting
                // isDel to 0.
                skillDao.softDelete(id)
                clearCachedSkills()
            }
        }
    }

    override suspend fun addOrUpdateSkillModel(model: SkillModel) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                skillDao.save(model)
                clearCachedSkills()
            }
        }
    }

    /**
     * Returns at once. The update runs in a coroutine launched on IoDispatcher, so callers cannot
     * wait for it or see whether it failed.
     */
    override fun increaseExperienceOfSkillType(type: SkillType, increaseValue: Int) {
        IoDispatcher.launch(Dispatchers.IO) {
            mutex.withLock {
                (cachedSkills?.firstOrNull { it.type == type.type }
                    ?: skillDao.findLastByType(type.type))
                    ?.apply {
                        experience += increaseValue
                        // Experience never drops below zero. For example, 10 plus -25 gives -15,
                        // which is stored as 0.
                        experience = max(experience, 0)
                    }
                    ?.save()
                getAttributeModel()
                    ?.apply {
                        // Integer division truncates toward zero: 12 adds 2, 4 adds nothing, and
                        // -12 subtracts 2. The grade is then floored at 0.
                        gradeAttribute += increaseValue / 5
                        gradeAttribute = gradeAttribute.coerceAtLeast(0)
                    }
                    ?.save()
            }
        }
    }

    override fun decreaseExperienceOfSkillType(type: SkillType, decreaseValue: Int) {
        increaseExperienceOfSkillType(type, -decreaseValue)
    }

    /**
     * In debug builds a purchase refresh starts when the last one is 30 seconds old or more. It is
     * not awaited, so this call still uses the current DLC setting.
     */
    override suspend fun isAllowToAddMoreSkills(): Boolean {
        if (BuildConfig.DEBUG) {
            if (System.currentTimeMillis() - DlcPurchaseRepository.lastUpdateTime() >= TimeUtils.secondsToMillis(30))
                IoDispatcher.launch { DlcPurchaseRepository.updatePurchaseEntries() }
        }
        // A failure while reading the DLC setting counts as disabled. More skills are then allowed
        // only while fewer than six normal-type skills exist.
        return runCatching { ServiceLocator.appSettingHolder.isSkillDlcEnabled() }.getOrDefault(
            false
        ) || (skillDao.countNormalType() < 6)
    }

    /**
     * Creates the six default skills when fewer or more than six non-normal-type skills exist. It
     * seeds their names, descriptions, pictures and experience from the AttributeModel where one
     * is present. It returns true only if every skill already existed or saved successfully.
     */
    override suspend fun initSkillModels(): Boolean {
        val alreadyInit: Boolean = hasInitSkillModels()
        if (alreadyInit) {
            return true
        }
        var createDefaultSkillModelResult = true
        val manualEnableDlc = ServiceLocator.skillSettings.isSkillDlcEnabled()
        var insertedCount = 0

        val attributeModel = getAttributeModel()

        // The inserts run on Dispatchers.Main.immediate while the mutex is held.
        return mutex.withLock {
            Logger3.i("SkillRepositoryImpl", "initSkillModels thread ${Thread.currentThread().name}")
            withContext(Dispatchers.Main.immediate) {
                addSkillModelIfAbsent(
                    enabled = manualEnableDlc || insertedCount < 6,
                    content = attributeModel?.customStrengthText ?: typeNames[0],
                    description = attributeModel?.attrStrengthDesc ?: "",
                    colorString = "#FF4548",
                    order = insertedCount++,
                    icon = attributeModel?.customStrengthPic ?: "",
                    iconResName = "ic_attr_strength",
                    hint = "",
                    type = SkillType.DEFAULT_STRENGTH,
                    experience = attributeModel?.strengthAttribute ?: 0,
                    color = null
                )
                    .also { createDefaultSkillModelResult = createDefaultSkillModelResult && it }

                addSkillModelIfAbsent(
                    enabled = manualEnableDlc || insertedCount < 6,
                    content = attributeModel?.customKnowledgeText ?: typeNames[1],
                    description = attributeModel?.attrLearningDesc ?: "",
                    colorString = "#FEA500",
                    order = insertedCount++,
                    icon = attributeModel?.customKnowledgePic ?: "",
                    iconResName = "ic_attr_learning",
                    hint = "",
                    type = SkillType.DEFAULT_LEARNING,
                    experience = attributeModel?.knowledgeAttribute ?: 0,
                    color = null
                )
                    .also { createDefaultSkillModelResult = createDefaultSkillModelResult && it }

                addSkillModelIfAbsent(
                    enabled = manualEnableDlc || insertedCount < 6,
                    content = attributeModel?.customCharmText ?: typeNames[2],
                    description = attributeModel?.attrCharmDesc ?: "",
                    colorString = "#FF4AA2",
                    order = insertedCount++,
                    icon = attributeModel?.customCharmPic ?: "",
                    iconResName = "ic_attr_charm",
                    hint = "",
                    type = SkillType.DEFAULT_CHARM,
                    experience = attributeModel?.charmAttribute ?: 0,
                    color = null
                )
                    .also { createDefaultSkillModelResult = createDefaultSkillModelResult && it }

                addSkillModelIfAbsent(
                    enabled = manualEnableDlc || insertedCount < 6,
                    content = attributeModel?.customEnduranceText ?: typeNames[3],
                    description = attributeModel?.attrEnduranceDesc ?: "",
                    colorString = "#4289FF",
                    order = insertedCount++,
                    icon = attributeModel?.customEndurancePic ?: "",
                    iconResName = "ic_attr_endurance",
                    hint = "",
                    type = SkillType.DEFAULT_ENDURANCE,
                    experience = attributeModel?.enduranceAttribute ?: 0,
                    color = null
                )
                    .also { createDefaultSkillModelResult = createDefaultSkillModelResult && it }

                addSkillModelIfAbsent(
                    enabled = manualEnableDlc || insertedCount < 6,
                    content = attributeModel?.customEnergyText ?: typeNames[4],
                    description = attributeModel?.attrVitalityDesc ?: "",
                    colorString = "#0EC533",
                    order = insertedCount++,
                    icon = attributeModel?.customEnergyPic ?: "",
                    iconResName = "ic_attr_vitality",
                    hint = "",
                    type = SkillType.DEFAULT_VITALITY,
                    experience = attributeModel?.energyAttribute ?: 0,
                    color = null
                )
                    .also { createDefaultSkillModelResult = createDefaultSkillModelResult && it }

                addSkillModelIfAbsent(
                    enabled = manualEnableDlc || insertedCount < 6,
                    content = attributeModel?.customCreativityText ?: typeNames[5],
                    description = attributeModel?.attrCreativeDesc ?: "",
                    colorString = "#9E4AFF",
                    order = insertedCount++,
                    icon = attributeModel?.customCreativityPic ?: "",
                    iconResName = "ic_attr_creative",
                    hint = "",
                    type = SkillType.DEFAULT_CREATIVE,
                    experience = attributeModel?.creativity ?: 0,
                    color = null
                )
                    .also { createDefaultSkillModelResult = createDefaultSkillModelResult && it }

                createDefaultSkillModelResult
            }
        }
    }

    /**
     * Locks the mutex around the lookup. A missing skill reads as 0 experience.
     */
    override suspend fun getExperienceOfSkillId(id: Long): Int {
        return mutex.withLock {
            findSkillModel(id)?.experience ?: 0
        }
    }

    override fun getMaxSkillCount(): Int {
        return SkillPictureCropStyleSetting.INSTANCE.skillPictureCropStyle
    }

    /**
     * Keeps the order of ids and skips ids with no record. A repeated id yields the same skill
     * more than once.
     */
    override suspend fun listSkillModels(ids: List<Long>): List<SkillModel> {
        return mutex.withLock {
            ArrayList<SkillModel>().apply {
                ids.forEach { addIfNotNull(findSkillModel(it)) }
            }
        }
    }

    override fun setMaxSkillCount(count: Int) {
        SkillPictureCropStyleSetting.INSTANCE.skillPictureCropStyle = count
    }


    /**
     * Delegates to ListSkillsLockBlock, passing this repository; a null result becomes an empty
     * list.
     */
    override suspend fun getSkillList(showHidden: Boolean): List<SkillModel> =
        ListSkillsLockBlock(true, this, showHidden).invoke() ?: emptyList()

    fun getSkillDaoOf() = skillDao

    fun getCachedSkills() = cachedSkills

    fun getSkillModelsFlow() = skillModelsFlow

    /**
     * Returns the same Mutex instance the repository locks, so outside code that locks it is
     * serialised with these writes.
     */
    fun getMutexOf() = mutex

    override suspend fun getSkillModels(forceRefresh: Boolean): List<SkillModel> {
        return loadSkillModels(forceRefresh, true)
    }

    /**
     * Inside one LitePal transaction it adds exp to every skill found, logs the change for all
     * given ids, and raises the attribute grade by exp / 5. LitePal commits only when the block
     * returns true. So a missing AttributeModel or any failed save rolls back the whole batch.
     */
    override suspend fun increaseMultiExperience(
        skillId: List<Long>,
        exp: Int,
        content: String,
        resCode: Int,
        relatedId: Long?
    ): Boolean =
        withContext(Dispatchers.IO) {
            val saved = mutex.withLock {
                val transactionSuccess = LitePal.runInTransaction {
                    val modelUpdateResult = buildList {
                        skillId.forEach { id ->
                            findSkillModel(id)?.also { add(it) }
                        }
                    }.onEach {
                        // Ids with no record were already dropped from the list, so only found
                        // skills get the change, while the log below still receives the full id
                        // list.
                        it.experience += exp
                    }.saveAll()
                    val historySaveResult = ServiceLocator.expLog.saveRecord(
                        true,
                        skillId,
                        exp,
                        content,
                        resCode,
                        relatedId
                    )
                    val attrUpdateResult = getAttributeModel()?.run {
                        gradeAttribute += exp / 5
                        save()
                    } ?: false
                    modelUpdateResult && historySaveResult && attrUpdateResult
                }
                if (!transactionSuccess) {
                    // The skills changed in memory may not match the rolled-back rows, so the
                    // published list is dropped to force a reload.
                    clearCachedSkills()
                }
                transactionSuccess
            }
            // This is true only when the transaction was committed.
            saved
        }


    /**
     * Mirrors increaseMultiExperience, but subtracts. Each skill's experience and the grade are
     * floored at 0. For example, exp 23 takes 23 from each skill and 4 (23 / 5) from the grade.
     */
    override suspend fun decreaseMultiExperience(
        skillId: List<Long>,
        exp: Int,
        content: String,
        resCode: Int,
        relatedId: Long?
    ): Boolean =
        withContext(Dispatchers.IO) {
            val saved = mutex.withLock {
                val transactionSuccess = LitePal.runInTransaction {
                    val modelUpdateResult = buildList {
                        skillId.forEach { id ->
                            findSkillModel(id)?.also { add(it) }
                        }
                    }.onEach {
                        it.experience -= exp
                        it.experience = maxOf(it.experience, 0)
                    }.saveAll()
                    val historySaveResult = ServiceLocator.expLog.saveRecord(
                        false,
                        skillId,
                        exp,
                        content,
                        resCode,
                        relatedId
                    )
                    val attrUpdateResult = getAttributeModel()?.run {
                        gradeAttribute -= exp / 5
                        gradeAttribute = gradeAttribute.coerceAtLeast(0)
                        save()
                    } ?: false
                    modelUpdateResult && historySaveResult && attrUpdateResult
                }
                if (!transactionSuccess) {
                    clearCachedSkills()
                }
                transactionSuccess
            }
            saved
        }

    /**
     * Reads every skill straight from skillDao without publishing it, sets each one's experience
     * to 0, and saves the list in one call.
     */
    override suspend fun clearAllExp() {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                loadSkillModels(true, false).also { list ->
                    list.forEach {
                        it.experience = 0
                    }
                    skillDao.saveAll(list)
                }
            }
        }
    }

    override suspend fun enableSkill(skillId: Long) {
        withContext(Dispatchers.IO) {
            // Clears isDel so the skill counts as enabled again, then resets the published list so
            // the next load reflects the change.
            skillDao.get(skillId, true)
                ?.apply {
                    isDel = 0
                }
                ?.save()
            clearCachedSkills()
        }
    }

    /**
     * A null type gives null. When no skill of the type exists, the default-skill initialisation
     * is triggered, but this call still returns null. A soft-deleted match is returned only when
     * includeDeleted is true.
     */
    override suspend fun getSkillModelOfSkillType(
        type: SkillType?,
        includeDeleted: Boolean
    ): SkillModel? {
        if (type == null) {
            return null
        }
        return (cachedSkills?.firstOrNull { it.type == type.type } ?: skillDao.findLastByType(
            type.type
        )).also {
            if (it == null) {
                checkShouldInitSkillModelsAndInit()
            }
        }?.takeUnless { !includeDeleted && it.isDel == 1 }
    }

    /**
     * Not a suspend function, so when the cache misses, the DAO read runs on the caller's thread.
     * A missing skill reads as 0.
     */
    override fun getExperienceOfSkillType(type: SkillType): Int {
        return cachedSkills?.firstOrNull { it.type == type.type }?.experience
            ?: skillDao.findLastByType(type.type)?.experience ?: 0
    }

    override suspend fun saveSkillCustomSort(skills: List<SkillModel>) {
        // The job is created with CoroutineStart.LAZY, so nothing is saved until the job passed to
        // TaskTracker.submit is started.
        IoDispatcher.launch(start = CoroutineStart.LAZY) {
            skillDao.saveCustomSort(skills)
            clearCachedSkills()
        }.let {
            TaskTracker.submit("saveSkillCustomSort", it)
        }
    }

    companion object {
        fun getInstance(): SkillRepository = Holder.instance
    }

    /**
     * The instance is created on first access to Holder, which happens on the first getInstance
     * call. JVM class initialisation makes that creation happen once.
     */
    private object Holder {
        val instance = SkillRepositoryImpl()
    }
}
