/*
 * Records pomodoro sessions as TomatoModel rows and keeps the earned and used tomato counters in
 * preferences, so that the balance can be spent on skill experience or coins. A finished or
 * abandoned session takes an explicit start time or the stored rough start, is skipped if it
 * matches the latest record, is kept only if its duration fits the allowed window, and is then
 * saved. After saving, it notifies the achievement manager for its task and clears the running
 * start. The balance is full tomatoes plus half of the half tomatoes, minus those used; exchanges
 * and sales are capped at that balance and raise the used counter. The single instance comes from
 * getRepository.
 */
package unnamed

import unnamed.AppUtils as AppContextHolder
import unnamed.AppLogger as Logger3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TomatoModel
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.skill.SkillType
import net.galmetec.lifeup.ui.mvvm.pomodoro.CountDownTimerService
import org.litepal.LitePal
import java.util.Date

/**
 * 番茄钟仓库实现类
 * 负责处理番茄钟相关的数据操作和业务逻辑
 */
class TomatoRepositoryImpl private constructor() : CounterSource {

    /**
     * Collaborators are fetched once, when the single instance is built.
     */
    private val tomatoDao: TomatoRepository = TomatoRepository.getInstance()
    private val attributeService: AttributeService = AttributeServiceImpl.getInstance()
    private val rewardService: ShopService = ShopServiceImpl.getInstance()
    private val analytics: ActionHandler = ServiceLocator.getActionHandler()
    private val skillRepository: SkillRepository = SkillRepositoryImpl.getInstance()

    companion object {
        // SharedPreferences Keys
        private const val KEY_ROUGH_START_TIME = "roughStartTime"
        // Holds the id of the record last extended by updateLatestRecord, read back through
        // getLastUpdateRecordId.
        private const val KEY_LAST_UPDATE_RECORD_ID = "lastUpdateRecordId"
        // This flag and its counter work together in consumeReminderFlag, which shows the reminder
        // warning at most twice.
        private const val KEY_MAY_NOT_RECEIVE_REMINDERS = "mayNotReceiveReminders"
        private const val KEY_MAY_NOT_RECEIVE_REMINDERS_TIMES = "mayNotReceiveRemindersTimes"
        
        // 时间常量
        private val MIN_DURATION = TimeUtils.minutesToMillis(30)
        // Durations from MIN_DURATION to MAX_DURATION, bounds included, are the only ones
        // addTomatoRecord and addAbandonedRecord will save.
        private val MAX_DURATION = TimeUtils.hoursToMillis(1)
        // isDuplicateRecord treats a record as a repeat when its start time matches and its end
        // time is within this distance of the last record's end.
        private val DEDUPLICATION_THRESHOLD = TimeUtils.minutesToMillis(10)

        // The holder object is initialised on first access, so the instance is built the first
        // time this is called.
        fun getRepository(): CounterSource = InstanceHolder.repository
    }

    private object InstanceHolder {
        val repository: TomatoRepositoryImpl = TomatoRepositoryImpl()
    }

    // ==========================================
    // 核心业务逻辑 - 添加与放弃记录
    // ==========================================

