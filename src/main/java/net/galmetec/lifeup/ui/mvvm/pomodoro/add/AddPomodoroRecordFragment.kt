/*
 * Builds a form for adding or editing a pomodoro record, with rows for start time, focus time, end
 * time and a bound task. Tapping a row opens a picker, and the picker pushes the chosen value into
 * the view model. Flows from the view model are collected while the view is started, and they
 * rewrite the text of each row. The finish menu item calls addOrEdit, and a positive count on the
 * messages flow shows a toast. The rows must be created before the collectors start, because each
 * collector writes to the row it captured.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro.add

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.divider.MaterialDivider
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvvmViewBindingFragment
import net.galmetec.lifeup.base.bindViewModel
import net.galmetec.lifeup.base.setupToolbar
import net.galmetec.lifeup.databinding.FragmentAddPomodoroRecordBinding
import net.galmetec.lifeup.view.SettingsListItem
import net.galmetec.lifeup.view.task.TaskItemSelectBottomSheetDialog
import splitties.dimensions.dip
import splitties.views.dsl.core.view
import unnamed.applyWindowInsets
import unnamed.argument as arguments
import unnamed.TimeUtils.formatDate
import unnamed.getDateTimeFormat
import unnamed.is24HourFormat
import unnamed.lifecycleScopeOf
import unnamed.TimeUtils.minutesToMillis
import unnamed.numberPicker
import unnamed.pickDateTime
import unnamed.showToast

class AddPomodoroRecordFragment :
    MvvmViewBindingFragment<FragmentAddPomodoroRecordBinding>(FragmentAddPomodoroRecordBinding::inflate) {

    private val viewModel by viewModels<AddPomodoroRecordViewModel>()

    /**
     * Read from the fragment arguments, with -1L when the argument is absent, and handed to the
     * view model at the start of initView before any row or collector exists.
     */
    var editItemId: Long by arguments(-1L)

    /**
     * Shared with child so that a divider is inserted before every row except the first one added.
     */
    private var isFirstItem = true

    override fun initView() {
        setHasOptionsMenu(true)
        viewModel.updateRecordId(editItemId)
        withBinding { binding ->
            setupToolbar(binding.toolbar, getString(R.string.title_add_pomodoro_record))
            binding.content.root.applyWindowInsets(paddingView = binding.content.root)

            val startTimeItem = child(
                binding,
                R.drawable.ic_date_range_black_24dp,
                R.string.pomodoro_record_start_time,
                R.color.FF999999
            ) {
                // The date-time picker suspends, so it runs in a coroutine that only proceeds
                // while the fragment is resumed. A null picker result is passed on as null.
                lifecycleScopeOf(this@AddPomodoroRecordFragment).launchWhenResumed {
                    val date = pickDateTime(
                        this@AddPomodoroRecordFragment,
                        null,
                        is24HourFormat(),
                        toCalendar(viewModel.startTimeFlow.value)
                    )
                    viewModel.updateStartTime(date?.time)
                }
            }

            val focusTimeItem = child(
                binding,
                R.drawable.ic_timer_24px,
                R.string.pomodoro_record_focus_time,
                R.color.FF999999
            ) {
                showFocusTimeInput()
            }

            val endTimeItem = child(
                binding,
                R.drawable.ic_date_range_black_24dp,
                R.string.pomodoro_record_end_time,
                R.color.FF999999
            ) {
                // Mirrors the start-time row but reads and writes the end time.
                lifecycleScopeOf(this@AddPomodoroRecordFragment).launchWhenResumed {
                    val date = pickDateTime(
                        this@AddPomodoroRecordFragment,
                        null,
                        is24HourFormat(),
                        toCalendar(viewModel.endTimeFlow.value)
                    )
                    viewModel.updateEndTime(date?.time)
                }
            }

            val taskItem = child(
                binding,
                R.drawable.ic_check_circle_24px,
                R.string.pomodoro_record_bind_tasks,
                R.color.FF999999
            ) {
                showTaskPicker()
            }

            bindViewModel(viewModel)

            // Collection restarts each time the view lifecycle reaches STARTED and stops below it.
            // Each flow gets its own launch because collect suspends and would block the flows
            // after it.
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        viewModel.startTimeFlow.collect { time ->
                            if (time != null) {
                                // A null time leaves the row's previous text in place. Seconds are
                                // zeroed on the Date before formatting, so only the minute shows.
                                startTimeItem.setText(
                                    getString(
                                        R.string.pomodoro_record_start_time_with_time,
                                        formatDate(getDateTimeFormat(), Date(time).apply { seconds = 0 })
                                    )
                                )
                            }
                        }
                    }
                    launch {
                        viewModel.endTimeFlow.collect { time ->
                            if (time != null) {
                                endTimeItem.setText(
                                    getString(
                                        R.string.pomodoro_record_end_time_with_time,
                                        formatDate(getDateTimeFormat(), Date(time).apply { seconds = 0 })
                                    )
                                )
                            }
                        }
                    }
                    launch {
                        // Milliseconds become whole minutes by integer division, for example
                        // 1,500,000 / 60,000 = 25. A null duration shows 0.
                        viewModel.durationFlow.collect { duration ->
                            focusTimeItem.setText(
                                getString(
                                    R.string.pomodoro_record_focus_time,
                                    (duration?.focusTime ?: 0L) / minutesToMillis(1)
                                )
                            )
                        }
                    }
                    launch {
                        viewModel.taskFlow.collect { task ->
                            if (task == null) {
                                // When the task is cleared, the row falls back to its plain label.
                                taskItem.setText(R.string.pomodoro_record_bind_tasks)
                            } else {
                                taskItem.setText(task.content)
                            }
                        }
                    }
                    launch {
                        viewModel.messages.collect { count ->
                            if (count > 0) {
                                // Only counts above zero produce a toast, and context?.let skips
                                // it when the fragment is detached.
                                context?.let { showToast(it, getString(R.string.toast_tomato_earned, count)) }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_add_item, menu)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_pomodoro_record
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_finish -> {
                // The menu handler always returns true. Saving and any follow-up are left to the
                // view model.
                viewModel.addOrEdit()
                return true
            }

            android.R.id.home -> {
                activity?.onBackPressed()
                return true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Creates one SettingsListItem with an icon, an optional tint and a 16sp label, then appends
     * it to binding.content.container. Rows appear in the order of the calls, and a divider inset
     * 64dp at the start goes before each row after the first. The row is returned so the
     * collectors can update its text later.
     */
    private fun child(
        binding: FragmentAddPomodoroRecordBinding,
        iconRes: Int,
        label: Int,
        @ColorRes iconTint: Int?,
        onClick: (item: SettingsListItem) -> Unit
    ): SettingsListItem {
        val container = binding.content.container
        val content = SettingsListItem(requireContext())
        content.icon.setImageResource(iconRes)
        if (iconTint != null) {
            content.icon.imageTintList =
                ContextCompat.getColorStateList(content.context, iconTint)
        }
        content.firstLine.setText(label)
        content.firstLine.textSize = 16f
        // Every item after the first one is separated by an inset divider
        if (isFirstItem) {
            isFirstItem = false
        } else {
            val divider = container.context.view(::MaterialDivider, View.NO_ID) {
                dividerInsetStart = dip(64)
            }
            val dividerLp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            container.addView(divider, dividerLp)
        }
        // The click handler receives the row itself, so a caller's lambda can reach it.
        content.setOnClickListener { onClick(content) }
        container.addView(
            content, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        return content
    }

    private fun showFocusTimeInput() {
        // The dialog is built from the flow's current value at tap time, so it reflects the latest
        // duration.
        val duration = viewModel.durationFlow.value
        // Both values are truncated to whole minutes, for example 90,000 ms becomes 1, before
        // being passed to numberPicker together with 0.
        val min = duration.focusTime / minutesToMillis(1)
        val max = duration.maxFocusTime / minutesToMillis(1)

        val dialog = MaterialDialog(requireContext())
        dialog.title(R.string.pomodoro_record_dialog_input_focus_time)
        // The picked minute count goes back to the view model as a Long.
        numberPicker(dialog, min.toInt(), 0, max.toInt()) { minutes ->
            viewModel.updateDuration(minutes.toLong())
        }
        dialog.show()
    }

    private fun showTaskPicker() {
        // Choosing an item sends its id to the view model. The second callback clears the binding
        // by sending null.
        TaskItemSelectBottomSheetDialog(
            requireContext(),
            this,
            this
        ).getDialog({ taskId, _ ->
            viewModel.updateTask(taskId)
        }) {
            viewModel.updateTask(null)
        }.show()
    }

    private fun toCalendar(time: Long?): Calendar? {
        // Times of zero or less are treated as unset, and so is null. For example, toCalendar(0L)
        // returns null rather than a calendar at the epoch.
        if (time != null && time > 0) {
            return Calendar.getInstance().apply {
                this.time = Date(time)
            }
        }
        return null
    }

}
