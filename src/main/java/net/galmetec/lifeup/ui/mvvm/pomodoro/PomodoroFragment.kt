/*
 * Drives the pomodoro screen, where a start toggle and a give-up button control PomodoroService
 * and a text field shows the persisted total focus time. Every start first goes through
 * checkExtraTimeBeforeStartTimer. It loads the last record and asks before starting when at least
 * one full focus period has passed since that record ended. Separately, checkExtraTime runs a
 * once-per-second ticker that shows the time since that record ended, and on confirmation asks the
 * view model to add records for it. The shared isCountingExtraTime flag ends that ticker whenever
 * the timer starts or stops.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.checkbox.checkBoxPrompt
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.getkeepsafe.taptargetview.TapTargetSequence
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.databinding.FragmentPomodoroMainBinding

class PomodoroFragment :
    BaseVBFragment<FragmentPomodoroMainBinding>(FragmentPomodoroMainBinding::inflate) {
    private val fragmentBinding
        get() = binding

    /**
     * Supplies focusDuration and the last record, and receives the added extra records.
     */
    private val viewModel: PomodoroSettingsViewModel by viewModels()

    private val tbStart
        get() = fragmentBinding.tbStart

    /** Length of one pomodoro in milliseconds. */
    private val focusDuration: Long
        get() = viewModel.focusDuration

    /** Keeps the extra time ticker running while true. */
    private var isCountingExtraTime = false

    /**
     * Assigned in setViewContent, so every listener and dialog that calls it needs that to have
     * run first, or the lateinit access throws.
     */
    private lateinit var cs: CountingSwitch

    override fun setViewContent() {
        TotalFocusTimeChangedEvent
            .observeEvent(this, true) {
                // A null total clears the text instead of showing zero.
                fragmentBinding.tvTime.text = it.totalFocusTime?.let { total ->
                    TimeUtil.getTimeLongStr(total)
                }
            }

        // The task is refreshed on every event, but the countdown stops only when the event asks
        // for it.
        CurrentTaskChangedEvent.observeEvent(this, true) {
            updateCurrentTask()
            if (it.stopCountdown)
                stopTimer()
        }

        // Seeds the display from the persisted total, or 0 when none is stored.
        fragmentBinding.tvTime.text = TimeUtil.getTimeLongStr(libApplication.sharedPreferences.getLong(TOTAL_FOCUS_TIME, 0L))

        cs = CountingSwitch(tbStart, fragmentBinding.btnGiveUp)
        tbStart.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isUncheckingSilently) return@setOnCheckedChangeListener
            // A toggle within 500 ms of the last accepted one only ripples, e.g. accepted at 1000,
            // ignored at 1300, accepted at 1600 because 1600 - 1000 = 600.
            if (System.currentTimeMillis() - lastToggleTime < 500) {
                buttonView.ripple()
                return@setOnCheckedChangeListener
            }

            // Only accepted toggles move the 500 ms window.
            lastToggleTime = System.currentTimeMillis()
            // Starting waits for the extra-time check, which may show a dialog, while stopping
            // acts at once.
            if (isChecked) {
                checkExtraTimeBeforeStartTimer {
                    cs.changeState()
                    toggleTimer(true)
                }
            } else {
                cs.changeState()
                toggleTimer(false)
            }
        }
        fragmentBinding.btnGiveUp.setOnClickListener {
            showResetTimerDialog(it.context)
        }
        fragmentBinding.btnGiveUp.setOnLongClickListener {
            showRestartDialog(it.context)
            true
        }

        checkExtraTime()
    }

    private var lastToggleTime = 0L

    private var isUncheckingSilently = false

    /**
     * Setting isChecked fires the change listener synchronously, so the flag is raised for exactly
     * that call and the listener returns early.
     */
    private fun uncheckStartSilently() {
        isUncheckingSilently = true
        tbStart.isChecked = false
        isUncheckingSilently = false
    }

    private fun toggleTimer(shouldStart: Boolean) {
        if (shouldStart)
            startTimer()
        else
            stopTimer()
    }

    /**
     * While untracked time is shown, the extra indicator takes the give-up button's place.
     */
    private fun showExtra() {
        fragmentBinding.ivExtra.visibility = View.VISIBLE
        fragmentBinding.btnGiveUp.visibility = View.GONE
    }

    private fun hideExtra() {
        // Clearing the flag makes the ticker loop in checkExtraTime exit at its next check, so
        // hiding always stops the counting too.
        isCountingExtraTime = false
        fragmentBinding.ivExtra.visibility = View.GONE
        fragmentBinding.btnGiveUp.visibility = View.VISIBLE
    }

    /**
     * Counts the time passed since the last record ended and offers to turn it into records.
     */
    private fun checkExtraTime() {
        lifecycleScope.launch {
            // Nothing is shown when there is no record or the record has no end time; the lookup
            // runs inside withIOContext.
            val lastRecord = withIOContext { viewModel.getLastRecord() } ?: return@launch
            val endTime: Long? = lastRecord.endTime?.time
            if (endTime == null) return@launch
            isCountingExtraTime = true

            val showExtraTimeHint: () -> Unit = {
                activity?.let { activity ->
                    TapTargetSequence(activity)
                        .targets(
                            listOf(
                                createTapTarget(
                                    fragmentBinding.ivExtra,
                                    getString(R.string.pomodoro_hint_extra_time),
                                    getString(R.string.pomodoro_hint_extra_time_desc)
                                )
                            )
                        )
                        .start()
                }
            }
            fragmentBinding.ivExtra.setOnLongClickListener {
                showExtraTimeHint()
                true
            }

            fragmentBinding.ivExtra.setOnClickListener {
                val sysCurrentTime = System.currentTimeMillis()
                // Integer division counts only whole focus periods, e.g. 3,700,000 ms elapsed with
                // a 1,500,000 ms focus duration gives 2.
                val expectedTomatoesCount = (sysCurrentTime - endTime) / focusDuration
                MaterialDialog(it.context).show {
                    lifecycleOwner(this@PomodoroFragment)
                    title(R.string.pomodoro_hint_extra_time)
                    message(R.string.pomodoro_hint_extra_time_desc)
                    positiveButton(R.string.dialog_button_confirm) { _ ->
                        isCountingExtraTime = false
                        // Passes the same click time the count was computed from, so the records
                        // and the count agree.
                        viewModel.addExtraTomatoes(lastRecord, sysCurrentTime, expectedTomatoesCount.toInt())
                        it.hide()
                        hideExtra()
                    }
                    negativeButton(R.string.btn_cancel) { _ ->
                        hideExtra()
                    }
                }
            }

            // Emits the current time once per second until counting stops
            val flow = flow {
                // The flag is checked before each emission, so once it is cleared no further tick
                // is emitted; collection also ends if the lifecycle scope is cancelled.
                while (isCountingExtraTime) {
                    emit(System.currentTimeMillis())
                    delay(secondsToMillis(1))
                }
            }
            flow.collect {
                // Shows elapsed minutes and the seconds remainder without zero padding, e.g.
                // 125,000 ms elapsed gives "+2:5".
                fragmentBinding.ivExtra.text =
                    "+" + (it - endTime) / minutesToMillis(1) + ":" + (it - endTime) / secondsToMillis(1) % 60
                // The first tick reveals the indicator.
                if (fragmentBinding.ivExtra.visibility == View.GONE) {
                    showExtra()
                }
            }
        }
    }

    /**
     * Runs [action] directly, or asks first if a full pomodoro fits into the time since the last record.
     */
    private fun checkExtraTimeBeforeStartTimer(action: () -> Unit) {
        lifecycleScope.launch {
            val lastRecord = withIOContext { viewModel.getLastRecord() }
            val endTime = lastRecord?.endTime?.time
            if (endTime == null) {
                action()
                return@launch
            }
            // Less than one full focus period since the record ended starts at once, e.g.
            // 1,000,000 / 1,500,000 = 0.
            if ((System.currentTimeMillis() - endTime) / focusDuration <= 0L) {
                action()
                return@launch
            }
            // No dialog can be shown once the fragment is detached.
            val activity = activity ?: return@launch
            MaterialDialog(activity).apply {
                title(R.string.pomodoro_dialog_title_continue_when_update_focus_time_available)
                message(text = getString(R.string.pomodoro_dialog_title_continue_when_update_focus_time_available_desc))
                positiveButton(R.string.dialog_button_confirm) { action() }
                // Unchecking here is ignored by the listener, so the stop path does not run.
                negativeButton(R.string.btn_cancel) { uncheckStartSilently() }
                // A back press or outside tap reverts the toggle in the same silent way.
                onCancel { uncheckStartSilently() }
            }.show()
        }
    }

    /**
     * Read by showRestartDialog to decide whether a running session needs confirmation first.
     */
    private var started = false

    private fun startTimer() {
        updateCurrentTask()
        started = true
        // Starting ends the extra-time ticker and hides its indicator.
        hideExtra()

        // A failure to start the service is printed and swallowed.
        try {
            activity?.startService<PomodoroService>()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun stopTimer() {
        hideExtra()
        started = false

        try {
            val intent = Intent(activity, PomodoroService::class.java)
            activity?.stopService(intent)
            // Stopping also clears the persisted total.
            SPUtils.getInstance().put(TOTAL_FOCUS_TIME, 0L)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun changeTip(tip: String) {
        fragmentBinding.activationTip.text = tip
    }

    private fun showRestartDialog(context: Context) {
        // Calls toggleTimer directly, so neither the toggle listener nor its debounce is involved.
        fun restart() {
            giveUp(context)
            cs.changeState()
            toggleTimer(true)
        }

        if (started) {
            var isReceiveReward = false
            MaterialDialog(context).show {
                lifecycleOwner(this@PomodoroFragment)
                title(R.string.tip_reset_pomodoro)
                checkBoxPrompt(R.string.pomodoro_receive_reward) { isReceiveReward = it }
                positiveButton(R.string.dialog_button_confirm) { restart() }
                negativeButton(R.string.btn_cancel)
            }
        } else {
            // When idle, a restart goes through the same extra-time question as a normal start.
            checkExtraTimeBeforeStartTimer { restart() }
        }
    }

    private fun showResetTimerDialog(context: Context) {
        // The dialog needs an attached activity.
        if (activity == null) return

        MaterialDialog(requireActivity()).show {
            lifecycleOwner(this@PomodoroFragment)
            title(R.string.tip_reset_pomodoro)
            message(R.string.tip_reset_pomodoro_desc)
            positiveButton(R.string.dialog_button_confirm) { dialog ->
                giveUp(context)
            }
            negativeButton(R.string.btn_cancel)
        }
    }

    /**
     * 放弃
     */
    private fun giveUp(context: Context) {
        // Stops the service first; the display, the alarm and cs are reset after that.
        stopTimer()
        changeTip(getString(R.string.home_welcome_desc))
        SPUtils.getInstance().put(TOTAL_FOCUS_TIME, 0L)
        fragmentBinding.tvTime.text = TimeUtil.getTimeLongStr(0L)
        // Uses the context captured when the dialog opened rather than the fragment's own.
        SetAlarmReceiver.cancel(context)
        cs.reset()
    }
}
