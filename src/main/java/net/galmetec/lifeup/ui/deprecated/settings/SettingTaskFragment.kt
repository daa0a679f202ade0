/*
 * Builds the task settings screen: it binds preference switches, opens dialogs that write the
 * chosen values through the preference stores and refreshes the description rows they affect.
 * Choosing the system-calendar reminder method starts a coroutine that asks for calendar
 * permissions and enables that method only when every permission is granted. The same coroutine
 * approach drives deleting the calendar account after a confirmation. The swipe-action settings
 * keep two mappings, one from stored action codes to dialog rows and one back, and a third from
 * codes to labels for the summary row. Changes to swipe settings rebuild or close the main
 * activity.
 */
package net.galmetec.lifeup.ui.deprecated.settings

import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.ensureActive
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.ActivityManager
import net.galmetec.lifeup.application.LifeUpApplication
import unnamed.ErrorHandler
import net.galmetec.lifeup.databinding.FragmentSettingTaskBinding
import net.galmetec.lifeup.datasource.service.QuickAddNotificactionService
import unnamed.ToDoServiceImpl as TaskServiceImpl
import net.galmetec.lifeup.ui.deprecated.BaseSettingFragment
import net.galmetec.lifeup.ui.deprecated.SettingActivity
import net.galmetec.lifeup.mvp.mvvm.newdefault.NewDefaultActivity
import unnamed.AppPreferences
import unnamed.CalendarHelper
import unnamed.DataResult
import unnamed.DialogButton
import unnamed.DialogUtils
import unnamed.ErrorReporter
import unnamed.EventTracker
import com.afollestad.materialdialogs.MaterialDialog
import splitties.permissions.PermissionRequestResult as PermissionResult
import unnamed.PermissionUtils
import unnamed.ReminderMethodStore
import unnamed.ScrollViewHelper
import unnamed.SwipeActionPrefs
import unnamed.SwipeToSwitchPrefs
import unnamed.TaskService
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner as attachToLifecycle
import unnamed.fragmentLifecycleScope
import unnamed.hide
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import unnamed.show
import unnamed.showAndAwait
import unnamed.waitForResume

class SettingTaskFragment : BaseSettingFragment<FragmentSettingTaskBinding>(FragmentSettingTaskBinding::inflate) {
    /**
     * Null when the host activity does not implement ActivityCallback, so the toolbar's back click
     * then does nothing.
     */
    private val activityCallback by lazy { activity as? ActivityCallback }
    /**
     * Created on first use without locking.
     */
    private val taskService: TaskService by lazy(LazyThreadSafetyMode.NONE) { TaskServiceImpl.getInstance() }

    override fun initView() {
        // When the view binding is null nothing is set up, so no listeners or descriptions are
        // attached.
        binding?.let { binding ->
            with(binding) {
                toolbar.apply {
                    setNavigationOnClickListener { activityCallback?.navigateUp() }
                    title = getString(R.string.setting_todo_toolbar_title)
                }
                ScrollViewHelper.setupScrollView(
                    scrollView = nsv,
                    onTouch = nsv,
                )

                subtitleAddTask.setText(R.string.settings_task_subtitle_add)
                subtitleInteraction.setText(R.string.settings_task_subtitle_interaction)
                subtitleSwipeList.setText(R.string.settings_task_subtitle_swipe)
                subtitleSystemCalendarReminder.setText(R.string.settings_task_subtitle_remind)

                val switchBinder = SettingActivity.Companion
                // Each call ties a switch to the preference key passed as a string; this one also
                // starts or stops the quick-add notification service whenever the switch changes.
                switchBinder.bindSwitch(quickAddNotification, "quickAddNotification", false, false) { show ->
                    if (show) QuickAddNotificactionService.start(getHostContext()) else QuickAddNotificactionService.stop(
                        getHostContext()
                    )
                }
                switchBinder.bindSwitch(isShowRepeatDialog, "isShowRepeatDialog", true, false)
                switchBinder.bindSwitch(isIgnoreActivitySubmitDialog, "isIgnoreActivitySubmitDialog", false, false)
                switchBinder.bindSwitch(isDefaultRemake, "isDefaultRemake", false, true)
                // Toggling shows or hides the opposite-direction switch and rebuilds the main
                // activity.
                switchBinder.bindSwitch(swipeToSwitchList, "swipeToSwitchList", false, false) { checked ->
                    setSwipeSwitchState(binding, checked)
                    ActivityManager.recreateMainActivity()
                }
                // Sets the opposite-direction row from the stored value before any toggle, so its
                // visibility matches on first display.
                setSwipeSwitchState(binding, SwipeToSwitchPrefs.isEnabled())
                switchBinder.bindSwitch(swipeToSwitchListOppositeDirection, "swipeToSwitchListOppositeDirection", false, false)
                snackBarDuration.setOnClickListener {
                    showSnackBarDurationDialog()
                }
                setReminderMethod.setOnClickListener {
                    showReminderMethodDialog()
                }
                setSwipeAction.setOnClickListener {
                    showSwipeMenu(it)
                }
                gotoDefaultMultiple.setOnClickListener {
                    startActivity(Intent(activity, NewDefaultActivity::class.java))
                }
                // Shows the delete-calendar-account row only when calendar reminders are available
                // for this context.
                refreshRowVisibility()
                deleteCalendarAccount.setOnClickListener {
                    this@SettingTaskFragment.deleteCalendarAccount()
                }

                // Fills both summary rows from the stored preferences so they are correct before
                // any dialog is opened.
                refreshSwipeActionDesc()
                refreshSnackBarDurationDesc()
            }
        }
    }

