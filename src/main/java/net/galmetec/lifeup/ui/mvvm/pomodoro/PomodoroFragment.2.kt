/*
 * Runs the pomodoro screen. It mirrors the countdown and positive timer services in the view, and
 * it turns taps into start, pause, stop, skip and finish requests to those services. Timer events
 * arrive as local broadcasts, registered in onStart and removed in onStop, which call
 * onTimerPrepared, onTimerStarted and updateTimerView. Durations and the current timer type come
 * from preferences and are reloaded when a duration key changes. The companion timerType is
 * re-read from WorkStateHelper before onClick, updateTimerUi and currentDuration rely on it. Pause
 * progress lives in pausedTime and the "lastPauseTime" preference, the chosen task in
 * "POMO_TASK_ID", and the extra-time ticker state in the view model.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.checkbox.checkBoxPrompt
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.android.material.snackbar.Snackbar

import java.lang.ref.WeakReference

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvvmViewBindingFragment
import net.galmetec.lifeup.base.ToastUtils
import net.galmetec.lifeup.databinding.FragmentPomodoroMainBinding
import unnamed.ToDoServiceImpl as TaskServiceImpl
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvp.pomodoro.PomodoroRecordActivity
import net.galmetec.lifeup.ui.mvvm.pomodoro.receiver.local.PositiveTimerBroadcastReceiver
import net.galmetec.lifeup.ui.mvvm.pomodoro.settings.PomodoroSettingsActivity
import net.galmetec.lifeup.ui.mvvm.pomodoro.view.TimerView
import net.galmetec.lifeup.ui.simple.WidgetSelectCategoryActivity
import net.galmetec.lifeup.view.dialog.CommonHintDialog
import net.galmetec.lifeup.view.task.TaskItemSelectBottomSheetDialog

import unnamed.Analysis
import unnamed.HintHelper
import unnamed.PositiveTimerModeHint
import unnamed.ServiceFactory
import unnamed.TimerServiceHelper
import unnamed.TimerSettings
import unnamed.TomatoRecordDialogBuilder
import unnamed.UserSettings
import unnamed.WidgetUpdateEvent
import unnamed.WidgetUpdater
import unnamed.WorkStateHelper
import unnamed.bottomNaviBarState
import unnamed.createSimpleTapTarget
import unnamed.createTapTarget
import unnamed.daysToMillis
import unnamed.dp
import unnamed.ensureId
import unnamed.fragmentLifecycleScope
import unnamed.getAppContext
import unnamed.getAppPreferences
import unnamed.getAppSystemService
import unnamed.getScreenWidth
import unnamed.gone
import unnamed.hideWithAnimation
import unnamed.invisible
import unnamed.isChineseLocale
import unnamed.isRotationSupported
import unnamed.logException
import unnamed.MainThreadPoster.mainHandler
import unnamed.minutesToMillis
import unnamed.openUrl
import unnamed.revealWithAnimation
import unnamed.secondsToMillis
import unnamed.setMargins
import unnamed.showToastGlobal
import unnamed.showToastRes
import unnamed.showWithAnimation
import unnamed.startCountDownTimer
import unnamed.visible

/**
 * Acts as its own click listener, dispatching on view id in onClick, and as a preference listener
 * that reloads durations when any of the four duration keys changes.
 */