    /**
     * 添加番茄钟记录
     * @param taskId 关联任务ID
     * @param startTime 开始时间（0表示使用rough记录）
     * @param endTime 结束时间
     * @param isHalf 是否为半番茄
     */
    override fun addTomatoRecord(taskId: Long, startTime: Long, endTime: Long, isHalf: Boolean, ignoreRecord: Boolean) {
        Logger3.info("addTomatoRecord [taskId] $taskId [startTime] $startTime [endTime] $endTime, [ignoreRecord] $ignoreRecord")

        // A start time of 0 means the caller did not track one, so the rough start saved by
        // setRoughStartTime is used instead; that value is also 0 if nothing was saved.
        val finalStartTime = resolveStartTime(startTime)
        
        // Runs before any counter changes, so a repeated call for the same session neither counts
        // nor saves anything.
        if (isDuplicateRecord(finalStartTime, endTime)) {
            return
        }

        // The earned counter goes up before the duration check, so a session that is too short or
        // too long still counts as earned even though no record is saved.
        updateGlobalStats(isHalf)

        val duration = endTime - finalStartTime
        Logger3.info("duration = $duration")

        // Example: a rough start at 10:00 and an end at 10:40 give 40 minutes, which is in the
        // window, so the record is saved; an end at 10:20 falls below the minimum and saves
        // nothing. A resolved start of 0 is also rejected.
        if (duration >= MIN_DURATION && finalStartTime > 0 && duration <= MAX_DURATION) {
            val record = TomatoModel(taskId).apply {
                this.startTime = Date(finalStartTime)
                this.endTime = Date(endTime)
                this.isHalf = isHalf
            }
            record.save()
            notifyTaskProgress(taskId)

            // Clearing both the stored rough start and the service's start time keeps the next
            // call from reusing this session's start.
            resetCurrentTimer()
        }
    }

    /**
     * 保存放弃的记录
     * @param isStrategy 策略：直接跳过 或 消耗/赠送番茄
     * @return 消耗/赠送的番茄数量
     */
    override fun saveAbandonedRecord(isStrategy: Boolean): Int {
        val endTime = TimeUtils.currentTimeMillis()
        val stats = TomatoStats
        val startTime = stats.getStartTime()
        // The task id is read from preferences, not passed in; 0 means no task, and
        // notifyTaskProgress then does nothing.
        val taskId = AppPrefs.getPrefs().getLong("POMO_TASK_ID", 0L)
        // Accumulated focus time from TomatoStats decides whether anything is saved; the record's
        // span runs from the stored start to now.
        val totalAccumulated = stats.getElapsed()

        // 只有时长大于最小设定时长，才保存记录并消耗/赠送番茄
        if (totalAccumulated >= MIN_DURATION && startTime > 0) {
            val record = TomatoModel(taskId).apply {
                this.startTime = Date(startTime)
                this.endTime = Date(endTime)
                this.isHalf = false
                this.isAbandoned = true
            }

            // 计算策略相关的奖励
            val prefs = AppPrefs.getPrefs()
            val currentPhaseDuration = PomodoroPrefs.getPhaseDuration(prefs, AppContextHolder.getAppContext(), 0)
            val elapsed = stats.getElapsed()
            
            var consumedCount = 0

            // Example: 55 minutes elapsed with a 25-minute phase gives multiple 2. With isStrategy
            // set, 2 is added to the earned total and returned; without it, the multiple is still
            // stored, 0 is returned and the record stays abandoned.
            if(currentPhaseDuration > 0){
                // 基于阶段计算完成数
                record.multiple = (elapsed / currentPhaseDuration).toInt()
                if (isStrategy) {
                    consumedCount = record.multiple
                    stats.setTotalEarned(stats.getTotalEarned() + record.multiple)
                }
            }

            // 保存记录
            if (record.multiple > 0 && isStrategy) {
                // An abandoned session that paid out whole phases is stored as a normal record.
                record.isAbandoned = false
            }
            // lastTime keeps the focused time, which getTomatoCountForTask adds to each record's
            // span.
            record.lastTime = elapsed
            record.save()
            
            notifyTaskProgress(taskId)

            return consumedCount
        }
        return 0
    }


    /**
     * 添加之前未追踪的放弃记录
     * @param taskId 关联任务ID
     * @param startTime 开始时间（0表示使用rough记录）
     * @param endTime 结束时间（用于查重与时长计算，记录本身以当前时间结束）
     */
    override fun addAbandonedRecord(taskId: Long, startTime: Long, endTime: Long) {
        Logger3.info("addAbandonedRecord [taskId] $taskId [startTime] $startTime [endTime] $endTime")

        val finalStartTime = resolveStartTime(startTime)

        if (isDuplicateRecord(finalStartTime, endTime)) {
            return
        }

        // After resolution, 0 means neither a start time nor a rough start was available, so there
        // is nothing to save.
        if (finalStartTime != 0L) {
            val duration = endTime - finalStartTime
            // Unlike addTomatoRecord, this path changes no earned counters and has no separate
            // start time check beyond 0.
            if (duration in MIN_DURATION..MAX_DURATION) {
                val record = TomatoModel(taskId).apply {
                    this.startTime = Date(finalStartTime)
                    this.endTime = Date()
                    this.isHalf = false
                    this.isAbandoned = true
                }
                record.save()
                
                resetCurrentTimer()
                notifyTaskProgress(taskId)
            }
        }
    }
    
