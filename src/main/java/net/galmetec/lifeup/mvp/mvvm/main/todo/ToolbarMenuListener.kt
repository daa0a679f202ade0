/*
 * Handles the to-do toolbar menu: every click first closes open menus, then dispatches on the item
 * id to open screens, toggle view-model settings, pick a task range, or build the sort options
 * bottom sheet. The range dialog reports back through SortRangeSelector, and the sheet is set up
 * through SortSheetSetup, whose dismiss listener returns the sheet view to the fragment. The click
 * is always reported as handled.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.content.Intent
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.bottomsheet.BottomSheetDialog

import net.galmetec.lifeup.R
import net.galmetec.lifeup.databinding.DialogSortBinding
import net.galmetec.lifeup.mvp.ui.activity.CalendarActivity
import net.galmetec.lifeup.ui.mvvm.main.todo.ToDoFragment

import unnamed.TaskRangeDialog
import unnamed.safeApply

class ToolbarMenuListener(val fragment: ToDoFragment) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {

        // Done for every item, including ids with no branch.
        fragment.closeMenus()

        when (item.itemId) {
            R.id.categoryPomodoro -> {
                val intent = Intent(fragment.activity, CalendarActivity::class.java)
                fragment.startActivity(intent)
            }
            R.id.addQuickTask -> {
                fragment.addQuickTaskAction()
            }
            R.id.sort -> {
                val listener = SortRangeSelector(this)

                var selected = 0

                // Turns the current filter text into the dialog's preselected index, the inverse
                // of SortRangeSelector: "week" gives 2, "today" gives 1, anything else stays 0.
                val sortType = fragment.viewModel.filterText

                when (sortType) {
                    "today" -> {
                        selected = 1
                    }
                    "week" -> {
                        selected = 2
                    }
                }

                TaskRangeDialog.create(fragment.requireContext(), listener, selected).show()
            }
            R.id.moreOptions -> {
                // The sheet is null when the fragment has no context, yet the view below is still
                // inflated and bound.
                val sheet = fragment.context?.let { BottomSheetDialog(it) }

                // Construct view
                val sheetView = fragment.layoutInflater.inflate(R.layout.dialog_sort, null)

                val binding = DialogSortBinding.bind(sheetView)
                // The fragment fills the sort dialog's views from this binding before the click
                // handlers are attached.
                fragment.bindSortDialog(binding)

                // Bind button click events
                val llSortCustom: ConstraintLayout = sheetView.findViewById(R.id.ll_sort_custom)
                // Each sort row gets its own listener holding this listener and the sheet.
                llSortCustom.setOnClickListener(CustomOptionClickListener(this, sheet))

                val llSortAlpha: ConstraintLayout = sheetView.findViewById(R.id.ll_sort_alpha)
                llSortAlpha.setOnClickListener(AlphaOptionClickListener(this, sheet))

                val llSortFrequency: ConstraintLayout = sheetView.findViewById(R.id.ll_sort_frequency)
                llSortFrequency.setOnClickListener(FrequencyOptionClickListener(this, sheet))


                val llSortStartTime: ConstraintLayout = sheetView.findViewById(R.id.ll_sort_start_time)
                llSortStartTime.setOnClickListener(StartTimeOptionClickListener(this, sheet))

                val llSortDeadline: ConstraintLayout = sheetView.findViewById(R.id.ll_sort_deadline)
                llSortDeadline.setOnClickListener(DeadlineOptionClickListener(this, sheet))

                val llSortCreateTime: ConstraintLayout = sheetView.findViewById(R.id.ll_sort_create_time)
                llSortCreateTime.setOnClickListener(CreateTimeOptionClickListener(this, sheet))

                val llSortExp: ConstraintLayout = sheetView.findViewById(R.id.ll_sort_exp)
                llSortExp.setOnClickListener(ExpOptionClickListener(this, sheet))

                val llSortImportance: ConstraintLayout = sheetView.findViewById(R.id.ll_sort_importance)
                llSortImportance.setOnClickListener(ImportanceOptionClickListener(this, sheet))

                val llSortDifficulty: ConstraintLayout = sheetView.findViewById(R.id.ll_sort_difficulty)
                llSortDifficulty.setOnClickListener(DifficultyOptionClickListener(this, sheet))

                // SortSheetSetup, when applied, registers the dismiss listener and sets this view
                // as the sheet's content.
                sheet.safeApply(SortSheetSetup(this, sheetView))

            }
            R.id.hideToDoHeader -> {
                fragment.viewModel.toggleHideToDoHeader()
            }
            R.id.toggleTodoSettingEnabled -> {
                fragment.viewModel.toggleTodoSettingEnabled()
            }
            R.id.menu_search -> {
                fragment.openTaskSearch()
            }
        }

        // Unmatched ids are still reported as handled.
        return true

    }
}