class PomodoroFragment : MvvmViewBindingFragment<FragmentPomodoroMainBinding>(FragmentPomodoroMainBinding::inflate),
    View.OnClickListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    override val layoutId: Int = R.layout.activity_pomodoro_main
    /**
     * Set in onViewReady. Every call goes through ?., so any use before that does nothing.
     */
    private var timerView: TimerView? = null
    private val binding get() = getFragmentBinding()
    /**
     * Resolved once on first use and kept afterwards. It must not be read before the binding
     * exists. Its checked state is treated as "a timer is running" throughout the class.
     */
    private val timerToggle by lazy { getFragmentBinding().w }
    /**
     * The four receivers are assigned only in onViewReady. registerTimerReceivers and
     * unregisterTimerReceivers read them, and a lateinit read before assignment throws, so
     * onViewReady has to come first.
     */
    lateinit var stoppedBroadcastReceiver: BroadcastReceiver
    lateinit var countDownReceiver: BroadcastReceiver
    lateinit var completedBroadcastReceiver: BroadcastReceiver
    lateinit var startBroadcastReceiver: BroadcastReceiver

    private var settingsButton: ImageView? = null
    private var skipButton: ImageView? = null

    /**
     * Filled by loadDurations for timer types 0, 1 and 2. They are read by type through
     * currentDuration, and workDuration is also the divisor for the extra-time session count.
     */
    private var workDuration = 0L
    private var workDurationText: String? = null
    private var shortBreakDuration = 0L
    private var shortBreakDurationText: String? = null
    private var longBreakDuration = 0L
    private var longBreakDurationText: String? = null

    /**
     * The countdown position last reported to updateTimerView or restored by restorePausedTimer.
     * Starting a timer resumes from it, pausing saves it to "lastPauseTime", and stop, skip and
     * onTimerPrepared reset it to 0.
     */
    private var pausedTime = 0
    /**
     * Holds the value last applied by setKeepScreenOn, so repeated calls with the same value leave
     * the window flags alone.
     */
    private var isExtraShown = false

    /**
     * Captured when the fragment is constructed and shared with the listener registration and the
     * WorkStateHelper calls.
     */
    private val preferences = getAppPreferences()
    private val taskRepository = TaskServiceImpl.getInstance()
    private val viewModel: PomodoroViewModel by viewModels()
    /**
     * Starts as true. While it is true, onViewReady hides several in-layout buttons and exposes
     * their actions through the toolbar menu.
     */
    var isInBottomNaviBar by bottomNaviBarState(true)
    private val tomatoRepository = ServiceFactory.getTomatoService()

    /**
     * Both values are kept in the view model, so the extra-time ticker job and its visibility flag
     * outlive a recreated view.
     */
    private val extraJob: Job?
        get() = viewModel.getExtraJob()
    private val isExtraTimeShown: Boolean
        get() = viewModel.getIsExtraTimeShown()
    /**
     * Re-read from preferences on every access. A value of 0 means no task is selected.
     */
    private val currentTaskId: Long
        get() = getAppPreferences().getLong("POMO_TASK_ID", 0L)
    /**
     * Maps timer type 0, 1 or 2 to its loaded duration. A null or any other type yields 0.
     */
    private val currentDuration: Long
        get() = when (timerType) {
            0 -> workDuration
            1 -> shortBreakDuration
            2 -> longBreakDuration
            else -> 0L
        }

    /**
     * Returns at once when there is no binding or activity, so none of the setup below runs in
     * that case.
     */
    override fun onViewReady() {
        val binding = getFragmentBinding() ?: return
        val activity = activity ?: return
        settingsButton = binding.t
        skipButton = binding.j
        timerView = binding.y
        bindClickListeners()
        // The toggle starts out checked only if the countdown service is already running, and
        // positive mode leaves it untouched.
        updateTimerControlsStatic(isServiceRunning(CountDownTimerService::class.java))

        // In the bottom-navigation layout the rotation, mode, statistics and settings buttons are
        // hidden. The toolbar menu then calls performClick on them, so the same handlers run from
        // either place.
        if (isInBottomNaviBar) {
            binding.b?.visible()
            val toolbar = binding.z
            // Assumes the host activity is MainActivity, otherwise the cast throws
            // ClassCastException.
            val mainActivity = activity as MainActivity
            mainActivity.setFragmentToolbar(WeakReference(toolbar))
            toolbar?.title = getString(R.string.nav_pomodoro)
            binding.l.gone()
            binding.m.gone()
            binding.u.gone()
            binding.t.gone()

            val totalCountView = binding.g
            val layoutParams = totalCountView.layoutParams as ViewGroup.LayoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                binding.b?.let { appBar ->
                    // Anchor below the app bar while keeping the existing margins
                    val topMargin = layoutParams.topMargin
                    val goneTopMargin = layoutParams.goneTopMargin
                    layoutParams.topToBottom = appBar.ensureId()
                    layoutParams.topMargin = topMargin
                    layoutParams.goneTopMargin = goneTopMargin
                }
            }
            // Reassigning the params makes the view apply the new constraint.
            totalCountView.layoutParams = layoutParams

            mainActivity.getCurrentToolbar()?.apply {
                menu?.clear()
                inflateMenu(R.menu.menu_pomodoro)
                // Rotation is removed from the menu only where isRotationSupported reports false
                // for the app context.
                if (isInBottomNaviBar && !isRotationSupported(getAppContext())) {
                    menu?.removeItem(R.id.screen_rotation_item)
                }
                setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.screen_rotation_item -> binding.l.performClick()
                        R.id.timer_mode_item -> binding.m.performClick()
                        R.id.stat_item -> binding.u.performClick()
                        R.id.settings_item -> binding.t.performClick()
                    }
                    // Every menu item, even one with an unknown id, is reported as handled.
                    return@setOnMenuItemClickListener true
                }
            }
            binding.o.gone()
        }

        // Keeps the view within the screen width minus 32dp.
        binding.E.maxWidth = getScreenWidth(activity) - 32.dp

        // A stop and a completion are handled the same way: both reset the view for the next
        // session through onTimerPrepared.
        stoppedBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                onTimerPrepared(context)
            }
        }
        countDownReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Intents without extras are ignored. A missing key falls back to 0 for both the
                // total and the countdown value.
                if (intent.extras != null) {
                    updateTimerView(
                        TimerView.TimerState.STARTED,
                        intent.extras?.getLong("totalTimeInMilli", 0L) ?: 0L,
                        intent.extras?.getLong("countDownInMilli", 0L) ?: 0L
                    )
                }
            }
        }
        completedBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                onTimerPrepared(context)
            }
        }
        startBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                onTimerStarted()
            }
        }

        // The callback updates the displayed time only while the toggle is checked, so ticks that
        // arrive after a stop do not overwrite the text.
        PositiveTimerBroadcastReceiver(this) { millis: Long ->
            if (timerToggle.isChecked) {
                setRemainingTime(millis)
            }
        }

        // restorePausedTimer reads currentDuration, which needs both the loaded durations and
        // timerType, so these two calls must run first.
        loadDurations()
        refreshTimerType()
        preferences.registerOnSharedPreferenceChangeListener(this)
        // Draws the full, untouched duration of the current type before any saved pause position
        // is restored over it.
        setTimerProgress(WorkStateHelper.getDuration(preferences, activity, WorkStateHelper.getTimerType(preferences, activity)))
        restorePausedTimer()
        updateTimerControls(TimerSettings.isPositiveTimerMode(), false)
        // A long press can edit the current task's category only for a live task, meaning it
        // exists, isDeleteRecord is not 1 and taskStatus is 0. It is refused with a toast while a
        // work countdown runs. Returning false leaves the press unconsumed.
        binding.E.setOnLongClickListener { view ->
            val isWorkModeRunning = timerType == 0 && isServiceRunning(CountDownTimerService::class.java)
            if (isWorkModeRunning) {
                ToastUtils.showToast(this, getString(R.string.pomodoro_change_task_when_timer_counting))
                return@setOnLongClickListener true
            }

            val taskId = currentTaskId
            if (currentTaskId <= 0L) return@setOnLongClickListener false
            val model = taskRepository.getTaskById(taskId)
            if (model != null && model.isDeleteRecord != 1 && model.taskStatus == 0) {
                WidgetSelectCategoryActivity.launch(view.context, taskId)
                return@setOnLongClickListener true
            }
            return@setOnLongClickListener false
        }
    }

    /**
     * Refreshes task info 1.5 s after a delayed resume. The runnable is removed again in onPause,
     * so it does not fire once the fragment is paused.
     */
    override fun onResumeDelayed() {
        super.onResumeDelayed()
        mainHandler.postDelayed(updateTaskInfoRunnable, 1500L)
    }

    /**
     * Kept as a single instance so that onPause can remove exactly the callback posted here.
     */
    private val updateTaskInfoRunnable = Runnable { updateCurrentTaskInfo() }

    /**
     * Most views share onClick, which dispatches by id. Only l, m and u get dedicated handlers.
     */
    private fun bindClickListeners() = with(binding) {
        settingsButton?.setOnClickListener(this@PomodoroFragment)
        x?.setOnClickListener(this@PomodoroFragment)
        skipButton?.setOnClickListener(this@PomodoroFragment)
        v?.setOnClickListener(this@PomodoroFragment)
        o?.setOnClickListener(this@PomodoroFragment)
        E.setOnClickListener(this@PomodoroFragment)
        g.setOnClickListener(this@PomodoroFragment)
        l.setOnClickListener(this@PomodoroFragment::toggleOrientation)
        m.setOnClickListener(this@PomodoroFragment::onTimerModeClick)
        u.setOnClickListener(this@PomodoroFragment::openRecordActivity)
    }

    /**
     * Example: setKeepScreenOn(true) with keep-screen-on state 0 adds the flag, and a second true
     * call returns early. Any other state clears the flag even when value is true.
     */
    private fun setKeepScreenOn(value: Boolean) {
        if (isExtraShown == value) return
        isExtraShown = value
        if (value && TimerSettings.getPomodoroKeepScreenOnState() == 0) activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Returns silently when the fragment has no context.
     */
    private fun cancelNotification() {
        NotificationManagerCompat.from(context ?: return).cancel(10)
    }

    /**
     * Any orientation other than landscape, including unspecified, switches to landscape. Only
     * landscape switches back to portrait.
     */
    private fun toggleOrientation(view: View) {
        activity?.requestedOrientation =
            if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
    }

    /**
     * Switching is refused while either service runs. The hint appears only when turning positive
     * mode on. The stored mode is flipped before the controls are redrawn from it.
     */
    private fun onTimerModeClick(view: View) {
        if (isServiceRunning(CountDownTimerService::class.java)) {
            showToastRes(this, R.string.warning_switch_timer_mode_when_pomodoro_counting)
            return
        }
        if (isPositiveTimerRunning()) {
            showToastRes(this, R.string.warning_switch_timer_mode_when_timing)
            return
        }
        val isPositiveMode = TimerSettings.isPositiveTimerMode()
        if (!isPositiveMode) {
            PositiveTimerModeHint().show(view.context, this)
        }
        TimerSettings.setPositiveTimerMode(!isPositiveMode)
        updateTimerControls(TimerSettings.isPositiveTimerMode())
    }

    private fun openRecordActivity(view: View) {
        val context = context ?: return
        context.startActivity(Intent(context, PomodoroRecordActivity::class.java))
    }

    /**
     * Matches the fully qualified class name against the running services, and returns false when
     * no ActivityManager is available.
     */
    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getAppSystemService("activity") as ActivityManager?
        if (manager != null) {
            for (info in manager.getRunningServices(Int.MAX_VALUE)) {
                if (serviceClass.name == info.service.className) {
                    return true
                }
            }
        }
        return false
    }

    private fun isPositiveTimerRunning(): Boolean {
        return isServiceRunning(PositiveTimerService::class.java)
    }

    /**
     * Highlights four controls in sequence. It is triggered only from checkNotificationPermission
     * on the first visit.
     */
    private fun showTapTargetGuide() {
        val activity = activity ?: return
        TapTargetSequence(activity).targets(
            createTapTarget(
                binding.g,
                getString(R.string.pomodoro_tap_target_tomatoes_count_title),
                getString(R.string.pomodoro_tap_target_tomatoes_count_desc)
            ),
            createSimpleTapTarget(
                binding.v,
                getString(R.string.pomodoro_tap_target_tomatoes_reset)
            ),
            createSimpleTapTarget(
                binding.w,
                getString(R.string.pomodoro_tap_target_tomatoes_play_pause)
            ).w(true),
            createSimpleTapTarget(
                binding.j,
                getString(R.string.pomodoro_tap_target_tomatoes_skip)
            )
        ).start()
    }

    /**
     * Updates the toggle and screen-on state without animation or label changes. It does nothing
     * in positive mode.
     */
    private fun updateTimerControlsStatic(isActive: Boolean) {
        if (!TimerSettings.isPositiveTimerMode()) {
            timerToggle.isChecked = isActive
            setKeepScreenOn(isActive)
        }
    }

    /**
     * Positive mode overrides the type label. A null or unknown type matches no branch and leaves
     * the label as it was. Task info, the long-break hint and the extra-time state are refreshed
     * every time.
     */
    private fun updateTimerUi(timerType: Int?) {
        val binding = getFragmentBinding() ?: return
        timerToggle.isChecked = isServiceRunning(CountDownTimerService::class.java)
        setKeepScreenOn(timerToggle.isChecked)
        timerView?.showShaderEffect()
        when {
            TimerSettings.isPositiveTimerMode() -> binding.B.text =
                getString(R.string.pomodoro_mode_timer)

            timerType == 0 -> {
                binding.B.text = getString(R.string.pomo_work_session)
                binding.A.visible()
            }

            timerType == 1 -> {
                binding.B.text = getString(R.string.pomo_short_break)
                binding.A.visible()
            }

            timerType == 2 -> {
                binding.B.text = getString(R.string.pomo_long_break)
                binding.A.invisible()
            }
        }
        updateCurrentTaskInfo()
        updateLongBreakHint()
        checkExtraTime()
        timerToggle.isChecked = timerToggle.isChecked
    }

    /**
     * The instant counterpart of the animated branch in updateTimerControls. In positive mode, a
     * running service with non-empty text only re-checks the toggle, and otherwise the stored
     * elapsed millis are written into F.
     */
    private fun updateButtonVisibility(isActive: Boolean) {
        getFragmentBinding()?.apply {
            when (isActive) {
                true -> {
                    y.invisible()
                    A?.invisible()
                    c.gone()
                    F.visible()
                    k.visible()
                    if (isServiceRunning(PositiveTimerService::class.java) && binding.F.text.isNotEmpty()) {
                        timerToggle.isChecked = true
                    } else {
                        setRemainingTime(TimerSettings.getMillisPositiveTimer())
                    }
                }

                false -> {
                    k.gone()
                    F.gone()
                    y.visible()
                    // A is hidden for long breaks (type 2), matching updateTimerUi.
                    if (timerType != 2) A.visible()
                }
            }
        }
    }

    /**
     * First refreshes labels through updateTimerUi, then swaps icons and margins for the mode,
     * then changes visibility either instantly or animated. Only the animated positive branch also
     * cancels the notification.
     */
    private fun updateTimerControls(isActive: Boolean, animate: Boolean = true) {
        updateTimerUi(timerType)

        getFragmentBinding()?.apply {
            when (isActive) {
                true -> {
                    v.setImageResource(R.drawable.ic_delete_black_24dp)
                    j.setImageResource(R.drawable.ic_check_circle_outline_24px)
                    v.setMargins(4, 4, 4, 4)
                    j.setMargins(4, 4, 4, 4)
                }

                false -> {
                    v.setImageResource(R.drawable.ic_stop_black_24dp)
                    j.setImageResource(R.drawable.ic_skip_next_black_24dp)
                    v.setMargins(0, 0, 0, 0)
                    j.setMargins(0, 0, 0, 0)
                }
            }
        }
        if (!animate) {
            updateButtonVisibility(isActive)
            return
        }

        getFragmentBinding()?.apply {
            if (isActive) {
                y.hideWithAnimation()
                A.invisible()
                c.gone()
                F.showWithAnimation()
                k.showWithAnimation()
                when {
                    !isServiceRunning(PositiveTimerService::class.java) -> setRemainingTime(
                        TimerSettings.getMillisPositiveTimer()
                    )

                    else -> timerToggle.isChecked = true
                }
                cancelNotification()
            } else {
                k.hideWithAnimation()
                F.hideWithAnimation()
                y.showWithAnimation()
                A.visible()
            }
        }
    }

    /**
     * Extra time appears only after a break type (1 or 2) outside positive mode, and not when the
     * last session was skipped. It tracks the time since the last unfinished tomato ended.
     */
    private fun checkExtraTime() {
        if (TimerSettings.isPositiveTimerMode()) return
        context ?: return
        when (timerType) {
            2, 1 -> {}
            else -> {
                hideExtraTime()
                return
            }
        }

        if (getAppPreferences().getBoolean("isLastTimeSkip", false)) {
            hideExtraTime()
            return
        }

        val model = tomatoRepository.getLastUnfinishedTomatoInfo()
        val endTime = model?.endTime?.time
        val sysCurrentTime = System.currentTimeMillis()

        // Example: a tomato that ended at endTime is shown only while now lies in endTime..endTime
        // + 9 days. It must also not be the current tomato and must have no lastTime. Any failing
        // check hides the view instead.
        if (model == null
            || endTime == null
            || sysCurrentTime !in endTime..endTime + daysToMillis(9)
            || model.id == tomatoRepository.getCurrentTomatoId()
            || (model.lastTime ?: 0L) != 0L
        ) {
            hideExtraTime()
            return
        }

        binding.c.revealWithAnimation()
        setExtraVisible(true)

        // Any earlier ticker is cancelled and awaited before this coroutine records its own job,
        // so at most one ticker updates c at a time.
        lifecycleScope.launchWhenResumed {
            if (extraJob?.isActive == true) {
                extraJob?.cancelAndJoin()
            }
            setExtraJob(coroutineContext.job)

            HintHelper.showHintOnce("keyPomodoroExtraTime") {
                TapTargetSequence(requireActivity()).targets(
                    createSimpleTapTarget(
                        binding.c,
                        getString(R.string.pomodoro_dialog_update_focus_time)
                    )
                ).start()
            }

            // sessions is the whole number of work durations since endTime, counted at click time.
            // Example: with workDuration 1,500,000 and 3,100,000 elapsed, integer division gives
            // 2.
            binding.c.setOnClickListener { view ->
                val sessions = (System.currentTimeMillis() - endTime) / workDuration
                val activity = activity ?: return@setOnClickListener
                val dialog = MaterialDialog(activity)
                dialog.title(R.string.pomodoro_dialog_update_focus_time)
                dialog.message(text = getString(R.string.pomodoro_dialog_update_focus_time_desc, sessions))
                dialog.positiveButton(R.string.dialog_button_confirm) {
                    tomatoRepository.updateFocusTime(model, sysCurrentTime, sessions)
                    view.gone()
                    hideExtraTime()
                }
                dialog.negativeButton(R.string.btn_cancel)
                dialog.show()
            }

            // Refresh the elapsed extra time every second while it is shown
            flow {
                // The loop ends at most a second after hideExtraTime clears the view-model flag.
                while (isExtraTimeShown) {
                    emit(System.currentTimeMillis())
                    delay(1000L)
                }
            }.collect { now ->
                binding.c.text = WorkStateHelper.formatDuration(now - endTime)
            }
        }
    }

    /**
     * Clearing the visible flag is also what stops the ticker loop in checkExtraTime.
     */
    private fun hideExtraTime() {
        binding.c.gone()
        setExtraVisible(false)
    }

    private fun setExtraJob(value: Job) {
        viewModel.setExtraJob(value)
    }

    private fun setExtraVisible(value: Boolean) {
        viewModel.setExtraVisible(value)
    }

    /**
     * While the countdown service is running it owns the progress, so the saved pause value is
     * just cleared. Otherwise it is restored only if it fits the current duration. Example:
     * 600,000 against a 1,500,000 duration is drawn as stopped there, while a value above the
     * duration is ignored.
     */
    private fun restorePausedTimer() {
        val lastPauseTime = getAppPreferences().getInt("lastPauseTime", 0)
        if (lastPauseTime > 0) {
            if (isServiceRunning(CountDownTimerService::class.java)) {
                getAppPreferences().edit { putInt("lastPauseTime", 0) }
                return
            }
            currentDuration.let {
                if (lastPauseTime <= it) {
                    pausedTime = lastPauseTime
                    updateTimerView(TimerView.TimerState.STOPPED, it, lastPauseTime.toLong())
                }
            }
        }
    }

    /**
     * timerType is refreshed before the receivers go live, so broadcasts handled right away see
     * the current type.
     */
    override fun onStart() {
        val context = context ?: return
        timerType = WorkStateHelper.getTimerType(preferences, context)
        registerTimerReceivers()
        super.onStart()
    }

    /**
     * Order matters: the extra-time check and positive-timer resume run before the final
     * non-animated control update, which reads their results.
     */
    override fun onResume() {
        super.onResume()
        Analysis.checkFragmentState()
        checkNotificationPermission()
        showBackgroundWarning()
        checkExtraTime()
        resumeTimer()
        updateTimerControls(TimerSettings.isPositiveTimerMode(), animate = false)
    }

    private var dialog: AlertDialog? = null

    /**
     * Paired with unregisterTimerReceivers in onStop. Each action string must match what the timer
     * services broadcast.
     */
    private fun registerTimerReceivers() {
        val context = context ?: return
        LocalBroadcastManager.getInstance(context).registerReceiver(
            stoppedBroadcastReceiver,
            IntentFilter("net.galmetec.lifeup.stop.action")
        )
        LocalBroadcastManager.getInstance(context).registerReceiver(
            countDownReceiver, IntentFilter("net.galmetec.lifeup.countdown")
        )
        LocalBroadcastManager.getInstance(context).registerReceiver(
            completedBroadcastReceiver, IntentFilter("net.galmetec.lifeup.complete.action")
        )
        LocalBroadcastManager.getInstance(context).registerReceiver(
            startBroadcastReceiver, IntentFilter("net.galmetec.lifeup.start.action")
        )
    }

    private fun unregisterTimerReceivers() {
        val context = context ?: return
        LocalBroadcastManager.getInstance(context).unregisterReceiver(stoppedBroadcastReceiver)
        LocalBroadcastManager.getInstance(context)
            .unregisterReceiver(countDownReceiver)
        LocalBroadcastManager.getInstance(context)
            .unregisterReceiver(completedBroadcastReceiver)
        LocalBroadcastManager.getInstance(context)
            .unregisterReceiver(startBroadcastReceiver)
    }

    /**
     * Returns without changes when detached. Types 0, 1 and 2 are work, short break and long
     * break, as the labels in updateTimerUi show.
     */
    private fun loadDurations() {
        val context = context ?: return
        workDuration = WorkStateHelper.getDuration(preferences, context, 0)
        shortBreakDuration = WorkStateHelper.getDuration(preferences, context, 1)
        longBreakDuration = WorkStateHelper.getDuration(preferences, context, 2)
        workDurationText = WorkStateHelper.formatDuration(workDuration)
        shortBreakDurationText = WorkStateHelper.formatDuration(shortBreakDuration)
        longBreakDurationText = WorkStateHelper.formatDuration(longBreakDuration)
    }

    /**
     * Stores the type in the companion before updateTimerUi so that code reading timerType sees
     * the same value.
     */
    private fun refreshTimerType() {
        val context = context ?: return
        val type = WorkStateHelper.getTimerType(preferences, context)
        timerType = type
        updateTimerUi(type)
        updateCurrentTaskInfo()
    }

    /**
     * Runs on the view lifecycle scope and exits if the binding is gone. A stored task that is
     * missing, deleted or no longer status 0 is cleared from preferences and shown as not
     * selected.
     */
    private fun updateCurrentTaskInfo() {
        viewLifecycleOwner.lifecycleScope.launch {
            if (getFragmentBinding() == null) return@launch
            val taskId = currentTaskId

            if (taskId == 0L) {
                showNoTaskSelected()
                binding.e.gone()
            } else {
                val model = taskRepository.getTaskById(taskId)

                if (model != null && model.isDeleteRecord != 1 && model.taskStatus == 0) {
                    val tomatoMulti = tomatoRepository.getCompletedTomatoForTask(taskId)
                    // Example: 2.0 gives 20 % 10 == 0 and shows "x2", while 2.5 gives 25 and shows
                    // "x2.5".
                    when {
                        (tomatoMulti * 10).toInt() % 10 == 0 -> binding.C.text = "x${tomatoMulti.toInt()}"
                        else -> binding.C.text = "x${tomatoMulti}"
                    }
                    binding.E.text = model.content
                    binding.e.visible()
                } else {
                    getAppPreferences().edit {
                        putLong("POMO_TASK_ID", 0L)
                        putString("POMO_TASK_MESSAGE", "")
                    }
                    showNoTaskSelected()
                    binding.e.gone()
                }
            }
            binding.D.text = getString(
                R.string.tomato_total_count,
                tomatoRepository.getTotalTomatoCount(),
            )
        }
        WidgetUpdater.notifyUpdate(WidgetUpdateEvent.WidgetType.TOMATO, null, null)
    }

    /**
     * Positive mode only. A running service just re-checks the toggle. Otherwise, continuing in
     * background adds the time since the pause. Example: 300,000 stored, resumed 60,000 later,
     * becomes 360,000 and the timer restarts. If the clock went back, or background mode is off,
     * the timer is stopped.
     */
    private fun resumeTimer() {
        if (!TimerSettings.isPositiveTimerMode()) return
        val context = context ?: return

        if (isServiceRunning(PositiveTimerService::class.java)) {
            timerToggle.isChecked = true
            setKeepScreenOn(true)
            return
        }

        val currentTime = System.currentTimeMillis()
        val lastPauseTime = TimerSettings.getPositiveTimerPauseTime()

        when {
            TimerSettings.getIsContinueInBackgroundState() && currentTime >= lastPauseTime -> {
                TimerSettings.setMillisPositiveTimer(
                    TimerSettings.getMillisPositiveTimer() + (currentTime - lastPauseTime)
                )
                timerToggle.isChecked = true
                PositiveTimerService.setActionStart(context, currentTaskId)
            }

            else -> {
                stopPositiveTimer()
            }
        }
    }

    /**
     * Returns before touching the background flag when there is no context.
     */
    private fun stopPositiveTimer() {
        PositiveTimerService.setActionStop(context ?: return)
        TimerSettings.setContinueInBackgroundState(false)
    }

    /**
     * pausedTime is updated even when the call is rejected. Values above the total are not drawn.
     * Example: total 1,500,000 and 1,600,000 passed leaves the view unchanged. Both values are
     * truncated to Int.
     */
    private fun updateTimerView(timerState: TimerView.TimerState, duration: Long, elapsedTime: Long) {
        timerView?.showShaderEffect()

        val totalTime = duration.toInt()
        val remainingTime = elapsedTime.toInt()

        pausedTime = remainingTime
        if (remainingTime > totalTime) return
        when (timerState) {
            TimerView.TimerState.STARTED -> timerView?.start(totalTime, remainingTime)
            TimerView.TimerState.PAUSED -> timerView?.pause(totalTime, remainingTime)
            TimerView.TimerState.STOPPED -> timerView?.setProgress(totalTime, remainingTime)
        }
    }

    /**
     * Draws a full, unstarted dial: the remaining value equals the total.
     */
    private fun setTimerProgress(duration: Long) {
        val totalTime = duration.toInt()
        val remainingTime = totalTime
        timerView?.setProgress(totalTime, remainingTime)
    }

    /**
     * Resets the pause position and redraws for the type now stored. The sound-effect hint is
     * shown once, because its flag is cleared before the dialog opens. Extra time is checked only
     * if it is not already showing.
     */
    private fun onTimerPrepared(context: Context) {
        pausedTime = 0
        val type = WorkStateHelper.getTimerType(preferences, getAppContext())
        timerType = type
        updateTimerUi(type)

        setTimerProgress(WorkStateHelper.getDuration(preferences, context, type))
        val settings = UserSettings
        if (settings.getPreferences().getBoolean("keyPomodoroSoundEffectHint", true)) {
            settings.getPreferences().edit { putBoolean("keyPomodoroSoundEffectHint", false) }
            CommonHintDialog(
                requireActivity(), this@PomodoroFragment, listOf(
                    CommonHintDialog.CommonHintModel(
                        R.drawable.ic_tomato_v3,
                        R.string.hint_pomodoro_sound_hint,
                        R.string.hint_pomodoro_sound_hint_desc
                    )
                )
            ).show()
        }
        if (!isExtraTimeShown)
            checkExtraTime()
    }

    /**
     * Setting isLastTimeSkip makes the next checkExtraTime hide extra time. Failures in this block
     * are logged, not thrown.
     */
    private fun onTimerStarted() {
        val binding = getFragmentBinding() ?: return
        binding.w.isChecked = true
        setKeepScreenOn(true)
        try {
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }
            getAppPreferences().edit { putBoolean("isLastTimeSkip", true) }
            hideExtraTime()
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Returns before changing the text when there is no context.
     */
    private fun updateLongBreakHint() {
        binding.A.text = getString(
            R.string.pomo_work_session_before_long_break_hint,
            WorkStateHelper.getLongBreakAfterDuration(context ?: return)
        )
    }

    /**
     * Minutes are not wrapped at 60. If minutesToMillis(1) is 60,000, then 125,000 shows "02:05"
     * and 5,400,000 shows "90:00".
     */
    private fun setRemainingTime(millisUntilFinished: Long) {
        binding.F.text = String.format(
            "%02d:%02d",
            millisUntilFinished / minutesToMillis(1),
            millisUntilFinished / secondsToMillis(1) % 60
        )
    }

    /**
     * Only a confirmed give-up reaches stopTimer; cancelling leaves the timer as it was.
     */
    private fun showGiveUpDialog(context: Context, fragment: PomodoroFragment) {
        val dialog = MaterialDialog(context)
        dialog.title(R.string.pomodoro_timer_give_up)
        dialog.message(R.string.pomodoro_timer_give_up_message)
        dialog.positiveButton(R.string.btn_give_up) { stopTimer(fragment, context) }
        dialog.negativeButton(R.string.btn_cancel)
        dialog.show()
    }

    /**
     * Clears the saved pause and marks the session as skipped before asking the service to skip.
     * The last argument is true when the toggle is not checked.
     */
    private fun resetTimerDialog(context: Context, fragment: PomodoroFragment) {
        getAppPreferences().edit { putInt("lastPauseTime", 0) }
        getAppPreferences().edit { putBoolean("isLastTimeSkip", true) }
        TimerServiceHelper.skipTimerService(context, true, !fragment.timerToggle.isChecked)
        fragment.timerView?.showShaderEffect()
        fragment.pausedTime = 0
    }

    /**
     * Stops the service, redraws a full work dial and resets the work state, then reloads the
     * type. In positive mode the positive timer's stored state is cleared as well.
     */
    private fun stopTimer(fragment: PomodoroFragment, context: Context) {
        getAppPreferences().edit { putInt("lastPauseTime", 0) }
        fragment.pausedTime = 0
        TimerServiceHelper.stopTimerService(context, fragment.preferences)
        fragment.updateTimerView(TimerView.TimerState.STOPPED, fragment.workDuration, fragment.workDuration)
        WorkStateHelper.resetWorkState(fragment.preferences, context)
        fragment.timerToggle.isChecked = false
        fragment.setKeepScreenOn(false)
        fragment.refreshTimerType()
        if (TimerSettings.isPositiveTimerMode()) {
            fragment.resetTimer()
        }
    }

    /**
     * timerType is re-read first, so every branch acts on the type stored in preferences and not
     * on a stale one.
     */
    override fun onClick(view: View) {
        val context = view.context
        Analysis.checkFragmentState()
        timerType = WorkStateHelper.getTimerType(preferences, context)
        when (view.id) {
            R.id.stop_imageview_main -> {
                // A positive timer with at least 10 seconds recorded, or a countdown paused
                // somewhere other than 0 or the full work duration, asks for confirmation first.
                // Any other case stops at once.
                if (TimerSettings.isPositiveTimerMode() && TimerSettings.getMillisPositiveTimer() >= secondsToMillis(10)) {
                    showGiveUpDialog(context, this)
                    return
                }
                if (!TimerSettings.isPositiveTimerMode() && pausedTime != 0 && pausedTime.toLong() != workDuration) {
                    showGiveUpDialog(context, this)
                    return
                }
                stopTimer(this, context)
            }

            R.id.settings_imageview_main -> {
                val intent = Intent(context, PomodoroSettingsActivity::class.java)
                startActivity(intent)
            }

            R.id.timer_button_main_click_area -> {
                // The toggle flips first, and every branch below reads its new state: checked
                // means start or resume, unchecked means pause.
                binding.w.toggle()
                if (timerToggle.isChecked) {
                    setKeepScreenOn(true)
                }

                when {
                    TimerSettings.isPositiveTimerMode() -> {
                        when {
                            timerToggle.isChecked -> {
                                // The start time is recorded only on the first start, so later
                                // resumes keep the original value.
                                if (TimerSettings.getPositiveTimerStartTime() == 0L) TimerSettings.setPositiveTimerStartTime(
                                    System.currentTimeMillis()
                                )
                                PositiveTimerService.setActionStart(
                                    context,
                                    currentTaskId
                                )
                                resumeTimer()
                            }

                            else -> stopPositiveTimer()
                        }
                    }

                    else -> {
                        when (timerType) {
                            0 -> {
                                when {
                                    timerToggle.isChecked -> {
                                        getAppPreferences().edit { putInt("lastPauseTime", 0) }
                                        startCountDownTimer(workDuration, pausedTime, context)
                                    }

                                    else -> {
                                        // Pausing a work session saves the position and records
                                        // the segment just worked. The segment starts at the
                                        // service's start time, or at the repository's last start
                                        // time when that is 0, and is recorded only if the current
                                        // time is later.
                                        getAppPreferences().edit { putInt("lastPauseTime", pausedTime) }
                                        TimerServiceHelper.pauseTimerService(context, preferences, 0)
                                        timerView?.showShaderEffect()
                                        val startTime = CountDownTimerService.getStartTimeMillis()
                                        val segmentStart = if (startTime == 0L) tomatoRepository.getLastStartTime() else startTime
                                        val currentTime = System.currentTimeMillis()
                                        if (currentTime > segmentStart) {
                                            ServiceFactory.getTomatoService().recordPausedTime(currentTaskId, segmentStart, currentTime)
                                        }
                                    }
                                }
                            }

                            1 -> {
                                when {
                                    // Starting a break passes through runAfterSkipCheck, which
                                    // asks for confirmation while extra time is visible.
                                    timerToggle.isChecked -> runAfterSkipCheck {
                                        getAppPreferences().edit { putInt("lastPauseTime", 0) }
                                        startCountDownTimer(shortBreakDuration, pausedTime, context)
                                        getAppPreferences().edit { putBoolean("isLastTimeSkip", true) }
                                        hideExtraTime()
                                    }

                                    else -> {
                                        getAppPreferences().edit { putInt("lastPauseTime", pausedTime) }
                                        TimerServiceHelper.pauseTimerService(context, preferences, 1)
                                        timerView?.showShaderEffect()
                                    }
                                }
                            }

                            2 -> {
                                when {
                                    timerToggle.isChecked -> runAfterSkipCheck {
                                        getAppPreferences().edit { putInt("lastPauseTime", 0) }
                                        startCountDownTimer(longBreakDuration, pausedTime, context)
                                    }

                                    else -> {
                                        getAppPreferences().edit { putInt("lastPauseTime", pausedTime) }
                                        TimerServiceHelper.pauseTimerService(context, preferences, 2)
                                        timerView?.showShaderEffect()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            R.id.finish_imageview_main -> {
                when {
                    TimerSettings.isPositiveTimerMode() -> {
                        // The reward checkbox starts checked. A toast appears only when the
                        // completion grants more than 0 coins, and the positive timer is then
                        // reset.
                        val dialog = MaterialDialog(context)
                        dialog.title(R.string.pomodoro_timer_dialog_complete_title)
                        dialog.message(
                            text = getString(
                                R.string.pomodoro_timer_dialog_complete_message,
                                tomatoRepository.getPomodoroMinLimitMinute()
                            )
                        )
                        var isReceiveReward = true
                        dialog.checkBoxPrompt(R.string.positive_timer_receive_reward, null, true) {
                            isReceiveReward = it
                        }
                        dialog.positiveButton(R.string.button_complete) {
                            val coins = tomatoRepository.onPositiveTimerCompleted(isReceiveReward)
                            if (coins > 0 && context != null) showToastGlobal(
                                context,
                                getString(
                                    R.string.toast_tomato_earned,
                                    coins
                                )
                            )
                            resetTimer()
                        }
                        dialog.negativeButton(R.string.btn_cancel)
                        dialog.show()
                    }

                    // A work session with progress asks before skipping. Anything else skips
                    // directly, subject to the extra-time confirmation.
                    timerType == 0 && pausedTime != 0 -> {
                        val dialog = MaterialDialog(context)
                        dialog.title(R.string.pomodoro_dialog_skip_title)
                        dialog.message(R.string.pomodoro_dialog_skip_message)
                        dialog.positiveButton(R.string.button_skip) { resetTimerDialog(context, this@PomodoroFragment) }
                        dialog.negativeButton(R.string.btn_cancel)
                        dialog.show()
                    }

                    else -> runAfterSkipCheck { resetTimerDialog(context, this@PomodoroFragment) }
                }
            }

            R.id.iv_close -> {
                // The close icon needs no action here
            }

            R.id.tv_task_selection -> {
                if (timerType == 0 && isServiceRunning(CountDownTimerService::class.java)) {
                    ToastUtils.showToast(
                        this,
                        getString(R.string.pomodoro_change_task_when_timer_counting)
                    )
                    return
                }
                showTaskSelector()
            }

            R.id.cl_total_count -> {
                showTotalTomatoDialog()
            }
        }
    }

    /**
     * Runs function at once unless extra time is visible. In that case it asks first: confirming
     * runs it and hides extra time, and cancelling re-syncs the toggle with the countdown service.
     */
    private fun runAfterSkipCheck(function: () -> Unit) {
        if (isExtraTimeShown && binding.c.visibility == View.VISIBLE) {
            fragmentLifecycleScope(this).launchWhenResumed {
                AlertDialog.Builder(context ?: return@launchWhenResumed)
                    .setMessage(R.string.hint_skip_other_break_when_extra_time)
                    .setNegativeButton(R.string.dialog_button_cancel) { _, _ ->
                        updateTimerControlsStatic(isServiceRunning(CountDownTimerService::class.java))
                    }
                    .setPositiveButton(R.string.dialog_button_confirm) { _, _ ->
                        function.invoke()
                        hideExtraTime()
                    }
                    .show()
            }
            return
        }
        function.invoke()
    }

    /**
     * The snackbar stays until dismissed, and its action opens the background-running guide.
     */
    private fun showBackgroundWarning() {
        if (tomatoRepository.getIsNotAllowedBgState()) {
            val snackbar = Snackbar.make(
                getFragmentBinding()?.r ?: return,
                R.string.not_recieve_reminders_hint,
                Snackbar.LENGTH_INDEFINITE
            )
            snackbar.setAction(R.string.btn_guide) {
                openBackgroundGuide(snackbar)
            }
            snackbar.show()
        }
    }

    /**
     * Clears every stored positive-timer value (elapsed time, start time, background flag) so the
     * next start begins from zero.
     */
    private fun resetTimer() {
        PositiveTimerService.setActionStop(context ?: return)
        timerToggle.isChecked = false
        setKeepScreenOn(false)
        TimerSettings.setMillisPositiveTimer(0L)
        TimerSettings.setPositiveTimerStartTime(0L)
        TimerSettings.setContinueInBackgroundState(false)
        setRemainingTime(0L)
        updateCurrentTaskInfo()
    }

    /**
     * Shows the tap-target guide only on the first visit. The flag is set before the guide starts.
     */
    private fun checkNotificationPermission() {
        if (!UserSettings.isPomodoroGuideShown()) {
            UserSettings.setPomodoroGuideShown(true)
            showTapTargetGuide()
        }
    }

    /**
     * The record list is loaded when the fragment is resumed. Task info is refreshed when the
     * dialog closes.
     */
    private fun showTotalTomatoDialog() {
        lifecycleScope.launchWhenResumed {
            val activity = activity ?: return@launchWhenResumed
            val dialogBuilder = TomatoRecordDialogBuilder()
            val records = tomatoRepository.getAllTomatoRecords()
            val dialog = dialogBuilder.build(activity, records)
            dialog.onDismiss {
                updateCurrentTaskInfo()
            }
            dialog.show()
        }
    }

    private fun showNoTaskSelected() {
        getFragmentBinding()?.E?.text = getString(
            R.string.pomo_task_not_selected
        )
    }

    /**
     * Choosing a task stores its id and content, but only if the repository still finds it. The
     * second callback clears both values. Either way the task info is redrawn.
     */
    private fun showTaskSelector() {
        val context = context ?: return
        TaskItemSelectBottomSheetDialog(context, this, this, true).withTaskSelection(
            { taskId: Long, _ ->
                val selectedTask = taskRepository.getTaskById(taskId)
                if (selectedTask != null) {
                    getAppPreferences().edit {
                        putLong("POMO_TASK_ID", taskId)
                        putString("POMO_TASK_MESSAGE", selectedTask.content)
                    }
                    updateCurrentTaskInfo()
                }
            },
            {
                getAppPreferences().edit {
                    putLong("POMO_TASK_ID", 0L)
                    putString("POMO_TASK_MESSAGE", "")
                }
                updateCurrentTaskInfo()
            }
        ).show()
    }

    companion object {
        /**
         * 当前番茄钟类型
         */
        var timerType: Int? = null
            private set
    }

    /**
     * Removing the delayed runnable keeps task info from updating while paused. The screen-on flag
     * is released whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        mainHandler.removeCallbacks(updateTaskInfoRunnable)
        setKeepScreenOn(false)
        super.onPause()
    }

    /**
     * Balances registerTimerReceivers from onStart, so broadcasts are handled only while the
     * fragment is started.
     */
    override fun onStop() {
        Analysis.checkFragmentState()
        unregisterTimerReceivers()
        setKeepScreenOn(false)
        super.onStop()
    }

    /**
     * Picks the Chinese or English guide page from the locale.
     */
    private fun openBackgroundGuide(snackbar: Snackbar) {
        if (isChineseLocale()) {
            openUrl(snackbar.context, "http://wiki.app.example/zh-cn/#/guide/background_running", true)
        } else {
            openUrl(snackbar.context, "http://docs.app.example/en/#/guide/background_running", true)
        }
    }

    override fun onDestroy() {
        unregisterTimerReceivers()
        super.onDestroy()
    }

    /**
     * Restores keep-screen-on when the fragment is shown again while a countdown runs.
     */
    override fun onShown() {
        if (isServiceRunning(CountDownTimerService::class.java))
            setKeepScreenOn(true)
    }

    /**
     * Only the four duration keys trigger a reload. Other keys, and a null key, are ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            "SHORT_BREAK_DURATION",
            "LONG_BREAK_DURATION",
            "LONG_BREAK_AFTER_DURATION",
            "WORK_DURATION" -> {
                loadDurations()
                refreshTimerType()
            }
        }
    }
}