    override fun getLatestRecord(): TomatoModel? = tomatoDao.getLastTomato()

    // ==========================================
    // 数据查询与统计
    // ==========================================

    override fun getCompletedTomatoCount(): Int {
        val prefs = AppPrefs.getPrefs()
        val currentPhaseDuration = PomodoroPrefs.getPhaseDuration(prefs, AppContextHolder.getAppContext(), 0)
        val elapsed = TomatoStats.getElapsed()
        // The number of whole work phases in the current elapsed time; a phase length of 0 or less
        // yields 0, which also avoids division by zero.
        return if (currentPhaseDuration > 0) {
            (elapsed / currentPhaseDuration).toInt()
        } else {
            0
        }
    }

    override fun getTotalEarnedTomatoes(): Int {
        val prefs = AppPrefs.getPrefs()
        val halfCount = prefs.getInt("TOMATO_TOTAL_EARNED_NOT_HALF", 0)
        val fullCount = prefs.getInt("TOMATO_TOTAL_EARNED", 0)
        // The counter named TOMATO_TOTAL_EARNED_NOT_HALF is the one updateGlobalStats raises for
        // half tomatoes. Example: 3 halves and 5 full give (1.5).toInt() + 5 = 6.
        return (halfCount * 0.5).toInt() + fullCount
    }

    override fun getExchangeableTomatoCount(): Int {
        // Clamped at 0 so the balance never shows negative when more is used than earned.
        return (getTotalEarnedTomatoes() - AppPrefs.getPrefs().getInt("TOMATO_TOTAL_USED", 0)).coerceAtLeast(0)
    }

    override fun getTaskCompletion(taskId: Long): Double {
        return tomatoDao.getTotalMultiple(taskId).toDouble()
    }

    override fun getTomatoCountForTask(taskId: Long): Int {
        val totalEnd = tomatoDao.getTotalEndTime(taskId)
        val totalStart = tomatoDao.getTotalStartTime(taskId)
        val totalLast = tomatoDao.getTotalLastTime(taskId)
        // Per task, the sum of end times minus the sum of start times plus the sum of lastTime
        // values, divided by TimeUtils.unitMillis(1) and truncated.
        return ((totalEnd - totalStart + totalLast) / TimeUtils.unitMillis(1)).toInt()
    }

    override fun getRecordsPage(page: Int, pageSize: Int): List<TomatoModel> {
        return tomatoDao.getPagedTomatoes(page, pageSize)
    }

    override suspend fun getTotalFocusMinutes(): Int {
        val todayTomatoes = tomatoDao.getTodayTomatoes()
        var totalMinutes = 0
        // Each record adds its own span, truncated to whole units, so spans are rounded down one
        // by one rather than as a total; records whose end is not after their start add nothing.
        for (tomato in todayTomatoes) {
            val startTime = tomato.startTime?.time ?: 0L
            val endTime = tomato.endTime?.time ?: 0L
            if (endTime > startTime) {
                totalMinutes += ((endTime - startTime) / TimeUtils.unitMillis(1)).toInt()
            }
        }
        return totalMinutes
    }

    override suspend fun countEffectiveTomatoes(): Int {
        val todayTomatoes = tomatoDao.getTodayTomatoes()
        // Only records that are not abandoned count. Multiples are summed per kind, and the
        // half-tomato sum is halved after summing, e.g. half multiples of 3 count as 1.
        val halfEffective = todayTomatoes.filter { !it.isAbandoned && it.isHalf }.sumOf { it.multiple }
        val fullEffective = todayTomatoes.filter { !it.isAbandoned && !it.isHalf }.sumOf { it.multiple }
        
        return (halfEffective * 0.5).toInt() + fullEffective
    }

