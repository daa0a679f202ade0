/*
 * Holds the form state for creating or editing a pomodoro record, and saves it. Setting a positive
 * record id loads start, end, duration and task from the repositories. The update methods then
 * keep start, end and duration consistent while the user edits them. addOrEdit takes a snapshot of
 * the flows, rejects durations of one minute or less with a toast, and passes the record to
 * insertRecord. It then sends the result on messages before emitting Finish.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro.add

import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.base.coroutine.UiEvent
import net.galmetec.lifeup.models.TaskModel
import unnamed.Database
import unnamed.DurationState
import unnamed.AppLogger as LogUtils
import unnamed.TimeUtils as TimeUnits

class AddPomodoroRecordViewModel : BaseViewModel() {
    private val tomatoRepository = Database.instance.tomatoRepository
    private val taskRepository = Database.instance.taskRepository
    private var saveJob: Job? = null

    /**
     * -1 marks a new record; the loader ignores any value that is not positive.
     */
    private val recordId: MutableStateFlow<Long> = MutableStateFlow(-1L)
    private val startTime: MutableStateFlow<Long?> = MutableStateFlow(null)
    private val endTime: MutableStateFlow<Long?> = MutableStateFlow(null)
    /**
     * Starts as zero duration and 24 hours, the same pair normalizeTimes restores when end is not
     * after start.
     */
    private val duration: MutableStateFlow<DurationState> =
        MutableStateFlow(DurationState(0L, TimeUnits.hoursToMillis(24L)))
    private val task: MutableStateFlow<TaskModel?> = MutableStateFlow(null)

    fun getDuration(): DurationState {
        return duration.value
    }

    val durationFlow: StateFlow<DurationState>
        get() = duration
    val recordIdFlow: StateFlow<Long>
        get() = recordId
    val endTimeFlow: StateFlow<Long?>
        get() = endTime
    val startTimeFlow: StateFlow<Long?>
        get() = startTime
    val taskFlow: StateFlow<TaskModel?>
        get() = task

    /**
     * This is a rendezvous channel: send suspends until a collector of messages takes the value.
     */
    private val messageChannel = Channel<Int>()
    val messages: Flow<Int> = messageChannel.receiveAsFlow()

    /**
     * Collects for the view model's lifetime, so each new positive id reloads the form; StateFlow
     * skips a repeat of the current value.
     */
    init {
        scope().launch {
            recordId.collect(LoadTomatoCollector(this@AddPomodoroRecordViewModel))
        }
    }

    private class LoadTomatoCollector(
        private val viewModel: AddPomodoroRecordViewModel
    ) :
        FlowCollector<Long?> {
        override suspend fun emit(value: Long?) {
            applyTomato(value)
        }

        private suspend fun applyTomato(value: Long?) {
            if (value != null && value > 0) {
                // If there is no such record, the form keeps its current values.
                val tomato = viewModel.tomatoRepository.getTomato(value) ?: return
                viewModel.startTime.value = tomato.startTime?.time
                viewModel.endTime.value = tomato.endTime?.time
                val lastTime = tomato.lastTime ?: 0L
                val start = (tomato.startTime?.time ?: 0L)
                val end = tomato.endTime?.time ?: 0L

                // init duration
                val maxDur = if (lastTime <= 0) max(0L, end - start) else lastTime

                // When start and end are equal or both missing, this value falls back to 24 hours.
                val intervalDuration = (tomato.endTime?.time ?: 0L) - (tomato.startTime?.time ?: 0L)
                val initInterval =
                    if (intervalDuration == 0L) TimeUnits.hoursToMillis(24L) else intervalDuration

                viewModel.duration.value = DurationState(maxDur, initInterval)

                viewModel.task.value = viewModel.taskRepository.getTaskById(tomato.taskModelId ?: 0L)
            }
        }
    }

    /**
     * Null or non-positive ids are ignored, so a loaded id cannot be reset here.
     */
    fun updateRecordId(recordId: Long?) {
        if (recordId == null || recordId <= 0) {
            return
        }

        this.recordId.value = recordId
    }

    fun updateDuration(duration: Long?) {
        LogUtils.d("updateDuration: ${duration}")
        // duration is minute
        this.duration.value =
            this.duration.value.copy(duration = (duration ?: 0L) * TimeUnits.minutesToMillis(1))
        val st = startTime.value ?: 0L
        val et = endTime.value ?: 0L

        // With no times set yet, the range ends now and starts one duration earlier.
        if (et == 0L && st == 0L) {
            // init
            val now = System.currentTimeMillis()
            endTime.value = now
            startTime.value = now - (duration ?: 0L) * TimeUnits.minutesToMillis(1)
        } else if (duration != null && duration >= 1) {
            // Stretches end when the range is too short, e.g. 10:00 to 10:20 with 25 minutes gives
            // an end of 10:25.
            if (et - st < duration * TimeUnits.minutesToMillis(1)) {
                endTime.value = st + duration * TimeUnits.minutesToMillis(1)
            } else if (st == 0L && et != 0L) {
                startTime.value = et - duration * TimeUnits.minutesToMillis(1)
            }
        }
    }

    fun updateEndTime(endTime: Long?) {
        LogUtils.d("updateEndTime: ${endTime}")
        this.endTime.value = endTime

        this.normalizeTimes()
    }

    /**
     * Called after every start or end change; it keeps end after start and derives duration from
     * the range.
     */
    fun normalizeTimes() {
        val st = this.startTime.value ?: 0L
        val et = this.endTime.value ?: 0L
        val durationState = this.getDuration()

        // endTime 设定值不应该小于等于 startTime
        when {
            // This also covers both times being unset; in that case end becomes 0 instead of null.
            et <= st -> {
                this.duration.value = durationState.copy(0L, TimeUnits.hoursToMillis(24L))
                this.endTime.value = st + 0
            }

            // A duration that is already set is kept, e.g. 10:00 to 10:30 with duration 0 gives 30
            // minutes for both values.
            st > 0 -> {
                val duration = if (durationState.duration != 0L) durationState.duration else et - st
                this.duration.value = durationState.copy(duration, et - st)
            }

            // Start is unset but end is set, so start is placed one duration before end.
            this.durationFlow.value.duration > 0 -> {
                this.startTime.value =
                    et - this.durationFlow.value.duration
            }
        }
    }

    fun updateStartTime(startTime: Long?) {
        LogUtils.d("updateStartTime: ${startTime}")
        this.startTime.value = startTime
        this.normalizeTimes()
    }

    /**
     * Null clears the task at once; any other id is looked up asynchronously.
     */
    fun updateTask(taskModelId: Long?) {
        LogUtils.d("updateTask: ${taskFlow}")
        if (taskModelId == null) {
            this.task.value = null
            return
        }
        scope().launch {
            val task = taskRepository.getTaskById(taskModelId)
            this@AddPomodoroRecordViewModel.task.value = task
        }
    }

    fun addOrEdit() {
        scope().launch {
            // 如果已在保存，取消本次保存
            if (saveJob?.isActive == true) return@launch

            // Recording this job makes a second call during a running save stop at the check
            // above.
            saveJob = coroutineContext.job

            val task = taskFlow.value
            val startTime = startTimeFlow.value ?: 0L
            val endTime = endTimeFlow.value ?: 0L
            val duration = durationFlow.value.duration

            // Exactly one minute (60000 ms) is also rejected, and nothing is saved.
            if (duration <= TimeUnits.minutesToMillis(1)) {
                scope().launch {
                    emitEvent(UiEvent.Toast(R.string.add_pomodoro_record_duration_too_short))
                }
                return@launch
            }

            // Missing times go in as 0; the record id is -1 for a new record.
            val r = tomatoRepository.insertRecord(
                task?.id, startTime, endTime, duration,
                true, this@AddPomodoroRecordViewModel.recordIdFlow.value
            )
            // Finish is emitted only after a collector has taken the result, because send waits on
            // the rendezvous channel.
            scope().launch {
                messageChannel.send(r)
                emitEvent(UiEvent.Finish)
            }
        }

    }
}
