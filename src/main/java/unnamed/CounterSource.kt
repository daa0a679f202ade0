package unnamed

import net.galmetec.lifeup.models.TomatoModel
import net.galmetec.lifeup.models.skill.SkillModel

/**
 * The pomodoro (tomato) service: records of focus sessions, the tomatoes earned and spent, and the
 * timer's bookkeeping kept between sessions. TomatoRepositoryImpl is its implementation.
 */
interface CounterSource {
    fun addTomatoRecord(taskId: Long, startTime: Long, endTime: Long, isHalf: Boolean, ignoreRecord: Boolean)
    fun saveAbandonedRecord(isStrategy: Boolean): Int
    fun addAbandonedRecord(taskId: Long, startTime: Long, endTime: Long)
    fun getLatestRecord(): TomatoModel?
    fun getCompletedTomatoCount(): Int
    fun getTotalEarnedTomatoes(): Int
    fun getExchangeableTomatoCount(): Int
    fun getTaskCompletion(taskId: Long): Double
    fun getTomatoCountForTask(taskId: Long): Int
    fun getRecordsPage(page: Int, pageSize: Int): List<TomatoModel>
    suspend fun getTotalFocusMinutes(): Int
    suspend fun countEffectiveTomatoes(): Int
    fun getExpForTomatoes(tomatoCount: Int): Int
    fun getExchangeValue(tomatoCount: Int): Long
    suspend fun exchangeTomatoToExp(tomatoCount: Int): Int
    fun sellTomatoes(tomatoCount: Int): Long
    suspend fun getExchangedSkillIds(): List<Long>
    suspend fun getExchangedSkillModels(): List<SkillModel>
    fun removeFromCache(skillId: Long)
    suspend fun deleteAllRecords(): Boolean
    fun deleteRecord(recordId: Long): Boolean
    fun setRoughStartTime(startTime: Long)
    fun getRoughStartTime(): Long
    fun consumeReminderFlag(): Boolean
    fun setMayNotReceiveReminders(value: Boolean)
    fun updateLatestRecord(latestRecord: TomatoModel, endTime: Long, newMultiple: Int)
    fun getLastUpdateRecordId(): Long
    fun getTomato(recordId: Long): TomatoModel?
    /** Saves a record added by hand, or edits the one [recordId] names; the tomatoes it earns (less what it earned before). */
    fun insertRecord(taskId: Long?, startTime: Long, endTime: Long, focusTime: Long, addToTotal: Boolean, recordId: Long): Int
}