    // ==========================================
    // 兑换与奖励系统
    // ==========================================

    override fun getExpForTomatoes(tomatoCount: Int): Int {
        // 实际能兑换的数量不能超过当前结余
        val actualExchangeCount = Math.min(getExchangeableTomatoCount(), tomatoCount)
        // A preview only: the count is capped at the current balance and no counters are changed.
        return actualExchangeCount * TomatoStats.getExpPerTomato()
    }

    override fun getExchangeValue(tomatoCount: Int): Long {
        val actualExchangeCount = Math.min(getExchangeableTomatoCount(), tomatoCount)
        return actualExchangeCount.toLong() * PomodoroPrefs.getTomatoPrice()
    }

    override suspend fun exchangeTomatoToExp(tomatoCount: Int): Int {
        // The request is capped at the balance, so asking for 10 with 4 available awards
        // experience for 4 and raises the used counter by 4.
        val actualExchangeCount = Math.min(getExchangeableTomatoCount(), tomatoCount)
        val skillIds = getExchangedSkillIds()
        val totalExp = actualExchangeCount * TomatoStats.getExpPerTomato()
        
        val appCtx = AppContextHolder.getAppContext()
        val msg = appCtx.getString(R.string.eat_tomatoes, tomatoCount)
        // Experience goes to every skill in getExchangedSkillIds, all of them receiving the same
        // totalExp amount.
        skillRepository.increaseMultiExperience(skillIds, totalExp, msg, 9, null)

        // 从可兑换数量中扣除
        val edit = AppPrefs.getPrefs().edit()
        // The used counter goes up only after experience is granted, so if the suspend call
        // throws, the balance stays unchanged.
        edit.putInt("TOMATO_TOTAL_USED", AppPrefs.getPrefs().getInt("TOMATO_TOTAL_USED", 0) + actualExchangeCount)
        edit.apply()
        
        return actualExchangeCount * TomatoStats.getExpPerTomato()
    }

    override fun sellTomatoes(tomatoCount: Int): Long {
        val actualSellCount = Math.min(getExchangeableTomatoCount(), tomatoCount)
        // Coins equal the capped count times the configured tomato price; the used counter rises
        // by the same capped count afterwards.
        val totalCoins = actualSellCount.toLong() * PomodoroPrefs.getTomatoPrice()

        rewardService.increaseCoinNumber(
            totalCoins,
            AppContextHolder.getAppContext().getString(R.string.sold_out_tomatoes, actualSellCount),
            17,
            null
        )

        // 从可兑换数量中扣除
        val edit = AppPrefs.getPrefs().edit()
        edit.putInt("TOMATO_TOTAL_USED", AppPrefs.getPrefs().getInt("TOMATO_TOTAL_USED", 0) + actualSellCount)
        edit.apply()

        return actualSellCount.toLong() * PomodoroPrefs.getTomatoPrice()
    }


    suspend override fun getExchangedSkillIds(): List<Long> {
        val cachedIds = TomatoStats.getCachedSkillIds()
        // A non-empty cached selection wins and is returned as a copy; otherwise the default
        // endurance skill is used, or an empty list if there is none.
        if (cachedIds != null && cachedIds.isNotEmpty()) {
            return cachedIds.toList()
        }

        val skillId = skillRepository.getSkillModelOfSkillType(SkillType.DEFAULT_ENDURANCE)?.id
         ?: return emptyList()
        return listOf(skillId)
    }

    override suspend fun getExchangedSkillModels(): List<SkillModel> {
        val ids = getExchangedSkillIds()

        // Ids with no matching skill model are dropped, so the result can be shorter than the id
        // list.
        return ids.mapNotNull { id ->
            skillRepository.findSkillModel(id)
        }
    }

