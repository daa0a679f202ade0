/*
 * Runs the pomodoro screen. It shows a countdown ring for the work, short-break and long-break
 * phases and an alternate count-up timer, and lets the user start, pause, reset, skip or finish
 * either one. Countdowns run in CountDownTimerService and the count-up runs in
 * PositiveTimerService. The activity learns of their progress through local broadcasts and redraws
 * its views from them. State is shared through the static pomodoroMode, main-preference keys such
 * as lastPauseTime, POMO_TASK_ID and isLastTimeSkip, TomatoStats for the count-up timer, and the
 * view model that holds the extra-time job. onCreate must build the receivers before onStart
 * registers them.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ToggleButton

import androidx.activity.viewModels
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.snackbar.Snackbar
import com.huawei.agconnect.apms.instrument.AppInstrumentation
import com.huawei.agconnect.apms.instrument.Instrumented
import com.huawei.agconnect.apms.instrument.TraceManager

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_pomodoro_main.*
import kotlinx.android.synthetic.main.mode_selected_dialog.view.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.job

import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity
import net.galmetec.lifeup.models.TomatoModel
import net.galmetec.lifeup.mvp.ui.activity.PomodoroRecordActivity
import net.galmetec.lifeup.ui.mvvm.pomodoro.receiver.local.PositiveTimerBroadcastReceiver
import net.galmetec.lifeup.ui.mvvm.pomodoro.settings.PomodoroSettingsActivity
import net.galmetec.lifeup.ui.mvvm.pomodoro.view.TimerView
import net.galmetec.lifeup.view.dialog.CommonHintDialog
import net.galmetec.lifeup.view.task.TaskItemSelectBottomSheetDialog

import unnamed.UserAchievementManager as AchievementEvents
import unnamed.AchievementManager
import unnamed.VibrateController as AlarmController
import unnamed.AppDebug
import unnamed.AppLogger
import unnamed.AppSettingsHolder
import unnamed.AppUtils
import unnamed.CounterSource
import unnamed.TomatoRepositoryImpl
import unnamed.TimeUtils as DateFormatter
import com.afollestad.materialdialogs.MaterialDialog as DialogBox
import unnamed.FeatureFlags2
import unnamed.HintManager as FlagStore
import com.getkeepsafe.taptargetview.TapTargetSequence as GuideSequence
import com.getkeepsafe.taptargetview.TapTarget as GuideTarget
import unnamed.PomodoroNotifications
import unnamed.PomodoroPrefs
import unnamed.PositiveTimerHint
import unnamed.Prefs
import unnamed.SkillRewardDialog
import unnamed.PomodoroHelper as TimerActions
import unnamed.PomodoroHelper as TimerStarter
import unnamed.ToDoServiceImpl
import unnamed.ErrorHandler
import unnamed.TomatoStats
import unnamed.applyHintStyle
import com.afollestad.materialdialogs.checkbox.checkBoxPrompt
import unnamed.createTapTarget
import unnamed.fadeIn
import unnamed.fadeInIfNotVisible
import unnamed.fadeOut
import unnamed.gone
import unnamed.invisible
import com.afollestad.materialdialogs.callbacks.onDismiss
import unnamed.showToast
import unnamed.visible

/**
 * Handles clicks for all main controls itself. It also listens to the main preferences, so that
 * changing any phase duration reloads the durations and recreates the screen.
 */
