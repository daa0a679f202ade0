/*
 * Shows the statistics screen with a bound layout and hands data work to StatisticsV2ViewModel.
 * Setup turns on the options menu, posts an ActivityTask once a host activity exists, then calls
 * Stats.record. The host calls refreshData to reload and scrollToTop to move the list back to its
 * start. The filter item opens a multi-choice dialog, and the chosen positions go back to the view
 * model as section indices.
 */
package net.galmetec.lifeup.ui.mvvm.statistic_v2

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.viewModels
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import net.galmetec.lifeup.databinding.FragmentStatisticV2Binding as StatisticsV2Binding
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvvmViewBindingFragment as BaseBindingFragment
import net.galmetec.lifeup.base.Refreshable
import net.galmetec.lifeup.extend.days
import net.galmetec.lifeup.ui.mvvm.customattribution.ActivityTask
import net.galmetec.lifeup.base.ScrollTopableFragment as ScrollToTop
import unnamed.AppDebug as Stats
import unnamed.AppLogger as Logger
import unnamed.argument

class StatisticsV2Fragment : BaseBindingFragment<StatisticsV2Binding>(StatisticsV2Binding::inflate), ScrollToTop,
    Refreshable {

    private val viewModel by viewModels<StatisticsV2ViewModel>()
    private var isInBottomNaviBar by argument(false)

    override fun getLayoutId(): Int = R.layout.fragment_statistic_v2

    override fun initViews() {
        setHasOptionsMenu(true)
        // With no attached activity this returns early, so Stats.record is skipped too.
        activity?.let { postToCreatedView(ActivityTask(this, 16, it)) } ?: return

        Stats.record(9)
    }

    override fun scrollToTop() {
        // Does nothing while binding is null, such as before the view exists.
        binding?.recyclerView?.smoothScrollToPosition(0) ?: return
    }

    override fun refreshData() {
        Logger.d(this) { "updateData, timeRange = ${viewModel.timeRange.value}" }
        // Only reload automatically when the selected range spans at most a week
        if ((viewModel.timeRange.value.end - viewModel.timeRange.value.start) <= 7L.days) {
            viewModel.reload()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_history, menu)
    }

    /**
     * Returns true to mark the filter item as handled; any other item goes to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == R.id.action_filter) {
        showFilterDialog()
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    private fun showFilterDialog() {
        // Each label's position here is its index in filterIndices and updateFilterList, so
        // reordering them changes which section each index selects.
        val optionArray = listOf(
            getString(R.string.statistic_v2_title_tasks),
            getString(R.string.statistic_v2_title_coins),
            getString(R.string.statistic_v2_title_attributes),
            getString(R.string.statistic_v2_title_pomodoro),
            getString(R.string.statistic_v2_title_feelings),
            getString(R.string.statistic_v2_title_achievements),
            getString(R.string.statistic_v2_title_other)
        )

        MaterialDialog(requireContext()).show {
            title(R.string.filter_title)
            // By the library's default the callback runs only on confirm, so cancelling keeps the
            // current filter.
            listItemsMultiChoice(
                items = optionArray,
                initialSelection = viewModel.filterIndices
            ) { _, indices, _ ->
                viewModel.updateFilterList(indices.toList())
            }

            negativeButton(R.string.btn_cancel)
            positiveButton(R.string.dialog_button_confirm)
        }
    }

}
