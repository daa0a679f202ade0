/*
 * Shows a random task card whose views follow the state of RandomTasksViewModel. initViews binds
 * the view model, collects its uiState for the view's lifetime and hands each state to
 * updateUiState, which shows or hides the card's views for loading, empty or filled states.
 * Showing the fragment asks the view model to fetch tasks if needed and refreshes a CloudFragment
 * parent. A successful result with request code 404 passes its category id to fetchCategoryInfo,
 * and FAB taps go to one shared click listener.
 */
package net.galmetec.lifeup.ui.mvvm.randomtask

import android.app.Activity
import android.content.Intent
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.floatingactionbutton.FloatingActionButton
import net.galmetec.lifeup.databinding.FragmentRandomTasksBinding
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseFragment
import net.galmetec.lifeup.base.FloatingButtonHost
import net.galmetec.lifeup.ui.mvp.world.CloudFragment

class RandomTasksFragment :
    BaseFragment<FragmentRandomTasksBinding>(FragmentRandomTasksBinding::inflate),
    FloatingButtonHost {

    private val viewModel: RandomTasksViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.fragment_random_tasks

    override fun initViews() {

        bindViewModel(viewModel)

        // Collecting in the view lifecycle scope stops when the view is destroyed, so
        // updateUiState does not touch the binding after that.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collectUiState { ui, _ ->
                updateUiState(ui)
            }
        }

        // 注册监听器
        registerCallback(RandomTasksCallback(this, 0))

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // Only a RESULT_OK result with request code 404 is handled; a null intent skips
                // the call, and a missing extra yields -1, which is still passed to
                // fetchCategoryInfo.
                404 -> data?.getLongExtra("categoryId", -1)?.let { id ->
                    viewModel.fetchCategoryInfo(id)
                }
            }
        }
    }

    override fun onFragmentShown() {
        viewModel.fetchRandomTasksIfNeeded()
        (parentFragment as? CloudFragment)?.refresh()
    }
    /* ---------------------- FAB ---------------------- */

    internal val fabClickListener: RandomTasksClickListener = RandomTasksClickListener(this, 0)

    override fun bindFab(fab: FloatingActionButton) {
        // Each FAB bound here gets the same listener instance.
        fab.setOnClickListener(fabClickListener)
    }

    internal fun updateUiState(
        ui: RandomTasksUiState,
    ) = binding.run {


        // Loading is checked first, so a state that is both loading and empty shows the loading
        // text; isInvisible keeps layout space, while isGone removes it.
        if (ui.isLoading) {
            tvRandomTasks.text = getString(R.string.loading)
            progressBar.isVisible = true
            cvCoin.isGone = true
            cvExpInput.isGone = true
            ivIconAttr01.isGone = true
            ivIconAttr02.isGone = true
            ivIconAttr03.isGone = true
            ivReport.isGone = true
            tvPoster.isGone = true
            tvRandomTasksDesc.isInvisible = true
            btnEdit.isGone = true
            btnTakeIt.isInvisible = true
            ivLove.isGone = true
            tvLikeNumber.isGone = true
            return@run
        }

        if (ui.isEmpty) {
            tvRandomTasks.text = getString(R.string.random_tasks_empty_list)
            progressBar.isGone = true
            cvCoin.isGone = true
            cvExpInput.isGone = true
            ivIconAttr01.isGone = true
            ivIconAttr02.isGone = true
            ivIconAttr03.isGone = true
            ivReport.isGone = true
            tvPoster.isGone = true
            tvRandomTasksDesc.isInvisible = true
            btnEdit.isGone = true
            ivLove.isGone = true
            tvLikeNumber.isGone = true
            btnTakeIt.isInvisible = true
            return@run
        }

        // Reached only when the state is neither loading nor empty; this branch does not change
        // tvRandomTasks, tvRandomTasksDesc or btnEdit.
        if (!ui.isEmpty) {
            cvCoin.isVisible = true
            cvExpInput.isVisible = true
            ivIconAttr01.isVisible = true
            ivIconAttr02.isVisible = true
            ivIconAttr03.isVisible = true
            ivReport.isVisible = true
            tvPoster.isVisible = true
            btnTakeIt.isVisible = true
            progressBar.isGone = true
            ivLove.isVisible = true
            tvLikeNumber.isVisible = true
        }
    }

    companion object {

        const val DEFAULT_FLAG = 0
    }

}
