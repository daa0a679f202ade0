package net.galmetec.lifeup.fragment

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.mvp.ui.activity.CalendarActivity
import unnamed.DialogHelper
import unnamed.UserSettings
import unnamed.gone
import unnamed.visible

class MenuItemClickListener(private val toDoFragment: ToDoFragment) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // This runs for every item, including ids that the when below does not match, and the
        // method reports every click as handled.
        ToDoFragment.resetPaging(toDoFragment)
        when (item.itemId) {
            R.id.menu_search -> {
                ToDoFragment.openTaskSearch(toDoFragment)
            }
            R.id.menu_filter -> {
                // Option indices map to filter names: 0 is all, 1 is today and 2 is week. Any
                // other index leaves the filter as it was but still refreshes the list.
                val onChanged = { option: Int ->
                    when (option) {
                        0 -> ToDoFragment.getViewModel(toDoFragment).setFilter(filter = "all")
                        1 -> ToDoFragment.getViewModel(toDoFragment).setFilter(filter = "today")
                        2 -> ToDoFragment.getViewModel(toDoFragment).setFilter(filter = "week")
                    }
                    ToDoFragment.refreshTaskList(toDoFragment)
                }
                // This reverses the mapping above to preselect the current filter, so any other
                // filter type preselects 0 (all).
                val selected = when (ToDoFragment.getViewModel(toDoFragment).filterType) {
                    "today" -> 1
                    "week" -> 2
                    else -> 0
                }
                // With no context the fragment is not attached, and no dialog is shown.
                toDoFragment.context?.let { ctx ->
                    DialogHelper.createFilterDialog(ctx, onChanged, selected).show()
                }
            }
            R.id.menu_toggle_header -> {
                // hideToDoHeader defaults to false, which means the header shows. Each branch
                // flips the flag and sets the item's title and icon to offer the opposite action.
                val editor = ToDoFragment.getPreferences(toDoFragment).edit()
                if (ToDoFragment.getPreferences(toDoFragment).getBoolean("hideToDoHeader", false)) {
                    // Show header: insert header view
                    ToDoFragment.getAdapter(toDoFragment).setHeaderView(ToDoFragment.getHeaderView(toDoFragment))
                    toDoFragment.requireView().findViewById<RecyclerView>(R.id.rv).scrollToPosition(0)
                    editor.putBoolean("hideToDoHeader", false)
                    editor.apply()
                    item.setTitle(R.string.label_to_do_menu_hide_header)
                    item.setIcon(R.drawable.ic_visibility_off_white_24dp)
                    ToDoFragment.getHeaderCard(toDoFragment)
                        ?.findViewById<MaterialCardView>(R.id.mainCardView)
                        ?.let { it.visible() }
                    ToDoFragment.updateHeader(toDoFragment)
                } else {
                    ToDoFragment.getHeaderCard(toDoFragment)
                        ?.findViewById<MaterialCardView>(R.id.mainCardView)
                        ?.let { it.gone() }
                    editor.putBoolean("hideToDoHeader", true)
                    editor.apply()
                    item.setIcon(R.drawable.ic_visibility_white_24dp)
                    item.setTitle(R.string.label_to_do_menu_show_header)
                }
            }
            R.id.menu_task_sort -> {
                // dialog is null when the fragment has no context. The sheet is still inflated and
                // wired, but it is never shown.
                val dialog = toDoFragment.context?.let { BottomSheetDialog(it) }
                val view = toDoFragment.layoutInflater.inflate(R.layout.layout_sort_sheet, null)
                ToDoFragment.initSortSheet(toDoFragment, view)
                // Each row passes its own sort key and the dialog to applySort.
                view.findViewById<ConstraintLayout>(R.id.ll_sort_custom).setOnClickListener { ToDoFragment.applySort(toDoFragment, "custom", dialog) }
                view.findViewById<ConstraintLayout>(R.id.ll_sort_alpha).setOnClickListener { ToDoFragment.applySort(toDoFragment, "alpha", dialog) }
                view.findViewById<ConstraintLayout>(R.id.ll_sort_frequency).setOnClickListener { ToDoFragment.applySort(toDoFragment, "frequency", dialog) }
                view.findViewById<ConstraintLayout>(R.id.ll_sort_start_time).setOnClickListener { ToDoFragment.applySort(toDoFragment, "startTime", dialog) }
                view.findViewById<ConstraintLayout>(R.id.ll_sort_deadline).setOnClickListener { ToDoFragment.applySort(toDoFragment, "deadline", dialog) }
                view.findViewById<ConstraintLayout>(R.id.ll_sort_create_time).setOnClickListener { ToDoFragment.applySort(toDoFragment, "createTime", dialog) }
                view.findViewById<ConstraintLayout>(R.id.ll_sort_exp).setOnClickListener { ToDoFragment.applySort(toDoFragment, "exp", dialog) }
                view.findViewById<ConstraintLayout>(R.id.ll_sort_importance).setOnClickListener { ToDoFragment.applySort(toDoFragment, "importance", dialog) }
                view.findViewById<ConstraintLayout>(R.id.ll_sort_difficulty).setOnClickListener { ToDoFragment.applySort(toDoFragment, "difficulty", dialog) }
                // Cancelling a Dialog also dismisses it, so a single cancel can call
                // onSortSheetClosed twice.
                dialog?.setOnCancelListener { ToDoFragment.onSortSheetClosed(toDoFragment, view) }
                dialog?.setOnDismissListener { ToDoFragment.onSortSheetClosed(toDoFragment, view) }
                dialog?.setContentView(view)
                dialog?.show()
            }
            R.id.menu_task_hide -> {
                // The check mark and UserSettings.hideCompleted are negated separately, so they
                // match only if they matched before.
                item.isChecked = !item.isChecked
                UserSettings.hideCompleted = !UserSettings.hideCompleted
                ToDoFragment.refreshTaskList(toDoFragment)
            }
            R.id.calendar_menu -> {
                // Without a context no activity starts, but the click still counts as handled.
                val context = toDoFragment.context ?: return true
                toDoFragment.startActivity(CalendarActivity.newIntent(context))
            }
        }
        return true
    }
}
