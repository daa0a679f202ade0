/*
 * Wires the page's buttons to its view model when the owner is created, and in the owner's scope
 * redraws the texts and buttons from each task state. Edit opens a menu to edit or delete the
 * task; the report icon loads the report types and then lists them.
 */
package net.galmetec.lifeup.ui.mvvm.randomtask

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.datasource.network.vo.ReportTypeVO

/**
 * Binds the random-task page to its model for the view's life: the drawn task's texts, drawing the
 * next or the previous one, taking it into the to-do list, the own task's edit and delete, reports.
 */
class RandomTasksCallback(private val fragment: RandomTasksFragment, private val flag: Int) : DefaultLifecycleObserver {

    private val viewModel get() = ViewModelProvider(fragment)[RandomTasksViewModel::class.java]

    override fun onCreate(owner: LifecycleOwner) {
        fragment.withBinding {
            btnNext.setOnClickListener { viewModel.next() }
            btnPrevious.setOnClickListener { viewModel.previous() }
            // takeIt and the report-type load run in the owner's lifecycleScope, so they are
            // cancelled when the owner is destroyed.
            btnTakeIt.setOnClickListener { owner.lifecycleScope.launch { viewModel.takeIt() } }
            btnEdit.setOnClickListener { showTaskMenu(it) }
            ivReport.setOnClickListener {
                owner.lifecycleScope.launch { viewModel.getReportType().onSuccess { showReportTypes(it) } }
            }
        }
        owner.lifecycleScope.launch {
            // A state without data is skipped, so the last drawn task stays on screen; a null
            // coin, experience or like count shows as 0.
            viewModel.showingTaskState.collect { state ->
                val data = state.data ?: return@collect
                fragment.withBinding {
                    tvRandomTasks.text = data.item.taskTitle
                    tvRandomTasksDesc.text = data.item.taskDesc
                    tvRandomTasksDesc.isVisible = true
                    tvPoster.text = data.item.nickname
                    tvCoin.text = (data.item.coin ?: 0L).toString()
                    tvExp.text = (data.item.rewardExp ?: 0).toString()
                    tvLikeNumber.text = (data.item.likeCount ?: 0).toString()
                    btnEdit.isVisible = data.item.isMine()
                    btnTakeIt.isEnabled = !data.isAlreadyTaken
                }
            }
        }
    }

    private fun showTaskMenu(anchor: View) = PopupMenu(fragment.requireContext(), anchor).apply {
        menu.add(0, 0, 0, R.string.edit)
        menu.add(0, 1, 1, R.string.delete)
        // Item 0 opens the add screen in edit mode for the shown task; any other item deletes the
        // task at once. Returning true marks the click as handled.
        setOnMenuItemClickListener {
            if (it.itemId == 0) RandomTasksClickListener(fragment, RandomTasksClickListener.EDIT_FLAG).onClick(anchor)
            else viewModel.delete()
            true
        }
    }.show()

    private fun showReportTypes(types: List<ReportTypeVO>) {
        // The names keep the types' order, so picked index i selects types[i]. The English name is
        // preferred, then the other name, and a null id is sent as 0.
        val names = types.map { it.typeNameEng ?: it.typeName ?: "" }.toTypedArray()
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(R.string.report_type)
            .setItems(names) { _, i -> viewModel.report(types[i].reportTypeId ?: 0L) }
            .show()
    }
}