@Instrumented
class PomodoroMainActivity : BaseActivity(), View.OnClickListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Held in the companion, so the value outlives any one instance. It is reloaded from
     * PomodoroPrefs.getCount in onStart, in onClick, in refreshModeAndTasks and after each stop or
     * complete broadcast, so every reader sees the last stored phase.
     */
    companion object {
        /**
         * 0:work
         * 1:short break
         * 2:long break
         **/
        var pomodoroMode: Int? = null
    }

    /**
     * These four receivers are assigned in onCreate and registered in onStart. Touching them
     * before onCreate has run would throw, because they are lateinit.
     */
    lateinit var stoppedBroadcastReceiver: BroadcastReceiver
    lateinit var countDownReceiver: BroadcastReceiver
    lateinit var completedBroadcastReceiver: BroadcastReceiver
    lateinit var startBroadcastReceiver: BroadcastReceiver

    /**
     * Looked up in onCreate. They stay null if the layout lacks the ids, which is why their
     * listener calls use safe calls.
     */
    private var settingsImageView: ImageView? = null
    private var finishImageView: ImageView? = null


    /**
     * Durations of phases 0, 1 and 2 in milliseconds, filled by loadDurations. They stay zero
     * until onCreate runs it.
     */
    private var workMillis: Long = 0
    private var shortBreakMillis: Long = 0
    private var longBreakMillis: Long = 0

    /**
     * Rebuilt by createModeDialog in onCreate, in onResume and after each stop or complete
     * broadcast. The previous instance is cancelled before the new one is made.
     */
    private var modeDialog: AlertDialog? = null
    /**
     * Holds the countdown value from the latest countdown broadcast (countDownInMilli cut to Int)
     * or the restored lastPauseTime. Zero means no countdown is under way, and the skip button
     * then skips without asking.
     */
    private var remainingSeconds: Int = 0
    /**
     * Mirrors whether FLAG_KEEP_SCREEN_ON is currently set, so that setKeepScreenOn only touches
     * the window when the wanted state changes.
     */
    private var keepScreenOn = false

    private var timerView: TimerView? = null

    /**
     * Lazy because findViewById only works after setContentView has run in onCreate.
     */
    private val timerButton: ToggleButton by lazy { findViewById<ToggleButton>(R.id.timer_button_main) }
    /**
     * Main preferences instance. It is handed to PomodoroPrefs and TimerActions, and it is
     * observed for duration changes between onCreate and onDestroy.
     */
    private val preferences: SharedPreferences = Prefs.getMainPrefs()
    private val taskRepository: ToDoServiceImpl =
        ToDoServiceImpl.getInstance()

    private val viewModel: PomodoroViewModel by viewModels()

    private val tomatoRepository: CounterSource = TomatoRepositoryImpl.getRepository()

    /**
     * Stored in the view model rather than the activity, so a running extra-time counter survives
     * the recreation caused by rotation or recreate().
     */
    private var extraTimeJob: Job?
        get() = viewModel.job
        set(value) {
            viewModel.job = value
        }

    /**
     * Loop condition of the extra-time ticker flow. Clearing it stops the counter after the delay
     * that is currently pending.
     */
    private var isExtraTimeActive: Boolean
        get() = viewModel.isRunning
        set(value) {
            viewModel.isRunning = value
        }

    /**
     * Syncs the play toggle with whether CountDownTimerService is running, resets the ring and
     * sets the phase label. It then refreshes the task line, the long-break hint and the
     * extra-time button.
     */
    private fun updateModeUi(mode: Int?) {
        timerButton.isChecked = isServiceRunning(CountDownTimerService::class.java)
        setKeepScreenOn(timerButton.isChecked)
        timerView?.reset()

        when {
            // Count-up mode wins over the phase: the label reads "running" and the long-break
            // hint's visibility is left as it is. A null or unknown mode leaves the label
            // unchanged.
            TomatoStats.isRunning() -> tv_pomo_type.text = getString(R.string.pomodoro_main_state_running)

            mode == 0 -> {
                tv_pomo_type.text = getString(R.string.pomodoro_main_state_concentration)
                tv_long_break_hint.visible()
            }

            mode == 1 -> {
                tv_pomo_type.text = getString(R.string.pomodoro_main_state_relax)
                tv_long_break_hint.visible()
            }

            // The long-break hint is hidden only in mode 2, because the user is already in the
            // long break; modes 0 and 1 show it.
            mode == 2 -> {
                tv_pomo_type.text = getString(R.string.pomodoro_main_state_long_relax)
                tv_long_break_hint.gone()
            }
        }


        refreshTaskDisplay()
        showLongBreakHint()
        checkExtraTime()
        timerButton.isChecked = timerButton.isChecked
    }

    /**
     * Offers an extra-time counter only in break modes 1 and 2, and only when count-up mode is
     * off. The last tomato record must also have ended recently and must not have been extended
     * already. Every rejected case hides the button through hideExtraTimeButton.
     */
    private fun checkExtraTime() {
        if (TomatoStats.isRunning()) {
            return
        }
        if (pomodoroMode != 2 && pomodoroMode != 1) {
            hideExtraTimeButton()
            return
        }


        // isLastTimeSkip is set on skip, on resuming a short break and on a start broadcast. In
        // those cases no extra time is offered.
        if (Prefs.getMainPrefs().getBoolean("isLastTimeSkip", false)) {
            hideExtraTimeButton()
            return
        }

        val lastRecord = tomatoRepository.getLatestRecord()

        val endTime = lastRecord?.endTime?.time
        val currentTime = System.currentTimeMillis()
        // Inclusive window from the record's end to endTime plus DateFormatter.periodMillis(9). A
        // clock earlier than endTime falls outside the window, so the elapsed time shown on the
        // button never starts negative.
        if (lastRecord != null && endTime != null && currentTime in endTime..(endTime + DateFormatter.periodMillis(
                9
            ))
        ) {
            // The record counts as not yet extended when its id differs from the repository's last
            // updated id and its lastTime is null or 0.
            if (lastRecord.id != tomatoRepository.getLastUpdateRecordId() && (lastRecord.lastTime ?: 0) == 0L) {

                btn_extra_time.fadeInIfNotVisible()
                isExtraTimeActive = true
                launchExtraTimeFlow(endTime, lastRecord, currentTime)
                return
            }
        }

        hideExtraTimeButton()

    }

    /**
     * Starts the ticking "+m:ss" counter and the button's confirmation dialog. launchWhenResumed
     * suspends the body while the activity is not resumed, and lifecycleScope cancels it on
     * destroy.
     */
    private fun launchExtraTimeFlow(
        endTime: Long,
        lastRecord: TomatoModel,
        sysCurrentTime: Long
    ) {
        lifecycleScope.launchWhenResumed {

            // Only one extra time counter may run at a time
            if (extraTimeJob?.isActive == true) {
                extraTimeJob?.cancelAndJoin()
            }
            // The coroutine's own job is saved so that the next call can cancel this counter
            // before starting its own.
            extraTimeJob = coroutineContext.job

            // The tap-target guide for the extra-time button is wrapped in FlagStore.runOnce with
            // its own key.
            FlagStore.runOnce("keyPomodoroExtraTime") {
                GuideSequence(this@PomodoroMainActivity).apply {
                    targets(
                        GuideTarget.forView(
                            btn_extra_time,
                            getString(R.string.pomodoro_hint_extra_time),
                            getString(R.string.pomodoro_hint_extra_time_desc)
                        ).also { applyHintStyle(it) }
                    )
                    start()
                }
            }

            // The listener is replaced on each launch. It converts time past the record's end into
            // whole work periods by integer division: 55 minutes past the end with a 25-minute
            // work phase gives 2.
            btn_extra_time.setOnClickListener { view ->
                val expectedTomatoesCount = (System.currentTimeMillis() - endTime) / workMillis

                DialogBox(this@PomodoroMainActivity).apply {
                    title(R.string.pomodoro_extra_time_dialog_title)
                    message(text = getString(R.string.pomodoro_extra_time_dialog_content, expectedTomatoesCount))
                    // Confirming stops the ticker and writes the count into the latest record. It
                    // passes sysCurrentTime, the time captured when the counter was launched, not
                    // the time of the click.
                    positiveButton(R.string.dialog_ok) {
                        isExtraTimeActive = false
                        tomatoRepository.updateLatestRecord(lastRecord, sysCurrentTime, expectedTomatoesCount.toInt())

                        view.fadeOut()
                        refreshTaskDisplay()
                    }
                    negativeButton(R.string.dialog_cancel)
                    show()
                }
            }
            // Emits the current time, then waits one second, for as long as isExtraTimeActive
            // stays true. The flag is checked only between delays.
            flow {
                while (isExtraTimeActive) {
                    emit(System.currentTimeMillis())
                    delay(DateFormatter.secondsToMillis(1))
                }
            }.collect {
                // Minutes are not wrapped at 60, and seconds are taken mod 60 with zero padding.
                // For example, 125000 ms past endTime shows "+2:05".
                btn_extra_time.text = "+" + (it - endTime) / DateFormatter.minutesToMillis(1) + ":" + "%02d".format(((it - endTime) / DateFormatter.secondsToMillis(
                    1
                )) % 60)
                // A button that has become GONE is switched to INVISIBLE and has its flag cleared,
                // which ends this loop.
                if (btn_extra_time.visibility == View.GONE) {
                    hideExtraTimeButton()
                }
            }
        }
    }

    /**
     * Formats milliseconds as minutes and seconds, with minutes not wrapped at 60: 3723000 ms
     * shows "62:03". The count-up timer also uses this for its elapsed time.
     */
    private fun showRemainingTime(timeInMilli: Long) {
        tv_timer.text = String.format(
            "%02d:%02d",
            timeInMilli / DateFormatter.minutesToMillis(1),
            (timeInMilli / DateFormatter.secondsToMillis(1)) % 60
        )
    }

    private fun showPomodoroBackgroundHint() {
        // The snackbar appears only when consumeReminderFlag returns true. Duration 0 equals
        // Snackbar.LENGTH_LONG, and its action opens the locale-specific background-running guide.
        if (tomatoRepository.consumeReminderFlag()) {
            Snackbar.make(root_layout, R.string.pomodoro_main_keep_running_hint, 0)
                .setAction(R.string.help_text) { openBackgroundGuide(it) }
                .show()
        }
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the window. Repeated calls with the same value are
     * ignored thanks to the cached keepScreenOn.
     */
    private fun setKeepScreenOn(keepOn: Boolean) {
        if (keepScreenOn == keepOn) return
        keepScreenOn = keepOn
        if (keepOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * 恢复上次暂停的状态信息
     */
    private fun restoreLastPause() {
        // lastPauseTime holds remainingSeconds saved when a countdown was paused. If a countdown
        // service is running, the saved value no longer applies and is cleared. Otherwise it is
        // drawn as a stopped ring, but only if it does not exceed the current phase's total:
        // 600000 of 1500000 is shown, while 2000000 is ignored.
        val lastPauseTime = Prefs.getMainPrefs().getInt("lastPauseTime", 0)
        if (lastPauseTime > 0) {
            if (isServiceRunning(CountDownTimerService::class.java)) {
                val editor = Prefs.getMainPrefs().edit()
                editor.putInt("lastPauseTime", 0)
                editor.apply()
            } else {
                val totalTime = getTotalTimeForMode()
                if (lastPauseTime <= totalTime) {
                    remainingSeconds = lastPauseTime
                    setTimerState(TimerView.State.STOPPED, totalTime, lastPauseTime.toLong())
                }
            }
        }
    }

    private fun showPomodoroGuide() {
        // The flag is written before the guide is shown, so the guide appears on the first resume
        // only, even if the user leaves midway.
        if (!Prefs.getPomodoroPrefs().getBoolean("isShowPomodoroGuide", false)) {
            val editor = Prefs.getPomodoroPrefs().edit()
            editor.putBoolean("isShowPomodoroGuide", true)
            editor.apply()
            showTapTargetGuide()
        }
    }

    /**
     * Passes the same value as both total and progress to TimerView.stop, drawing the stopped ring
     * for a full phase of that length.
     */
    private fun setTimerProgress(total: Long) {
        timerView?.stop(total.toInt(), total.toInt())
    }

    /**
     * 恢复正在计时状态
     */
    private fun resumeTimerIfRunning() {
        // Only acts in count-up mode. If the service is alive, it just restores the toggle and the
        // screen flag. If the service is gone, it either stops counting or restarts the service
        // with the missed time added.
        if (TomatoStats.isRunning()) {
            if (isServiceRunning(PositiveTimerService::class.java)) {
                timerButton.isChecked = true
                setKeepScreenOn(true)
            } else {
                val currentTime = System.currentTimeMillis()
                // Gives up when counting was off or the clock is now earlier than the last tick.
                // Otherwise, the time since the last tick is added: elapsed 300000 with the last
                // tick 120000 ms ago becomes 420000.
                if (!TomatoStats.isCounting() || currentTime < TomatoStats.getLastTickTime()) {
                    stopPositiveTimer()
                } else {
                    TomatoStats.setElapsed(
                        TomatoStats.getElapsed() + (currentTime - TomatoStats.getLastTickTime())
                    )
                    timerButton.isChecked = true
                    PositiveTimerService.startTimer(this, getCurrentTaskId())
                }
            }
        }
    }

    /**
     * 显示引导
     */
    private fun showTapTargetGuide() {
        // Guide order is: total count, reset, play/pause with a transparent target, then skip.
        GuideSequence(this).apply {
            targets(
                createTapTarget(
                    cl_total_count,
                    getString(R.string.pomodoro_tap_target_tomatoes_count_title),
                    getString(R.string.pomodoro_history_desc)
                ),
                createTapTarget(
                    stop_imageview_main,
                    getString(R.string.pomodoro_tap_target_tomatoes_reset)
                ),
                createTapTarget(
                    timer_button_main,
                    getString(R.string.pomodoro_tap_target_tomatoes_play_pause)
                ).apply { transparentTarget(true) },
                createTapTarget(
                    finish_imageview_main,
                    getString(R.string.pomodoro_tap_target_tomatoes_skip)
                )
            )
            start()
        }
    }

    /**
     * 番茄钟模式选择弹窗
     */
    @SuppressLint("InflateParams")
    private fun createModeDialog(): AlertDialog {
        // Any earlier dialog is cancelled so that only one mode dialog exists. The layout is
        // inflated with the application context.
        modeDialog?.cancel()
        val conentView = View.inflate(applicationContext, R.layout.mode_selected_dialog, null)

        val firstMode = conentView.btn_first_mode
        val secondMode = conentView.btn_second_mode
        val dialogCancel = conentView.btn_dialog_cancel

        // Mode 1 puts the relax label first and mode 2 puts the working label first. Other modes
        // keep the layout's own labels. onModeSelected acts on the label text, so each button's
        // effect follows its label, not its position.
        when (pomodoroMode) {
            1 -> {
                firstMode.setText(R.string.relax_text)
                secondMode.setText(R.string.pomodoro_is_working)
            }
            2 -> {
                firstMode.setText(R.string.pomodoro_is_working)
                secondMode.setText(R.string.relax_text)
            }
        }

        firstMode.setOnClickListener { view ->
            onModeFirstClick(firstMode, view)
        }

        secondMode.setOnClickListener { view ->
            onModeSecondClick(secondMode, view)
        }

        dialogCancel.setOnClickListener { view ->
            onModeDialogCancelClick(view)
        }

        val builder = AlertDialog.Builder(this)

        builder.setView(conentView)
        // Not cancelable, so only the dialog's own buttons can close it.
        builder.setCancelable(false)
        return builder.create()
    }

    private fun prepareModeDialog() {
    }

    /**
     * 无任务提示
     */
    private fun showNoTaskHint() {
        tv_task_selection.text = getString(R.string.pomodoro_main_no_task_hint)
    }

    /**
     * 显示任务选择弹窗
     */
    private fun showTaskSelectionDialog() =
        TaskItemSelectBottomSheetDialog(
            this,
            this,
            this
        ).getDialog({ index, _ ->
            taskRepository.getTaskById(index)?.let {
                // A selected task stores its id and content. If the id no longer resolves to a
                // task, the selection is ignored and nothing is written.
                val editor = Prefs.getMainPrefs().edit()
                editor.putLong("POMO_TASK_ID", index)
                editor.putString("POMO_TASK_MESSAGE", it.content)
                editor.apply()
                refreshTaskDisplay()
            }
        }) {

            // The second callback clears the task. Id 0 is what refreshTaskDisplay treats as "no
            // task".
            val editor = Prefs.getMainPrefs().edit()
            editor.putLong("POMO_TASK_ID", 0)
            editor.putString("POMO_TASK_MESSAGE", "")
            editor.apply()
            refreshTaskDisplay()

        }.show()

    /**
     * 番茄钟统计弹窗
     */
    private fun showTotalTomatoDialog() {
        // Launched only once the activity is resumed. Dismissing the dialog refreshes the task
        // line and totals, since exchanges inside it may change the counts.
        lifecycleScope.launchWhenResumed {

            SkillRewardDialog().createDialog(this@PomodoroMainActivity, tomatoRepository.getExchangedSkillModels())
                .apply {
                    onDismiss {
                        refreshTaskDisplay()
                    }
                }.show()

        }
    }

    /**
     * Matches the clicked label text. The working label stores count 2 and uses the long-break
     * length; the relax label stores count 1 and uses the short-break length. Any other text
     * leaves the count as it was and the length at 0.
     */
    private fun onModeSelected(s: String) {
        var newModeMillis: Long = 0
        when {
            s == getString(R.string.pomodoro_is_working) -> {
                PomodoroPrefs.setCount(preferences, applicationContext, 2)
                newModeMillis = longBreakMillis
            }
            s == getString(R.string.relax_text) -> {
                PomodoroPrefs.setCount(preferences, applicationContext, 1)
                newModeMillis = shortBreakMillis
            }
        }
        // The mode is re-read from preferences rather than set directly, so it reflects whatever
        // PomodoroPrefs.setCount stored.
        pomodoroMode = PomodoroPrefs.getCount(preferences, applicationContext)
        modeDialog?.cancel()

        // registerLocalReceivers unregisters first, so calling it again here does not register a
        // receiver twice.
        registerLocalReceivers()
        // A null stored mode returns here, before any timer is started.
        updateModeUi(pomodoroMode ?: return)

        TimerStarter.startTimer(newModeMillis, context = this)
        timerButton.isChecked = isServiceRunning(CountDownTimerService::class.java)
    }

    /**
     * 创建任务提示通知
     */
    private fun createTaskInformationNotification() =
        PendingIntent.getActivity(
            this, 0,
            Intent(
                this, PomodoroMainActivity::class.java
            ), 0
        ).let {
            NotificationCompat.Builder(this, "net.galmetec.lifeup.Pomodoro")
                .setSmallIcon(R.drawable.ic_launcher_notifaction)
                .setContentIntent(it)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setUsesChronometer(true)
                .also {
                    when (pomodoroMode) {
                        0 -> {
                            it.addAction(
                                PomodoroNotifications.buildAction(
                                    0,
                                    this
                                )
                            )
                                .setContentTitle(getString(R.string.start_working))
                                .setContentText(getString(R.string.start_working_desc))
                        }
                        1 -> {
                            it.addAction(
                                PomodoroNotifications.buildAction(
                                    1,
                                    this
                                )
                            )
                                .addAction(
                                    PomodoroNotifications.buildAction(
                                        2,
                                        this
                                    )
                                )
                                .setContentTitle(getString(R.string.start_resting))
                                .setContentText(getString(R.string.pomodoro_start_working_notification))
                        }
                        2 -> {
                            it.addAction(
                                PomodoroNotifications.buildAction(
                                    2,
                                    this
                                )
                            )
                                .addAction(
                                    PomodoroNotifications.buildAction(
                                        1,
                                        this
                                    )
                                )
                                .setContentTitle(getString(R.string.start_long_resting))
                                .setContentText(getString(R.string.pomodoro_start_working_notification))
                        }
                    }
                }

        }

    /**
     * Stops the count-up service and zeroes elapsed time, start time and the counting flag.
     * TomatoStats' running flag is left set, so the screen stays in count-up mode showing 00:00.
     */
    private fun stopTimerAndReset() {
        PositiveTimerService.stopTimer(this)
        timerButton.isChecked = false
        setKeepScreenOn(false)
        TomatoStats.setElapsed(0)
        TomatoStats.setStartTime(0)
        TomatoStats.setCounting(false)
        showRemainingTime(0)
        refreshTaskDisplay()
    }

    /**
     * 保持当前计时状态
     */
    private fun syncTimerRunningState(isRunning: Boolean) {
        // Applies the countdown's running state only while count-up mode is off, so a countdown
        // check cannot uncheck a running count-up toggle.
        if (!TomatoStats.isRunning()) {
            timerButton.isChecked = isRunning
            setKeepScreenOn(isRunning)
        }
    }

    /**
     * INVISIBLE keeps the button's layout space. Clearing the flag ends any ticking extra-time
     * loop.
     */
    private fun hideExtraTimeButton() {
        btn_extra_time.invisible()
        isExtraTimeActive = false
    }

    /**
     * All four receivers are removed from the same LocalBroadcastManager. Removing one that is not
     * registered has no effect.
     */
    private fun unregisterLocalReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stoppedBroadcastReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(countDownReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(completedBroadcastReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(startBroadcastReceiver)
    }

    private fun postTaskNotification() {
        // The notification is built every time but posted only when no countdown is running, that
        // is, while the next phase waits to be started. Id 10 is shared with
        // cancelTaskNotification.
        val builtNotification = createTaskInformationNotification().build()

        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.cancel(10)
        if (!isServiceRunning(CountDownTimerService::class.java)) {
            notificationManager.notify(10, builtNotification)
        }
    }

    /**
     * Shows the selected task and its tomato count, or the no-task hint, and always updates the
     * total count.
     */
    private fun refreshTaskDisplay() {
        val currentTaskId = getCurrentTaskId()
        if (currentTaskId == 0L) {
            showNoTaskHint()
            cl_count.invisible()
        } else {
            val taskModel = taskRepository.getTaskById(currentTaskId)
            // A task that is missing, marked deleted (isDeleteRecord 1) or in any status other
            // than 0 is dropped. Only POMO_TASK_ID is reset, and POMO_TASK_MESSAGE is kept.
            if (taskModel == null || taskModel.isDeleteRecord == 1 || taskModel.taskStatus != 0) {

                Prefs.getMainPrefs().edit {
                    putLong("POMO_TASK_ID", 0)
                }
                showNoTaskHint()
                cl_count.invisible()
            } else {
                val taskTimes = tomatoRepository.getTaskCompletion(currentTaskId)
                // Shows a whole number when the first decimal digit is zero: 3.0 shows "x3", 2.04
                // gives 20 % 10 = 0 and shows "x2", and 2.5 shows "x2.5".
                if ((10 * taskTimes).toInt() % 10 == 0) {
                    tv_tamoto_count.text = "x${taskTimes.toInt()}"
                } else {
                    tv_tamoto_count.text = "x$taskTimes"
                }
                tv_task_selection.text = taskModel.content
                cl_count.visible()
            }
        }
        tv_tamoto_total_count.text =
            getString(R.string.n_total_tomato, tomatoRepository.getTotalEarnedTomatoes())

        // Every refresh gives the achievement manager a chance to unlock tomato achievements.
        AchievementManager.notifyUnlock(AchievementEvents.EventType.TOMATO, null, null)
    }

    private fun showLongBreakHint() {
        // Inserts the configured long-break interval into the hint text.
        tv_long_break_hint.text =
            getString(R.string.pomodoro_main_hint, PomodoroPrefs.getLongBreakInterval(this))
    }

    /**
     * 更新圆环UI
     */
    private fun setTimerState(state: TimerView.State, total: Long, elapsed: Long) {
        // The ring is reset first. If elapsed is larger than total after both are cut to Int, it
        // stays reset. remainingSeconds is updated either way, and states other than the three
        // handled ones leave the ring reset.
        timerView?.reset()
        remainingSeconds = elapsed.toInt()
        if (elapsed.toInt() > total.toInt()) {
            return
        }
        when (state) {
            TimerView.State.STARTED -> timerView?.start(total.toInt(), elapsed.toInt())
            TimerView.State.PAUSED -> timerView?.pause(total.toInt(), elapsed.toInt())
            TimerView.State.STOPPED -> timerView?.stop(total.toInt(), elapsed.toInt())
            else -> {
                return
            }
        }
    }

    /**
     * Unknown or null modes give 0. restoreLastPause then never restores, since it needs a
     * positive saved value no larger than the total.
     */
    private fun getTotalTimeForMode(): Long = when {
        pomodoroMode == 0 -> workMillis
        pomodoroMode == 1 -> shortBreakMillis
        pomodoroMode == 2 -> longBreakMillis
        else -> 0
    }

    private fun getCurrentTaskId(): Long = Prefs.getMainPrefs().getLong("POMO_TASK_ID", 0)

    /**
     * Compares class names against ActivityManager.getRunningServices. On recent Android versions
     * that list holds only the caller's own services. A missing ActivityManager counts as not
     * running.
     */
    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (manager != null) {

            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name == service.service.className)
                    return true
            }
        }

        return false
    }

    private fun isPositiveTimerRunning(): Boolean =
        isServiceRunning(PositiveTimerService::class.java)

    /**
     * Stops the count-up service and the counting flag but keeps the elapsed time, so this works
     * as a pause.
     */
    private fun stopPositiveTimer() {
        PositiveTimerService.stopTimer(this)
        TomatoStats.setCounting(false)
    }

    private fun registerLocalReceivers() {
        // Unregistering first keeps each receiver registered once, even though onStart and
        // onModeSelected both call this.
        unregisterLocalReceivers()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(stoppedBroadcastReceiver, IntentFilter("net.galmetec.lifeup.stop.action"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(countDownReceiver, IntentFilter("net.galmetec.lifeup.countdown"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(completedBroadcastReceiver, IntentFilter("net.galmetec.lifeup.complete.action"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(startBroadcastReceiver, IntentFilter("net.galmetec.lifeup.start.action"))
    }

    /**
     * 切换番茄钟计数/正计时
     */
    private fun updateViewState(isTomatoRunning: Boolean, animate: Boolean = true) {
        updateModeUi(pomodoroMode)
        if (!animate) {
            applyViewState(isTomatoRunning)
            return
        }
        if (isTomatoRunning) {
            timerView?.fadeIn()
            tv_long_break_hint?.gone()
            btn_extra_time.invisible()
            tv_timer.fadeOut()
            fl_timer.fadeOut()
            // Without the service, the stored elapsed time is shown at once. With it running, the
            // count-up receiver keeps the text current and only the toggle is restored.
            if (!isServiceRunning(PositiveTimerService::class.java)) {
                showRemainingTime(TomatoStats.getElapsed())
            } else {
                timerButton.isChecked = true
            }
            // Entering count-up mode removes the "next phase" notification.
            cancelTaskNotification()
        } else {
            fl_timer.fadeIn()
            tv_timer.fadeIn()
            timerView?.fadeOut()
            tv_long_break_hint?.visible()
        }
    }

    // Same switch as updateViewState, without animations
    private fun applyViewState(isTomatoRunning: Boolean) {
        if (isTomatoRunning) {
            timerView?.gone()
            tv_long_break_hint?.gone()
            btn_extra_time.invisible()
            tv_timer.visible()
            fl_timer.visible()
            // Returns early when the count-up service is running and the text already holds a
            // value. Otherwise it shows the stored elapsed time.
            if (isServiceRunning(PositiveTimerService::class.java) && tv_timer.text.isNotEmpty()) {
                timerButton.isChecked = true
                return
            }
            showRemainingTime(TomatoStats.getElapsed())
        } else {
            fl_timer.invisible()
            tv_timer.invisible()
            timerView?.visible()
            tv_long_break_hint?.visible()
        }
    }

    /**
     * Uses id 10, the same id postTaskNotification posts under.
     */
    private fun cancelTaskNotification() = NotificationManagerCompat.from(this).cancel(10)

    private fun skipCurrentTomato() {
        // Clears the saved pause and sets isLastTimeSkip, so the extra-time counter is not offered
        // after a skip.
        val editor = Prefs.getMainPrefs().edit()
        editor.putInt("lastPauseTime", 0)
        editor.apply()

        val editor2 = Prefs.getMainPrefs().edit()
        editor2.putBoolean("isLastTimeSkip", true)
        editor2.apply()

        // Passes true and whether the toggle is currently unchecked. The ring and remainingSeconds
        // are then cleared locally.
        TimerActions.completePomodoro(this, true, !timerButton.isChecked)
        timerView?.reset()
        remainingSeconds = 0
    }

    /**
     * Clears the saved pause, cancels the pomodoro, draws a stopped ring at full work length and
     * stores count 0. It then reloads the mode and task display and, in count-up mode, also resets
     * the count-up timer.
     */
    private fun resetTimer() {

        val editor = Prefs.getMainPrefs().edit()
        editor.putInt("lastPauseTime", 0)
        editor.apply()
        remainingSeconds = 0
        TimerActions.cancelPomodoro(this, preferences)
        setTimerState(
            TimerView.State.STOPPED,
            workMillis,
            workMillis
        )
        PomodoroPrefs.setCount(preferences, this, 0)
        timerButton.isChecked = false
        setKeepScreenOn(false)
        refreshModeAndTasks()
        if (TomatoStats.isRunning()) {
            stopTimerAndReset()
        }
    }

    override fun onClick(view: View) {
        // Every click first cancels any running vibration and re-reads the stored mode, so each
        // branch acts on the current phase.
        AlarmController.cancelVibration()
        pomodoroMode = PomodoroPrefs.getCount(preferences, this@PomodoroMainActivity)
        when (view.id) {
            R.id.tv_task_selection -> {
                // Changing the task is blocked only while a work countdown is running; during
                // breaks it is always allowed.
                if (pomodoroMode == 0 && isServiceRunning(CountDownTimerService::class.java)) {
                    ErrorHandler.showMessage(this, getString(R.string.pomodoro_change_task_when_timer_counting))
                } else {
                    showTaskSelectionDialog()
                }


            }
            R.id.cl_total_count -> showTotalTomatoDialog()
            R.id.iv_close -> onBackPressed()
            R.id.stop_imageview_main -> {
                // Asks for confirmation only when count-up mode has at least 10 seconds elapsed.
                // Otherwise the reset happens at once.
                if (TomatoStats.isRunning() && TomatoStats.getElapsed() >= DateFormatter.secondsToMillis(
                        10
                    )
                ) {
                    DialogBox(this).apply {
                        title(R.string.pomodoro_confirm_reset_title)
                        message(R.string.pomodoro_confirm_reset_content)
                        positiveButton(R.string.dialog_confirm) {
                            resetTimer()
                        }
                        negativeButton(R.string.dialog_cancel)
                        show()
                    }
                } else {
                    resetTimer()
                }

            }
            R.id.settingsImageView -> startActivity(
                Intent(
                    this,
                    PomodoroSettingsActivity::class.java
                )
            )
            R.id.finish_imageview_main -> {
                if (TomatoStats.isRunning()) {
                    // Finishing a count-up saves it as an abandoned record. The reward follows the
                    // checkbox, which starts checked, and a toast appears only for a positive
                    // reward.
                    DialogBox(this).apply {
                        title(R.string.pomo_finish_dialog_title)
                        message(
                            text = getString(
                                R.string.pomo_finish_dialog_content,
                                tomatoRepository.getCompletedTomatoCount()
                            )
                        )
                        var isReceiveReward = true
                        checkBoxPrompt(R.string.pomo_finish_dialog_check_box, isCheckedDefault = true) {
                            isReceiveReward = it
                        }
                        positiveButton(R.string.dialog_done) {
                            val reward = tomatoRepository.saveAbandonedRecord(isReceiveReward)
                            if (reward > 0) {
                                showToast(getString(R.string.toast_tomato_earned, reward))
                            }
                            stopTimerAndReset()
                        }
                        negativeButton(R.string.dialog_cancel)
                        show()
                    }
                } else {
                    // Outside work mode, or when no countdown value is held, the skip happens
                    // without a dialog.
                    if (pomodoroMode != 0 || remainingSeconds == 0) {
                        skipCurrentTomato()
                        return
                    }
                    DialogBox(this).apply {
                        title(R.string.skip_tomato_hint_title)
                        message(R.string.skip_tomato_hint_content)
                        positiveButton(R.string.confirm_to_skip) {
                            skipCurrentTomato()
                        }
                        negativeButton(R.string.dialog_cancel)
                        show()
                    }
                }

            }
            R.id.timer_button_main_click_area -> {
                // The toggle is flipped first. From here on, checked means start or resume, and
                // unchecked means pause.
                findViewById<ToggleButton>(R.id.timer_button_main).toggle()
                if (timerButton.isChecked) {
                    setKeepScreenOn(true)
                }
                if (TomatoStats.isRunning()) {
                    if (timerButton.isChecked) {
                        // The start time is set only when it is 0, so resuming a paused count-up
                        // keeps the original start. stopTimerAndReset sets it back to 0.
                        if (TomatoStats.getStartTime() == 0L) {
                            TomatoStats.setStartTime(System.currentTimeMillis())
                        }

                        PositiveTimerService.startTimer(this, getCurrentTaskId())
                        resumeTimerIfRunning()

                    } else {
                        stopPositiveTimer()
                    }
                } else if (pomodoroMode == 0) {
                    if (!timerButton.isChecked) {
                        val editor = Prefs.getMainPrefs().edit()
                        // Pausing saves remainingSeconds to lastPauseTime, which restoreLastPause
                        // reads to redraw the ring later.
                        editor.putInt("lastPauseTime", remainingSeconds)
                        editor.apply()
                        TimerActions.pauseTimer(this, preferences, 0)
                        timerView?.reset()

                        // Takes the service's recorded start time, or the repository's rough start
                        // time when the service holds 0. A record is added only if that start lies
                        // before now.
                        val pauseMillis = CountDownTimerService.startTime.let {
                            if (it == 0L) tomatoRepository.getRoughStartTime() else it
                        }
                        val currentTime = System.currentTimeMillis()
                        if (currentTime > pauseMillis) {
                            TomatoRepositoryImpl.getRepository().addAbandonedRecord(getCurrentTaskId(), pauseMillis, currentTime)
                        }
                    } else {
                        // Resuming clears the saved pause and continues the phase from
                        // remainingSeconds.
                        val editor = Prefs.getMainPrefs().edit()
                        editor.putInt("lastPauseTime", 0)
                        editor.apply()
                        TimerStarter.resumeTimer(workMillis, remainingSeconds, this)
                    }
                } else if (pomodoroMode == 1) {
                    if (!timerButton.isChecked) {
                        val editor = Prefs.getMainPrefs().edit()
                        editor.putInt("lastPauseTime", remainingSeconds)
                        editor.apply()
                        TimerActions.pauseTimer(this, preferences, 1)
                        timerView?.reset()
                    } else {
                        val editor = Prefs.getMainPrefs().edit()
                        editor.putInt("lastPauseTime", 0)
                        editor.apply()
                        TimerStarter.resumeTimer(shortBreakMillis, remainingSeconds, this)
                        // Resuming a short break also sets isLastTimeSkip and hides the extra-time
                        // counter. Resuming a long break does not.
                        val editor2 = Prefs.getMainPrefs().edit()
                        editor2.putBoolean("isLastTimeSkip", true)
                        editor2.apply()

                        hideExtraTimeButton()
                    }
                } else if (pomodoroMode == 2) {
                    if (!timerButton.isChecked) {
                        val editor = Prefs.getMainPrefs().edit()
                        editor.putInt("lastPauseTime", remainingSeconds)
                        editor.apply()
                        TimerActions.pauseTimer(this, preferences, 2)
                        timerView?.reset()
                    } else {
                        val editor = Prefs.getMainPrefs().edit()
                        editor.putInt("lastPauseTime", 0)
                        editor.apply()
                        TimerStarter.resumeTimer(longBreakMillis, remainingSeconds, this)
                    }
                }
            }
        }
    }

    /**
     * Order matters here. Views are bound only after setContentView, and receivers are built
     * before onStart registers them. Durations load before the mode UI and dialog use them, and
     * restoreLastPause runs after setTimerProgress so a saved pause replaces the full ring.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        TraceManager.startActivityTrace(PomodoroMainActivity::class.java.name)
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_pomodoro_main)

        // Registered through a WeakReference, so the registry does not keep a destroyed activity
        // reachable.
        net.galmetec.lifeup.application.ActivityManager.registerPomodoroMainActivity(WeakReference(this))
        settingsImageView = findViewById(R.id.settingsImageView)
        finishImageView = findViewById(R.id.finish_imageview_main)
        timerView = findViewById(R.id.timer_view_main)

        settingsImageView?.setOnClickListener(this)
        findViewById<ImageView>(R.id.timer_button_main_click_area)?.setOnClickListener(this)
        finishImageView?.setOnClickListener(this)
        findViewById<ImageView>(R.id.stop_imageview_main)?.setOnClickListener(this)
        findViewById<ImageButton>(R.id.iv_close)?.setOnClickListener(this)
        tv_task_selection.setOnClickListener(this)
        cl_total_count.setOnClickListener(this)

        ib_screen_rotation.setOnClickListener {
            // Any orientation other than landscape switches to landscape, and landscape switches
            // to portrait.
            requestedOrientation = if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        // Switching between countdown and count-up is refused while either timer service runs. The
        // count-up hint is shown on entering count-up mode, then the flag is flipped and the
        // layout is redrawn with animation.
        ib_timer_mode.setOnClickListener {
            if (isServiceRunning(CountDownTimerService::class.java)) {
                showToast(R.string.pomo_change_mode_countdown_running)
                return@setOnClickListener
            }
            if (isPositiveTimerRunning()) {
                showToast(R.string.pomo_change_mode_running)
                return@setOnClickListener
            }

            val isTomatoRunning = TomatoStats.isRunning()

            if (!isTomatoRunning) {
                PositiveTimerHint().show(this, this)
            }

            TomatoStats.setRunning(!isTomatoRunning)
            updateViewState(TomatoStats.isRunning())
        }
        stat_imageview_main.setOnClickListener {
            val intent = Intent(this, PomodoroRecordActivity::class.java)
            startActivity(
                intent
            )
        }

        // Restores the toggle and screen flag from whether a countdown is already running.
        syncTimerRunningState(isServiceRunning(CountDownTimerService::class.java))

        AppUtils.setTransparentStatusBar(this)
        AppUtils.setLightStatusBar(this, !FeatureFlags2.isDarkModeActive(applicationContext))
        // Stop and complete broadcasts are handled the same way, through refreshAfterReceive.
        stoppedBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                refreshAfterReceive(context)
            }
        }
        countDownReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.extras != null) {
                    // Missing extras keys read as 0. Each tick redraws the ring as started and
                    // updates remainingSeconds.
                    setTimerState(
                        TimerView.State.STARTED,
                        intent.extras?.getLong("totalTimeInMilli", 0) ?: 0,
                        intent.extras?.getLong("countDownInMilli", 0) ?: 0
                    )
                }
            }
        }
        completedBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                refreshAfterReceive(context)
            }
        }
        // A start broadcast is handled like a skip: the toggle is checked and the screen is kept
        // on. The mode dialog is dismissed, isLastTimeSkip is set and extra time is hidden, with
        // any exception logged.
        startBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                skipTomatoAndDismissDialog()

            }
        }

        // Count-up ticks update the text only while the toggle is checked.
        PositiveTimerBroadcastReceiver(this, IntentFilter("net.galmetec.lifeup.positive.timer")) { millisUntilFinished ->
            if (timerButton.isChecked) {
                showRemainingTime(millisUntilFinished)
            }
        }
        loadDurations()
        refreshModeAndTasks()
        modeDialog = createModeDialog()
        prepareModeDialog()
        preferences.registerOnSharedPreferenceChangeListener(this)
        // Draws the ring for the full length of the stored current phase.
        setTimerProgress(
            PomodoroPrefs.getPhaseDuration(
                preferences,
                this,
                PomodoroPrefs.getCount(preferences, this)
            )
        )
        restoreLastPause()
        updateViewState(TomatoStats.isRunning(), false)

        AppInstrumentation.onActivityCreateEnd()
    }

    /**
     * Runs after a countdown stops or completes. It clears the remaining time, re-reads the mode,
     * rebuilds the mode dialog, posts the next-phase notification and redraws a full ring for the
     * new phase.
     */
    private fun refreshAfterReceive(context: Context) {
        remainingSeconds = 0
        pomodoroMode = PomodoroPrefs.getCount(preferences, applicationContext)
        updateModeUi(pomodoroMode)
        modeDialog = createModeDialog()
        prepareModeDialog()
        postTaskNotification()
        setTimerProgress(PomodoroPrefs.getPhaseDuration(preferences, context, pomodoroMode))
        // first time
        if (Prefs.getPomodoroPrefs().getBoolean("keyPomodoroSoundEffectHint", true)) {
            // The flag is cleared before the sound-effect hint is shown, so it appears once.
            val editor = Prefs.getPomodoroPrefs().edit()
            editor.putBoolean("keyPomodoroSoundEffectHint", false)
            editor.apply()
            CommonHintDialog(
                this,
                this,
                listOf(
                    CommonHintDialog.HintItem(
                        R.drawable.img_sound_effect,
                        R.string.pomodoro_sound_effect_hint_title,
                        R.string.pomodoro_sound_effect_hint_content
                    )
                )
            ).show()
        }
        // Skipped while a counter is already ticking, so an active extra-time counter is not
        // restarted.
        if (!isExtraTimeActive) {
            checkExtraTime()
        }
    }


    override fun onDestroy() {
        // Receivers stay registered from onStart until here, so broadcasts still arrive while the
        // activity is stopped.
        preferences.unregisterOnSharedPreferenceChangeListener(this)
        unregisterLocalReceivers()
        super.onDestroy()
    }

    override fun onPause() {
        // The keep-screen-on flag is cleared whenever the screen leaves the foreground. onResume
        // sets it again only if a countdown runs.
        setKeepScreenOn(false)
        super.onPause()
    }

    override fun onResume() {
        AppInstrumentation.onActivityResumeBegin(PomodoroMainActivity::class.java.name)
        if (isServiceRunning(CountDownTimerService::class.java)) {
            setKeepScreenOn(true)
        }
        modeDialog = createModeDialog()
        prepareModeDialog()
        super.onResume()
        AlarmController.cancelVibration()
        // Order on resume: guide, background hint, extra-time check, count-up recovery, then an
        // unanimated layout for the current mode.
        showPomodoroGuide()
        showPomodoroBackgroundHint()
        checkExtraTime()
        resumeTimerIfRunning()

        updateViewState(TomatoStats.isRunning(), false)
        AppInstrumentation.onActivityResumeEnd()
    }

    /**
     * 跳过番茄钟
     */
    private fun skipTomatoAndDismissDialog() {
        timerButton.isChecked = true
        setKeepScreenOn(true)
        try {
            if (modeDialog?.isShowing == true) {
                modeDialog?.dismiss()
            }
            val editor = Prefs.getMainPrefs().edit()
            editor.putBoolean("isLastTimeSkip", true)
            editor.apply()

            hideExtraTimeButton()
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    /**
     * Only the four duration keys matter. They reload durations, refresh the mode UI and recreate
     * the activity, which runs onCreate again with the new lengths.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        if (key == "SHORT_BREAK_DURATION" ||
            key == "LONG_BREAK_DURATION" ||
            key == "LONG_BREAK_AFTER_DURATION" ||
            key == "WORK_DURATION"
        ) {
            loadDurations()
            refreshModeAndTasks()
            recreate()
        }
    }

    private fun loadDurations() {
        // Reads the phase lengths by index: 0 is work, 1 is short break and 2 is long break.
        workMillis = PomodoroPrefs.getPhaseDuration(preferences, this, 0)
        shortBreakMillis = PomodoroPrefs.getPhaseDuration(preferences, this, 1)
        longBreakMillis = PomodoroPrefs.getPhaseDuration(preferences, this, 2)

        PomodoroPrefs.formatTime(workMillis)
        PomodoroPrefs.formatTime(shortBreakMillis)
        PomodoroPrefs.formatTime(longBreakMillis)
    }

    private fun refreshModeAndTasks() {
        // Re-reads the stored phase, then redraws the mode UI and task line.
        pomodoroMode = PomodoroPrefs.getCount(preferences, this)
        updateModeUi(pomodoroMode)
        refreshTaskDisplay()
    }

    override fun onStart() {
        AppInstrumentation.onActivityStartBegin(PomodoroMainActivity::class.java.name)
        // The mode is read before the receivers are registered, so any early broadcast sees the
        // current phase.
        pomodoroMode = PomodoroPrefs.getCount(preferences, this@PomodoroMainActivity)

        registerLocalReceivers()

        super.onStart()
        AppInstrumentation.onActivityStartEnd()
    }

    override fun onStop() {
        AlarmController.cancelVibration()
        setKeepScreenOn(false)
        super.onStop()
    }

    override fun onRestart() {
        AppInstrumentation.onActivityRestartBegin(PomodoroMainActivity::class.java.name)
        super.onRestart()
        AppInstrumentation.onActivityRestartEnd()
    }

    private fun openBackgroundGuide(view: View) {
        // Opens the Chinese guide page for a Chinese locale and the English page otherwise.
        if (AppUtils.isChineseLocale(this)) {
            AppUtils.openUrl(
                this,
                "http://wiki.docs.example/zh-cn/#/guide/background_running",
                true
            )
        } else {
            AppUtils.openUrl(
                this,
                "http://wiki.docs.example/en/#/guide/background_running",
                true
            )
        }
    }

    /**
     * Both mode buttons forward their current label text to onModeSelected.
     */
    private fun onModeFirstClick(firstMode: Button, view: View) {
        onModeSelected(firstMode.text.toString())
    }

    private fun onModeSecondClick(secondMode: Button, view: View) {
        onModeSelected(secondMode.text.toString())
    }

    /**
     * The cancel button cancels the current pomodoro through TimerActions.
     */
    private fun onModeDialogCancelClick(view: View) {
        TimerActions.cancelPomodoro(this, preferences)
    }
}