    private fun refreshRowVisibility() {
        binding?.let { binding -> updateRowVisibility(binding) }
    }

    private fun updateRowVisibility(binding: FragmentSettingTaskBinding) {
        // Leaves the row unchanged when the fragment is detached.
        val context = context ?: return
        binding.deleteCalendarAccount.visibility = if (CalendarHelper.isReminderAvailable(context)) View.VISIBLE else View.GONE
    }

    /**
     * Runs while the fragment is resumed: it asks for confirmation, deletes the account, refreshes
     * the row and shows a result message.
     */
    private fun deleteCalendarAccount() {
        fragmentLifecycleScope.launchWhenResumed {
            val context = context ?: return@launchWhenResumed
            if (DialogUtils.confirm(this@SettingTaskFragment, getString(R.string.setting_delete_calendar_account_confirm_message))) {
                // Each ensureActive makes a cancelled coroutine throw before it reaches
                // requireContext or touches the views.
                ensureActive()
                when (val result = CalendarHelper.deleteCalendarAccount(context)) {
                    is DataResult.Success -> {
                        ensureActive()
                        refreshRowVisibility()
                        ErrorHandler.showMessageRes(requireContext(), R.string.delete_account_success)
                    }

                    is DataResult.Failure -> {
                        ensureActive()
                        refreshRowVisibility()
                        // An empty string is used when the failure carries no throwable or the
                        // throwable has no message.
                        ErrorHandler.showMessage(requireContext(),
                            getString(R.string.common_error_message, result.throwableOrNull?.message ?: ""),
                        )
                        // Reports only when the failure holds a throwable.
                        result.throwableOrNull?.let(ErrorReporter::report)
                    }
                }
            }
        }
    }

    /**
     * The opposite-direction switch is meaningful only when swipe-to-switch is on, so it is shown
     * or hidden to match.
     */
    private fun setSwipeSwitchState(binding: FragmentSettingTaskBinding, isOn: Boolean) {
        if (isOn) {
            binding.swipeToSwitchListOppositeDirection.show()
        } else
            binding.swipeToSwitchListOppositeDirection.hide()
    }

    private fun showSnackBarDurationDialog() {
        val itemList = listOf(
            getString(R.string.setting_task_snack_bar_duration_desc_short),
            getString(R.string.setting_task_snack_bar_duration_desc_long),
        )
        // Row 1 is the long duration and row 0 the short one, matching the order of itemList.
        val index = if (AppPreferences.isLongSnackBar()) 1 else 0
        // Nothing opens without a context; picking a row stores the duration and rewrites the
        // summary row.
        val dialog =
            MaterialDialog(this.context ?: return)
                .title(R.string.setting_task_snack_bar_duration)
                .listItemsSingleChoice(items = itemList, initialSelection = index, selection = { _, i, _ ->
                    when (i) {
                        0 -> AppPreferences.setLongSnackBar(false)
                        1 -> AppPreferences.setLongSnackBar(true)
                        else -> error("Wrong directions")
                    }
                    refreshSnackBarDurationDesc()
                })
        // Tying the dialog to this fragment's lifecycle dismisses it when the fragment is
        // destroyed.
        dialog.attachToLifecycle(this).show()
    }