    override fun removeFromCache(skillId: Long) {
        // Takes one skill id out of the cached selection that getExchangedSkillIds reads.
        TomatoStats.removeIds(longArrayOf(skillId))
    }

    // ==========================================
    // 辅助工具与配置
    // ==========================================

    override suspend fun deleteAllRecords(): Boolean {
        // Tracking is switched off before the counters are reset.
        TomatoStats.setTracking(false)

        try {
             TomatoStats.setTotalEarned(0)
             TomatoStats.setNotHalfEarned(0)
             TomatoStats.setTotalUsed(0)
             TomatoStats.commitReset()
        } catch (e: Throwable) {
             // If any reset step fails, the pending reset is aborted and the error is rethrown, so
             // the records below are only deleted after the counters were committed.
             TomatoStats.abortReset()
             throw e
        }
        
        // The bulk delete runs on the IO dispatcher, and its result is this method's return value.
        return withContext(Dispatchers.IO) {
            tomatoDao.deleteAll()
        }
    }

    override fun deleteRecord(recordId: Long): Boolean {
        val record = LitePal.find(TomatoModel::class.java, recordId)
        return if(record != null){
            // A soft delete: the row stays in the database with isDel set, and the return value is
            // the result of save.
            record.isDel = true
            record.save()
        }else{
            false
        }
    }


    override fun setRoughStartTime(startTime: Long) {
        val editor = AppPrefs.getPrefs().edit()
        editor.putLong(KEY_ROUGH_START_TIME, startTime)
        editor.apply()
    }

    override fun getRoughStartTime(): Long = AppPrefs.getPrefs().getLong(KEY_ROUGH_START_TIME, 0L)

    override fun consumeReminderFlag(): Boolean {
        val prefs = AppPrefs.getPrefs()
        if (prefs.getBoolean(KEY_MAY_NOT_RECEIVE_REMINDERS, false)) {
            val times = prefs.getInt(KEY_MAY_NOT_RECEIVE_REMINDERS_TIMES, 0)
            // Each true answer uses one of two tries and clears the flag; after two, the method
            // returns false and leaves the flag set.
            if (times >= 2) return false
            
            val editor = prefs.edit()
            editor.putInt(KEY_MAY_NOT_RECEIVE_REMINDERS_TIMES, times + 1)
            editor.putBoolean(KEY_MAY_NOT_RECEIVE_REMINDERS, false)
            editor.apply()
            return true
        }
        return false
    }

    override fun setMayNotReceiveReminders(value: Boolean) {
        val editor = AppPrefs.getPrefs().edit()
        editor.putBoolean(KEY_MAY_NOT_RECEIVE_REMINDERS, value)
        editor.apply()
    }

    /**
     * 更新最后一条记录
     */
    override fun updateLatestRecord(latestRecord: TomatoModel, endTime: Long, newMultiple: Int) {
        latestRecord.endTime = Date(endTime)
        latestRecord.isDel = false
        // The stored multiple is one more than newMultiple, while the earned total rises by
        // newMultiple itself. isDel is cleared, so a soft-deleted record becomes the latest again
        // for isDuplicateRecord.
        latestRecord.multiple = newMultiple.plus(1)
        latestRecord.save()
        
        notifyTaskProgress(latestRecord.taskModelId ?: 0L)

        val edit = AppPrefs.getPrefs().edit()
        // A record without an id is stored as 0.
        edit.putLong(KEY_LAST_UPDATE_RECORD_ID, latestRecord.id ?: 0L)
        edit.putInt("TOMATO_TOTAL_EARNED", AppPrefs.getPrefs().getInt("TOMATO_TOTAL_EARNED", 0) + newMultiple)
        edit.apply()
    }
    
    override fun getLastUpdateRecordId(): Long = AppPrefs.getPrefs().getLong(KEY_LAST_UPDATE_RECORD_ID, 0L)

    override fun getTomato(recordId: Long): TomatoModel? = LitePal.find(TomatoModel::class.java, recordId)

