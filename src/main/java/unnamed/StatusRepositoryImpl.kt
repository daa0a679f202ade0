/*
 * Gathers status-screen data from several services. One snapshot holds attribute levels, the
 * completed task count and skill progress, with separate coin, pomodoro and pedometer states. Each
 * service is fetched once when the lazy singleton is built and kept in a field. Attributes and
 * skills get their levels from the same level provider, which maps an experience value to a level
 * model with start and end bounds.
 */
package unnamed

import unnamed.AppLogger as Logger3
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.AttributeLevelModel
import net.galmetec.lifeup.models.AttributeModel
import net.galmetec.lifeup.models.skill.SkillModel
import java.util.Calendar

class StatusRepositoryImpl private constructor() : StatusRepository {
    private val attributeService: AttributeService = AttributeServiceImpl.getInstance()
    private val attributeLevelService: AttributeLevelProvider = AttributeLevelProviderImpl.getInstance()
    private val statusStore: StatusStore = StepTracker.SingletonHolder.instance
    private val taskService = ToDoServiceImpl.getInstance()
    private val experienceService: ShopService = ShopServiceImpl.getInstance()
    private val pedometerSettings = FeatureFlags2
    private val pedometerService: CounterSource = ServiceLocator.getCounterSource()
    private val skillRepository: SkillRepository = SkillRepositoryImpl.getInstance()

    /**
     * Returns whatever statusStore.setTodayStepCount reports for the timestamp.
     */
    override fun isFeatureEnabled(timestamp: Long): Boolean = statusStore.setTodayStepCount(timestamp)

    override fun getCurrentCoins(): Long = statusStore.claimReward()

    override suspend fun getStatusState(): ItemSnapshot {
        val attr = attributeService.getAttribute()
        return ItemSnapshot().apply {
            // Seven attribute entries in this fixed order, each built from that attribute's own
            // experience value.
            items = listOf(
                buildAttributeState(AttributeType.STRENGTH, attr),
                buildAttributeState(AttributeType.LEARNING, attr),
                buildAttributeState(AttributeType.CHARM, attr),
                buildAttributeState(AttributeType.ENDURANCE, attr),
                buildAttributeState(AttributeType.VITALITY, attr),
                buildAttributeState(AttributeType.CREATIVE, attr),
                buildAttributeState(AttributeType.LIFE, attr)
            )
            count = taskService.getCompletedTaskCount(-1L)
            tags = skillRepository.getSkills().map { toSkillState(it) }
        }.also {
            // Logs the skill list at error level every time the snapshot is built.
            Logger3.e("skills ${it.tags}")
        }
    }

    override suspend fun getCoinState(): CoinState {
        // Expected coins come from the task service, and today and total come from the shop
        // service.
        return CoinState(
            expected = taskService.getExpectedCoins(),
            today = experienceService.getTotalCoinNumber(),
            total = experienceService.getMaxRecordId()
        )
    }

    override suspend fun getPomodoroState(): PomodoroState {
        // When pomodoro is off, zeros are returned without querying the counter source.
        if (!pedometerSettings.isPomodoroEnabled()) {
            return PomodoroState(isEnabled = false, todayFocusTime = 0, todayCount = 0, totalCount = 0)
        }
        return PomodoroState(
            isEnabled = true,
            todayFocusTime = pedometerService.getTotalFocusMinutes(),
            todayCount = pedometerService.countEffectiveTomatoes(),
            totalCount = pedometerService.getTotalEarnedTomatoes(),
        )
    }

    override fun getPedometerState(): PedometerState {
        // A missing isHidePedometer preference counts as not hidden.
        return PedometerState(
            isSportHidden = Prefs.get().getBoolean("isHidePedometer", false),
            stepCount = statusStore.getDailyStepsFor(Calendar.getInstance()),
            isRewardReceived = statusStore.isRewardClaimedToday(),
            isListenerEnabled = StepUtils.isStepCounterAvailable(),
        )
    }

    private fun buildAttributeState(
        dn: AttributeType,
        model: AttributeModel,
    ): AttributeLevelInfo {
        val value = attributeService.getAttributeExp(dn.attr)
        val levelModel: AttributeLevelModel = attributeLevelService.getLevelModel(value)
        return AttributeLevelInfo(dn, value, levelModel)
    }

    private fun toSkillState(model: SkillModel): StatusSkillViewData {
        // Progress is the percent of the way through the current level. For example, experience
        // 150 in a level spanning 100 to 300 gives current 50, max 200 and progress 25.
        val levelModel = attributeLevelService.getLevelModel(model.experience)
        val level = levelModel.levelNum
        val currentExp = model.experience - levelModel.startExpValue
        val maxExp = levelModel.endExpValue - levelModel.startExpValue
        // A level with no width gives 0 instead of dividing by zero.
        val progress =
            if (maxExp > 0) {
                (currentExp * 100) / maxExp
            } else {
                0
            }

        return StatusSkillViewData(
            model.icon,
            model.iconResName,
            model.content,
            model.contentResName,
            progress,
            level,
            currentExp,
            maxExp,
            model.color,
        )
    }

    companion object {
        val instance: StatusRepository by lazy { StatusRepositoryImpl() }
    }
}