    private fun showReminderMethodDialog() {
        val itemList = listOf(
            getString(R.string.setting_task_reminder_method_default),
            getString(R.string.setting_task_reminder_method_system_calendar)
        )
        // The stored method is used directly as the row index: 0 is the default method and 1 the
        // system calendar.
        val index = ReminderMethodStore.current()
        val dialog =
            MaterialDialog(this.activity ?: return)
                .title(R.string.dialog_reminder_method_title)
                .listItemsSingleChoice(items = itemList, initialSelection = index) { _, i, _ ->
                    when (i) {
                        0 -> ReminderMethodStore.useDefault()

                        // This call only launches a coroutine, so the initialize below can run
                        // before the permission flow ends; the coroutine calls initialize again
                        // once it has enabled the system calendar.
                        1 -> setToSystemCalendarReminderMethod()
                    }
                    taskService.initialize(LifeUpApplication.lifeUpApplication)
                    EventTracker.logEvent(10)
                }

        dialog.attachToLifecycle(this).show()
    }

    private fun setToSystemCalendarReminderMethod() {
        // Enabling happens only after the try block ends without an exception, that is, when
        // permissions were granted or no runtime request was needed.
        lifecycleScope.launchWhenResumed {
            try {
                val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                val rationaleTitle = getString(R.string.permission_calendar_request_title)
                val rationaleMessage = getString(R.string.permission_calendar_request_message)
                val goToSettingsMessage = getString(R.string.permission_calendar_request_go_to_settings_message)
                // Throws when the fragment is detached; the catch below then ends the coroutine
                // without enabling anything.
                val cancelText = context!!.resources.getText(R.string.btn_cancel)
                val hostActivity = requireActivity()
                val fragmentManager = parentFragmentManager
                val ownerLifecycle = lifecycle
                // Below API 23 calendar permissions are granted at install, so the loop is skipped
                // and the method is enabled directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    // Counts permission requests; from the second pass on, the rationale dialog is
                    // shown before every new request.
                    var attempts = 0
                    // Keeps asking until all permissions are granted; declining a dialog aborts with an exception
                    while (permissions.any { !PermissionUtils.isGranted(it) }) {
                        // Shown on a retry or when the system reports that a rationale should be
                        // displayed for any of the permissions.
                        if (attempts > 0 || permissions.any { hostActivity.shouldShowRequestPermissionRationale(it) }) {
                            val rationaleDialog = MaterialDialog(hostActivity)
                                .title(text = rationaleTitle)
                                .message(text = rationaleMessage)
                            val accepted = rationaleDialog.showAndAwait(
                                DialogButton.withDefaultText(true),
                                DialogButton(cancelText, false),
                                dismissValue = false,
                            )
                            // Cancelling or dismissing the rationale dialog gives false, and the
                            // exception aborts the whole flow.
                            if (!accepted) {
                                throw IllegalStateException("not granted permissions")
                            }
                        }
                        // Suspends until the user answers the system permission prompt.
                        val result = PermissionUtils.request(fragmentManager, ownerLifecycle, permissions)
                        attempts++
                        if (result == PermissionResult.Granted) {
                            break
                        }
                        // The system no longer shows the prompt, so the user is offered the
                        // settings route; declining aborts, accepting suspends in waitForResume
                        // before the loop checks again.
                        if (result is PermissionResult.Denied.DoNotAskAgain) {
                            val settingsDialog = MaterialDialog(hostActivity)
                                .title(R.string.permission_common_go_to_settings_title)
                                .message(text = goToSettingsMessage)
                            val goToSettings = settingsDialog.showAndAwait(
                                DialogButton.withDefaultText(true),
                                DialogButton(cancelText, false),
                                dismissValue = false,
                            )
                            if (!goToSettings) {
                                throw IllegalStateException("not granted permissions")
                            }
                            waitForResume(hostActivity, ownerLifecycle)
                        }
                    }
                }
            } catch (e: Exception) {
                // Every exception, cancellation included, ends the coroutine here, leaving the
                // reminder method as stored.
                return@launchWhenResumed
            }
            ReminderMethodStore.enableSystemCalendar()
            taskService.initialize(LifeUpApplication.lifeUpApplication)
        }
    }

    /**
     * Maps the two menu items to positions 0 (left) and 1 (right); the listener returns true for
     * every item.
     */
    private fun showSwipeMenu(view: View) {
        val context = this.context ?: return
        val popup = PopupMenu(context, view)
        popup.menuInflater.inflate(R.menu.menu_setting_swipe, popup.menu)
        popup.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.swipe_left_item -> {
                    showSwipeActionDialog(0)
                }

                R.id.swipe_right_item -> {
                    showSwipeActionDialog(1)
                }
            }
            return@setOnMenuItemClickListener true
        }
        popup.show()
    }

    /**
     * Position 0 edits the left swipe action and 1 the right one.
     */
    private fun showSwipeActionDialog(position: Int) {
        val dialogTitle = if (position == 0) {
            R.string.menu_swipe_left
        } else {
            R.string.menu_swipe_right
        }

        val itemList = listOf(
            getString(R.string.swipe_action_null),
            getString(R.string.swipe_action_finish),
            getString(R.string.swipe_action_finish_no_dialog),
            getString(R.string.swipe_action_give_up),
            getString(R.string.swipe_action_delete),
            getString(R.string.swipe_action_edit),
            getString(R.string.swipe_action_timer),
        )

        // The list order differs from the stored action values
        val index =
            when (
                if (position == 0) {
                    SwipeActionPrefs.leftAction()
                } else {
                    SwipeActionPrefs.rightAction()
                }
            ) {
                1 -> {
                    1
                }

                2 -> {
                    3
                }

                3 -> {
                    4
                }

                4 -> {
                    2
                }

                5 -> {
                    5
                }

                6 -> {
                    6
                }

                else -> {
                    0
                }
            }

        val dialog =
            MaterialDialog(this.context ?: return)
                .title(dialogTitle)
                .listItemsSingleChoice(items = itemList, initialSelection = index) { _, i, _ ->
                    val action = when (i) {
                        0 -> 0

                        1 -> 1

                        2 -> 4

                        3 -> 2

                        4 -> 3

                        5 -> 5

                        6 -> 6

                        else -> {
                            0
                        }
                    }
                    // showSwipeMenu passes only 0 or 1, so the else branch is not reached from
                    // there.
                    when (position) {
                        0 -> {
                            SwipeActionPrefs.setLeftAction(action)
                        }

                        1 -> {
                            SwipeActionPrefs.setRightAction(action)
                        }

                        else -> error("Wrong directions")
                    }
                    refreshSwipeActionDesc()
                    // The main activity is closed so it picks up the new swipe actions when it is
                    // opened again.
                    ActivityManager.destroyMainActivity()
                }
        dialog.attachToLifecycle(this).show()
    }

    private fun refreshSwipeActionDesc() {
        // Builds the summary from the stored left and right codes; skipped when the binding is
        // null.
        binding?.swipeActionDesc?.let { targetView ->
            targetView.text =
                getString(
                    R.string.setting_task_swipe_action_desc,
                    getSwipeActionName(SwipeActionPrefs.leftAction()),
                    getSwipeActionName(SwipeActionPrefs.rightAction())
                )
        }
    }

    private fun refreshSnackBarDurationDesc() {
        binding?.snackBarDurationDesc?.let { targetView ->
            if (AppPreferences.isLongSnackBar()) {
                targetView.text = getString(R.string.setting_task_snack_bar_duration_desc_long)
            } else {
                targetView.text = getString(R.string.setting_task_snack_bar_duration_desc_short)
            }
        }
    }

    /**
     * Turns a stored action code into its label; this order differs from the dialog rows, and
     * codes outside 0 to 6 throw IllegalStateException.
     */
    private fun getSwipeActionName(it: Int): String {
        return when (it) {
            0 -> {
                getString(R.string.swipe_action_null)
            }

            1 -> {
                getString(R.string.swipe_action_finish)
            }

            2 -> {
                getString(R.string.swipe_action_give_up)
            }

            3 -> {
                getString(R.string.swipe_action_delete)
            }

            4 -> {
                getString(R.string.swipe_action_finish_no_dialog)
            }

            5 -> {
                getString(R.string.swipe_action_edit)
            }

            6 -> {
                getString(R.string.swipe_action_timer)
            }

            else -> {
                error("Wrong actions")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_task
    }

    companion object
}
