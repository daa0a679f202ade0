/*
 * Holds the editable state of a task being created, with each field kept in a private mutable
 * holder and exposed read-only as LiveData or StateFlow. Changing importance or difficulty feeds
 * two coin paths. updateAutoCalCoinNumber writes an automatic reward unless auto-calculation is
 * off or a manual override is set. updateCoinEstimate recomputes the estimate only while the
 * current one is automatic. Construction loads skills asynchronously; selections requested before
 * the list arrives are queued and replayed after it is emitted, and the selection methods stop
 * adding once three skills are selected.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import net.galmetec.lifeup.base.coroutine.BaseViewModel

import unnamed.AppSettingsHolder
import unnamed.AppLogger
import unnamed.AppPrefs
import unnamed.CoinCalculator
import unnamed.CoinEstimate
import unnamed.CoinReward
import unnamed.DateUtils4
import unnamed.DefaultDate
import unnamed.ReminderTime
import unnamed.SimpleDate
import unnamed.SkillItem
import unnamed.SkillRepository
import unnamed.TaskDraft
import unnamed.TaskEvent
import unnamed.TaskType
import unnamed.ToDoServiceImpl as TodoService
import unnamed.TimedState

class AddTaskViewModel : BaseViewModel() {
    /** A shop item given on completion, and how many. */
    data class ShopItemReward(val shopItemId: Long?, val amount: Int?)

    /**
     * Property initializers run in declaration order before init, so skillRepository is already
     * set when init launches the skill load.
     */
    private val taskRepository: TodoService = AppSettingsHolder.instance.todoService
    private val skillRepository: SkillRepository = AppSettingsHolder.instance.skillRepository

    private val _categoryInfo = MutableLiveData<Pair<Long, String?>>()
    val categoryInfo: LiveData<Pair<Long, String?>>
        get() = _categoryInfo

    private val _importanceLevel = MutableLiveData<Int>(1)
    val importanceLevel: LiveData<Int>
        get() = _importanceLevel

    private val _difficultyLevel = MutableLiveData<Int>(1)
    val difficultyLevel: LiveData<Int>
        get() = _difficultyLevel

    private val _dueDate = MutableLiveData<SimpleDate?>()
    val dueDate: LiveData<SimpleDate?>
        get() = _dueDate

    private val _ignoreDays = MutableLiveData<IntArray?>()
    val ignoreDays: LiveData<IntArray?>
        get() = _ignoreDays

    private val _repeatDays = MutableLiveData(IntArray(7))
    val repeatDays: LiveData<IntArray>
        get() = _repeatDays

    private val _intervalDays = MutableLiveData(0)
    val intervalDays: LiveData<Int>
        get() = _intervalDays

    private val _coinReward = MutableLiveData<CoinReward>()
    val coinReward: LiveData<CoinReward>
        get() = _coinReward

    private val _coinEstimate = MutableLiveData<CoinEstimate>()
    val coinEstimate: LiveData<CoinEstimate>
        get() = _coinEstimate

    /**
     * The same TaskDraft instance is mutated in place by setTaskTitle and setTaskDescription, and
     * _taskDraft re-emits it only when forceNotify is passed, so observers see those edits only on
     * request.
     */
    private val taskDraft = TaskDraft()
    private val _taskDraft = MutableLiveData(taskDraft)
    val taskDraftLiveData: LiveData<TaskDraft>
        get() = _taskDraft

    private val _startTime = MutableLiveData<TimedState>(TimedState.Start.INSTANCE)
    val startTime: LiveData<TimedState>
        get() = _startTime

    private val _reminderTime = MutableLiveData<ReminderTime>()
    val reminderTime: LiveData<ReminderTime>
        get() = _reminderTime

    private val _taskType = MutableLiveData<TaskType>(TaskType.Default)
    val taskType: LiveData<TaskType>
        get() = _taskType

    private val _background = MutableLiveData<CustomBackground?>()
    val background: LiveData<CustomBackground?>
        get() = _background

    /**
     * An empty list here is what the selection methods treat as "not loaded yet", which makes them
     * queue requests instead of applying them.
     */
    private val _skillItems = MutableStateFlow<List<SkillItem>>(ArrayList())
    val skillItemsFlow: StateFlow<List<SkillItem>>
        get() = _skillItems

    fun countSelectedSkills(): Int {
        return skillItemsFlow.value.count { it.isSelected }
    }

    // selections requested before the skill list has been loaded
    private var pendingSkillTypes = arrayListOf<Int>()
    /**
     * Filled only by selectSkillsByIds while the list is empty, and replayed once after the list
     * is emitted in init.
     */
    private var pendingSkillIds = arrayListOf<Long>()

    /**
     * Selected skills whose data id is null are dropped by mapNotNull, so the result can be
     * shorter than countSelectedSkills().
     */
    fun getSelectedSkillIds(): List<Long> {
        return _skillItems.value.filter { it.isSelected }.mapNotNull { it.data.id }
    }

    /**
     * Set by updateCoinNumber when manualOnly is true; while set, unforced auto recalculation
     * leaves the custom reward alone, and only a forced updateAutoCalCoinNumber clears it.
     */
    private var manualCoinOverride: Boolean = false

    init {
        if (isAutoCalculateCoinEnabled()) {
            updateAutoCalCoinNumber()
        } else {
            _coinReward.value = CoinReward.Disabled
        }

        // Forced because _coinEstimate has no value yet, and an unforced call returns early unless
        // the current estimate is marked auto-calculated.
        updateCoinEstimate(true)

        // Skill loading runs in the view model scope; after the list is emitted, the queued type
        // and id selections are applied to it.
        scope.launch {
            _skillItems.emit(skillRepository.getSkillModels().map {
                SkillItem(it)
            })

            pendingSkillTypes.forEach {
                selectSkillByType(it)
            }
            selectSkillsByIds(pendingSkillIds)
        }
    }

    fun getCurrentDraft(): TaskDraft {
        return taskDraft
    }

    fun isAutoCalculateCoinEnabled(): Boolean {
        return AppPrefs.get().getBoolean("isEnableAutoCalculateCoin", false)
    }

    fun selectSkillByType(skillType: Int) {
        // Checks the cap before the loaded check, so the cap counts only skills in the loaded list
        // and queued types are not counted.
        if (countSelectedSkills() >= 3) {
            return
        }

        val skillItems = _skillItems.value
        if (skillItems.isEmpty()) {
            pendingSkillTypes.add(skillType)
            return
        }
        // Selects only the first skill whose type matches; a type with no match changes nothing
        // but still refreshes the estimate.
        skillItems.firstOrNull {
            it.data.type == skillType
        }?.isSelected = true
        updateCoinEstimate()
    }

    fun selectSkillsByIds(skillIds: List<Long>) {
        for (id in skillIds) {
            // Ids after the third selected skill are skipped. For example, with two already
            // selected and ids [5, 6], only 5 is selected.
            if (countSelectedSkills() >= 3) {
                break
            }
            // When the list is not loaded, the whole id list is queued at once and the method
            // returns without touching the estimate.
            if (_skillItems.value.isEmpty()) {
                pendingSkillIds.addAll(skillIds)
                return
            }
            skillItemsFlow.value.firstOrNull {
                it.data.id == id
            }?.isSelected = true
        }
        updateCoinEstimate()
    }

    fun setDefaultDate(defaultDate: DefaultDate) {
        val tmpCalender = Calendar.getInstance()
        when (defaultDate) {
            DefaultDate.TOMORROW -> {
                tmpCalender.add(Calendar.DATE, 1)
            }

            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (8 - day) % 7 moves to the
            // coming Sunday. Monday (2) gives 6 days, Saturday (7) gives 1, and Sunday (1) gives
            // 0, which stays today.
            DefaultDate.WEEKEND -> {
                val day = tmpCalender.get(Calendar.DAY_OF_WEEK)
                tmpCalender.add(Calendar.DATE, (8 - day) % 7)
            }

            DefaultDate.MONTH -> {
                tmpCalender[Calendar.DATE] = tmpCalender.getActualMaximum(Calendar.DAY_OF_MONTH)
            }

            DefaultDate.YEAR -> {
                // The month is set first so that getActualMaximum for the day is computed for the
                // last month of the year, not for the current one.
                tmpCalender[Calendar.MONTH] = tmpCalender.getActualMaximum(Calendar.MONTH)
                tmpCalender[Calendar.DATE] = tmpCalender.getActualMaximum(Calendar.DAY_OF_MONTH)
            }

            else -> {}
        }
        // Every other DefaultDate value falls through to the current date and time.
        _dueDate.value = SimpleDate(tmpCalender.time)
    }

    fun setDifficultyLevel(difficultyLevel: Int) {
        AppLogger.d(
            "AddTaskViewModel",
            "setDifficultyLevel $difficultyLevel"
        )

        // Values outside 1..4 are dropped without changing state; only the debug log above records
        // them.
        if (difficultyLevel !in (1..4)) {
            return
        }
        _difficultyLevel.value = difficultyLevel

        // cal coin number
        updateAutoCalCoinNumber()
        updateCoinEstimate()
    }

    fun setDueDate(date: Date?, hasTime: Boolean = true) {
        _dueDate.value = SimpleDate(date, hasTime)
    }

    /**
     * Ignoring weekdays forces a one-day interval and moves the due date to the first day from now
     * that is not ignored.
     */
    fun setIgnoreDays(ignoreDays: IntArray) {
        _ignoreDays.value = ignoreDays
        setIntervalDays(1)
        setDueDate(nextAvailableDate(ignoreDays, Date()))
    }

    fun setImportanceLevel(importanceLevel: Int) {
        AppLogger.d("AddTaskViewModel", "setImportanceLevel $importanceLevel")

        if (importanceLevel !in (1..4)) {
            return
        }
        _importanceLevel.value = importanceLevel

        // cal coin number
        updateAutoCalCoinNumber()
        updateCoinEstimate()
    }

    fun updateAutoCalCoinNumber(forceCal: Boolean = false) {
        // A forced call clears the manual override and skips both checks below, so it always
        // writes an Auto reward.
        if (forceCal) {
            manualCoinOverride = false
        }

        if (!forceCal && !isAutoCalculateCoinEnabled()) {
            AppLogger.d(
                "AddTaskViewModel",
                "updateAutoCalCoinNumber failed"
            )
            return
        }
        if (!forceCal && manualCoinOverride) {
            AppLogger.d(
                "AddTaskViewModel",
                "force not to auto cal coin number"
            )
            return
        }
        AppLogger.i(
            "AddTaskViewModel",
            "updateAutoCalCoinNumber success"
        )


        // Falls back to level 1 if the LiveData has no value, matching the initial values of both
        // holders.
        val importanceLevel = _importanceLevel.value ?: 1
        val difficultyLevel = _difficultyLevel.value ?: 1

        val baseCoin = CoinCalculator.calCoin(
            base = 0,
            importance = importanceLevel,
            difficulty = difficultyLevel
        )

        _coinReward.value = CoinReward.Auto(baseCoin)
    }

    fun updateCoinEstimate(forceCal: Boolean = false) {
        // Using `!= true` also treats a missing estimate as not automatic, so only forced calls
        // can create the first estimate.
        if (!forceCal && _coinEstimate.value?.isAutoCalculated != true) {
            return
        }

        val baseCoin = CoinCalculator.calCoinAdditionSky(
            selectedSkillNum = countSelectedSkills(),
            importance = _importanceLevel.value ?: 1,
            difficulty = _difficultyLevel.value ?: 1
        )
        _coinEstimate.value = CoinEstimate(baseCoin, true)
    }

    fun updateCategoryId(categoryId: Long) {
        // -100 stands for the saved category
        var categoryIdTmp = if (categoryId == -100L) {
            getSavedCategoryId()
        } else {
            categoryId
        }

        // The emptiness check runs on the calling thread; only the name lookup moves to the IO
        // dispatcher.
        if (taskRepository.isCategoryEmpty(categoryIdTmp)) {
            AppLogger.i(
                "AddTaskViewModel",
                "[category] $categoryIdTmp is smart list, reset it to 0"
            )
            categoryIdTmp = 0L
        }

        scope.launch(Dispatchers.IO) {
            // postValue is required because this runs off the main thread; observers receive the
            // pair later.
            _categoryInfo.postValue(
                Pair(
                    categoryIdTmp,
                    taskRepository.getCategoryName(categoryIdTmp)
                )
            )
        }
    }

    fun updateCoinNumber(rewardCoin: Long, rewardCoinVariable: Long, manualOnly: Boolean = false) {
        AppLogger.i(
            "AddTaskViewModel",
            "updateCoinNumber rewardCoin $rewardCoin rewardCoinVariable $rewardCoinVariable"
        )
        // Because manualOnly defaults to false, a plain call clears any earlier override, so the
        // next importance or difficulty change can replace this custom reward.
        manualCoinOverride = manualOnly
        _coinReward.value = CoinReward.Custom(rewardCoin, rewardCoinVariable)
    }

    fun setTaskTitle(content: String, forceNotify: Boolean = false) {
        taskDraft.title = content

        if (forceNotify) {
            _taskDraft.value = taskDraft
        }
    }

    fun setCustomBackground(bg: CustomBackground?) {
        AppLogger.d(
            "AddTaskViewModel",
            "customBackground $bg"
        )
        _background.value = bg
    }

    /**
     * A number stores a non-auto estimate, which makes later updateCoinEstimate calls without
     * force leave it alone. Null recomputes it and marks it automatic again.
     */
    fun setCoinOverride(coinNum: Int?) {
        if (coinNum != null) {
            _coinEstimate.value = CoinEstimate(coinNum, false)
        } else {
            updateCoinEstimate(forceCal = true)
        }
    }

    fun setIntervalDays(intervalDays: Int) {
        _intervalDays.value = intervalDays
    }

    fun setTaskDescription(content: String, forceNotify: Boolean = false) {
        taskDraft.description = content
        if (forceNotify) {
            _taskDraft.value = taskDraft
        }
    }

    fun setReminderTime(reminderTime: ReminderTime) {
        _reminderTime.value = reminderTime
    }

    fun setStartTime(timedState: TimedState) {
        // Uses postValue, so it may be called from any thread, but startTime can still show the
        // old value right after the call.
        _startTime.postValue(timedState)
    }

    fun setTaskType(taskType: TaskType) {
        _taskType.value = taskType
    }

    /**
     * Only the Reward event is handled; it turns the task into a count type with the event's
     * times.
     */
    fun dispatch(event: TaskEvent) {
        when (event) {
            is TaskEvent.Reward -> setTaskType(TaskType.Count(event.times))
        }
    }

    fun getSavedCategoryId(): Long {
        // Returns 0 when no category has been saved, the same id that smart-list categories are
        // reset to.
        return AppPrefs.get().getLong("categoryId", 0L)
    }

    // skips forward while the day is marked as ignored (1) in the 8-slot array
    private fun nextAvailableDate(ignoreDays: IntArray, date: Date): Date {
        var calendar = Calendar.getInstance()
        calendar.time = date

        // Only an 8-slot array is consulted; any other size leaves the date unchanged.
        if (ignoreDays.isNotEmpty() && ignoreDays.size == 8) {
            var dayOfWeek = DateUtils4.getDayOfWeekIndex(calendar.timeInMillis)
            var steps = 0
            // The step cap stops the loop when every slot is ignored. In that case the result is
            // the start date plus 7 days.
            while (ignoreDays[dayOfWeek] == 1 && steps < 7) {
                calendar.add(Calendar.DATE, 1)
                dayOfWeek = DateUtils4.getDayOfWeekIndex(calendar.timeInMillis)
                steps++
            }
        }

        return calendar.time
    }
}