    /**
     * A record's tomatoes are its focus time in whole work phases, e.g. 50 minutes at 25 make 2;
     * [addToTotal] adds the change to the earned tomatoes.
     */
    override fun insertRecord(taskId: Long?, startTime: Long, endTime: Long, focusTime: Long, addToTotal: Boolean, recordId: Long): Int {
        // An id that is 0 or less, or one that is not found, creates a new record, so editing and
        // inserting share one path.
        val record = (if (recordId > 0) getTomato(recordId) else null) ?: TomatoModel()
        // A new record counts as having earned nothing, so only the change from the old multiple
        // reaches the total. Example: an existing multiple of 1 edited to 50 minutes at 25 gives
        // 2, and earned is 1.
        val earnedBefore = if (record.id == null) 0 else record.multiple
        val workPhase = PomodoroPrefs.getPhaseDuration(AppPrefs.getPrefs(), AppContextHolder.getAppContext(), 0)
        record.taskModelId = taskId ?: 0L
        record.startTime = Date(startTime)
        record.endTime = Date(endTime)
        record.lastTime = focusTime
        record.multiple = if (workPhase > 0) (focusTime / workPhase).toInt() else 0
        record.save()
        notifyTaskProgress(record.taskModelId ?: 0L)

        // Earned can be negative when an edit shortens the focus time, and then the total goes
        // down.
        val earned = record.multiple - earnedBefore
        if (addToTotal && earned != 0) {
            val prefs = AppPrefs.getPrefs()
            prefs.edit().putInt("TOMATO_TOTAL_EARNED", prefs.getInt("TOMATO_TOTAL_EARNED", 0) + earned).apply()
        }
        return earned
    }

    // ==========================================
    // 内部 Helper Methods
    // ==========================================

    private fun resolveStartTime(inputStartTime: Long): Long {
        // Only exactly 0 triggers the fallback to the rough start.
        return if (inputStartTime == 0L) getRoughStartTime() else inputStartTime
    }

    /**
     * Half tomatoes raise the NOT_HALF counter and full ones raise TOMATO_TOTAL_EARNED, each by
     * one, and each sends its own event name to the action handler.
     */
    private fun updateGlobalStats(isHalf: Boolean) {
        val edit = AppPrefs.getPrefs().edit()
        if (isHalf) {
            edit.putInt("TOMATO_TOTAL_EARNED_NOT_HALF", AppPrefs.getPrefs().getInt("TOMATO_TOTAL_EARNED_NOT_HALF", 0) + 1)
            analytics.navigateTo("addHalfTomato")
        } else {
            edit.putInt("TOMATO_TOTAL_EARNED", AppPrefs.getPrefs().getInt("TOMATO_TOTAL_EARNED", 0) + 1)
            analytics.navigateTo("addTomato")
        }
        edit.apply()
    }

    /**
     * 任务ID有效时，发送专注任务事件
     */
    private fun notifyTaskProgress(taskId: Long) {
        // Ids of 0 or less, which is the value used here for no task, send no event.
        if (taskId > 0) {
            AchievementManager.notifyUnlock(
                UserAchievementManager.EventType.FOCUS_TASK,
                taskId,
                null
            )
        }
    }

    private fun resetCurrentTimer() {
        setRoughStartTime(0L)
        CountDownTimerService.startTime = 0L
    }

    fun isDuplicateRecord(startTime: Long, endTime: Long): Boolean {
        val lastRecord = tomatoDao.getLastTomato() ?: return false
        // A soft-deleted latest record never blocks a new one.
        if (lastRecord.isDel) return false

        // A missing end time is treated as 0, and a missing start time is null, which never equals
        // the given start, so such a record is never a duplicate.
        val lastEndTime = lastRecord.endTime?.time ?: 0L
        val lastStartTime = lastRecord.startTime?.time

        return lastStartTime == startTime && 
               Math.abs(lastEndTime - endTime) <= DEDUPLICATION_THRESHOLD
    }
}
