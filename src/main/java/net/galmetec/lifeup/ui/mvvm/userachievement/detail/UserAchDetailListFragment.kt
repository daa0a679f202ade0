/*
 * Shows the achievements of one category in a draggable list and runs a select mode for acting on
 * its rows. loadData builds the list, then observes the view model's category info and list state;
 * each non-null list replaces the adapter data and ends select mode. Starting a drag enters select
 * mode with that row selected. Moving the row ends select mode instead, and dropping it elsewhere
 * stores a new order. selectMode and selectedPositions are shared by the click handlers, the
 * select toolbar menu and exitSelectMode, and the first selected position decides which
 * single-item actions show and which model they act on.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement.detail

import android.content.Context
import android.content.Intent
import android.app.ActivityOptions
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.transition.MaterialContainerTransform
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.UserAchDetailAdapter
import net.galmetec.lifeup.base.MvvmFragment
import net.galmetec.lifeup.models.UserAchievementModel
import net.galmetec.lifeup.mvp.mvvm.userachievement.detail.create.AddUserAchievementActivity
import net.galmetec.lifeup.mvp.mvvm.userachievement.detail.dialog.UserAchievementDetailBottomDialog
import org.litepal.LitePal
import unnamed.AppLogger
import unnamed.AttrDialogBuilder
import net.galmetec.lifeup.base.OnBackPressedHandler as BackPressFragment
import unnamed.UserAchCategoryInfo as CategoryInfo
import unnamed.CategoryMoveDialog
import unnamed.CrashReporter
import unnamed.DetailLauncher
import unnamed.EmptyViewHelper as EmptyViews
import unnamed.FeatureFlags2 as FeatureFlags
import unnamed.UserAchListState as ListState
import unnamed.MainThreadPoster as MainHandlerHolder
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.ServiceLocator as ServiceProvider
import unnamed.SoundEffectPlayer
import unnamed.UserAchievementWrapper
import unnamed.argument
import com.afollestad.materialdialogs.datetime.dateTimePicker
import unnamed.fadeIn
import unnamed.fadeOut
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner

/**
 * Acts as its own back-press handler and gesture listener. Of the gesture callbacks, only onScroll
 * does anything: it hides or shows the fab.
 */
class UserAchDetailListFragment : MvvmFragment(), BackPressFragment, GestureDetector.OnGestureListener {
    /**
     * The view model comes from a factory fed with the service locator's user achievement service
     * and is scoped to this fragment.
     */
    private val viewModel: UserAchDetailListViewModel by viewModels {
        UserAchDetailListViewModelFactory(ServiceProvider.userAchievementService())
    }

    private val args by navArgs<UserAchDetailListFragmentArgs>()

    /**
     * LazyThreadSafetyMode.NONE is used because the detector is first built on the main thread at
     * the first touch of the list, using the activity attached at that moment.
     */
    private val gestureDetector =
        lazy(LazyThreadSafetyMode.NONE) { GestureDetector(activity, this) }

    private lateinit var mAdapter: UserAchDetailAdapter

    /**
     * Defaults to false. When true, the screen gets no shared-element transition and its toolbar
     * navigation triggers the activity's back press instead of navigating up.
     */
    var isInNaviBottom: Boolean by argument(false)

    /**
     * True from entering select mode until exitSelectMode. While true, taps on rows or their child
     * views toggle selection instead of opening details or unlocking.
     */
    private var selectMode = false
    /**
     * Adapter positions in the order they were picked. toggleSelect removes a position that is
     * already present, so no position appears twice. The first entry drives menu trimming and the
     * model used by single-item actions.
     */
    private var selectedPositions = mutableListOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isInNaviBottom
    }


    override fun onVisibleToUser() {
        // Asks the view model for the newest list state of this category each time the fragment
        // reports it is visible.
        viewModel.loadNewestListState(args.categoryId)
    }


    /**
     * Consumes the back press only to leave select mode. Otherwise it returns false, so normal
     * back handling continues.
     */
    override fun onBackPressed(): Boolean {
        if (selectMode) {
            //取消所有选中状态
            exitSelectMode()
            return true
        }
        return false
    }

    override fun getLayoutResId() = R.layout.fragment_ach_detail_list

    override fun loadData() {
        // The container's transition name carries the category id (for category 7 it is
        // shared_element_container_detail_7), so the container transform can pair this screen with
        // the view of the same name. The enter transform runs 300 ms and the return runs 250 ms.
        if (!isInNaviBottom) { //isInNaviBottom 控制是存在transitionName,即是否允许共享元素动画
            requireView().findViewById<CoordinatorLayout>(R.id.coordinator_layout).run {
                transitionName = "shared_element_container_detail_${args.categoryId}"
            }
            sharedElementEnterTransition = MaterialContainerTransform().apply {
                duration = 300L
            }
            sharedElementReturnTransition = MaterialContainerTransform().apply {
                duration = 250L
            }
        } else {
            // An empty transition name leaves the container out of shared-element matching when
            // the screen lives in bottom navigation.
            requireView().findViewById<CoordinatorLayout>(R.id.coordinator_layout).run {
                transitionName = ""
            }
        }

        initToolbar(requireView().findViewById(R.id.toolbar), getString(R.string.title_fragment_user_achievement), true)
        AppLogger.info("UserAchDetailListFragment", "[isInNaviBottom] = ${isInNaviBottom}")
        if (!isInNaviBottom) {
            requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                //不在底部导航栏的情况下
                Navigation.findNavController(it).navigateUp() //navigate the user up in the navigation graph
            }
        } else {
            //在底部导航栏的情况下
            requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }
        // The adapter must exist before the observers are registered, because onDataLoaded writes
        // straight into mAdapter.
        setupRecyclerView()

        viewModel.apply {
            getCategoryInfo().observe(this@UserAchDetailListFragment) { info ->
                onTitleUpdate(info)
            }
            initCategoryId(args.categoryId)
            // One flag per loadData call, shared by every list-state emission. The empty view is
            // therefore created and attached only on the first non-null list.
            val isSetEmptyView = Ref.BooleanRef()
            getListState().observe(this@UserAchDetailListFragment) { state ->
                onDataLoaded(isSetEmptyView, state)
            }
        }

        requireView().findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { view ->
            onFabClick(view)
        }
    }

    private fun onTitleUpdate(info: CategoryInfo) {
        // A blank name leaves the current title in place. A missing count shows as 0: name Books,
        // count null and total 5 give "Books (0/5)".
        if (info.name.isBlank()) return
        requireView().findViewById<Toolbar>(R.id.toolbar).title =
            "${info.name} (${info.count ?: 0}/${info.total})"
    }

    private fun onDataLoaded(
        isSetEmptyView: Ref.BooleanRef,
        state: ListState
    ) {
        // A null list changes nothing, so the loading view stays until a real list arrives.
        state.list?.also { list ->
            if (!isSetEmptyView.element) {
                isSetEmptyView.element = true
                val context = context ?: return
                val emptyView =
                    EmptyViews.create(context, getString(R.string.user_achievement_empty_text))
                emptyView.fadeIn()
                mAdapter.setEmptyView(emptyView)
            }
            requireView().findViewById<View>(R.id.loading_view).fadeOut()
            mAdapter.setNewData(list)
            // Each fresh list ends select mode, because the stored positions may no longer point
            // at the same rows.
            exitSelectMode()
        }
    }

    private fun onFabClick(view: View) {
        // Opens the add screen for this category, animating from the fab under the shared name
        // shared_element_container.
        val intent = Intent(context, AddUserAchievementActivity::class.java)
        intent.putExtra("categoryId", args.categoryId)
        val floatingActionButton = requireView().findViewById<View>(R.id.fab)
        startActivity(
            intent,
            ActivityOptions.makeSceneTransitionAnimation(
                activity,
                floatingActionButton,
                "shared_element_container"
            ).toBundle()
        )
    }

    /**
     * Returns false when select mode is already off. With exactly one row selected, that row's
     * selected flag is cleared and it is rebound, unless reRefreshSelectedItem is false. With
     * several rows selected, the list is reloaded from the view model instead. In every other case
     * the selection is emptied, the select toolbar is hidden, and true is returned.
     */
    fun exitSelectMode(
        addExitAnim: Boolean = true,
        updateSelectPosition: Boolean = false,
        reRefreshSelectedItem: Boolean = true,
    ): Boolean {
        if (!selectMode) {
            return false
        }
        if (selectedPositions.isNotEmpty()) {
            if (selectedPositions.size == 1) {
                //恢复原有选中状态
                if (reRefreshSelectedItem) {
                    val selectedPosition = selectedPositions[0]
                    if (!resetItemState(mAdapter, selectedPosition)) {
                        (mAdapter).refreshNotifyItemChanged(selectedPosition)
                    }
                    mAdapter.getItem(selectedPosition)?.selected = false
                }
            } else {
                viewModel.loadNewestListState(args.categoryId)
            }
            selectedPositions.clear()
        }
        selectMode = false
        // The optional animation slides the select toolbar up by its own height over 250 ms. Its
        // visibility is set to GONE right after the animation starts.
        if (addExitAnim) {
            requireView().findViewById<ConstraintLayout>(R.id.select_toolbar).apply {
                val hideTranslate = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    -1f
                ).apply {
                    duration = 250
                }
                startAnimation(hideTranslate)
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.select_toolbar).visibility =
            View.GONE

        return true
    }

    // 辅助方法：重置 Item 视觉状态
    private fun resetItemState(
        adapter: UserAchDetailAdapter,
        position: Int
    ): Boolean {
        // 刷新该 Item
        val item = adapter.getItem(position)
        item?.selected = false
        adapter.setData(position, item)
        return true
    }


    /**
     * Closes select mode and resets the selected row. It always returns true, so the menu click
     * counts as handled.
     */
    private fun finishMenuAction(addExitAnim: Boolean = true): Boolean {
        exitSelectMode(addExitAnim, false, true)
        return true
    }


    /**
     * Returns false outside select mode, so callers fall through to their normal behaviour.
     * Otherwise it flips the row's membership and flag and rebinds the row.
     */
    fun toggleSelect(position: Int): Boolean {
        if (!selectMode) {
            return false
        }
        // A position without an item leaves the selection untouched but still reports the tap as
        // handled.
        val item = mAdapter.getItem(position) ?: return true

        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position)
            item.selected = true
            mAdapter.setData(position, item)
        } else {
            selectedPositions.remove(position)
            item.selected = false
            mAdapter.setData(position, item)
        }

        // The selection size picks the menu. Zero ends select mode, one shows group2 trimmed for
        // that row, and more than one shows group1. Example: picking rows 3 and 5 shows group1;
        // tapping 5 again leaves row 3 alone and brings back group2.
        when (selectedPositions.size) {
            0 -> {
                exitSelectMode()
            }

            1 -> {
                requireView().findViewById<ActionMenuView>(R.id.action_menu_view).menu.apply {
                    setGroupVisible(R.id.group2, true)
                    setGroupVisible(R.id.group1, false)
                    updateMenuVisibility(this, selectedPositions.firstOrNull())
                }
            }
            else -> {
                requireView().findViewById<ActionMenuView>(R.id.action_menu_view).menu.apply {
                    setGroupVisible(R.id.group2, false)
                    setGroupVisible(R.id.group1, true)
                }
            }
        }
        return true
    }


    /**
     * Works on the menu in place. A removed item returns only when setupItemLongClickToolbar
     * clears and re-inflates the menu. The time and favorite actions go unless the achievement
     * status is 1, which includes a missing item. The favorite action also goes when the row is
     * already a favorite.
     */
    fun updateMenuVisibility(menu: Menu?, position: Int?) {
        if (position == null) return
        if (menu == null) return
        val item = mAdapter.getItem(position)
        if (item?.userAchievement?.achievementStatus != 1) {
            menu.removeItem(R.id.action_ach_time)
            menu.removeItem(R.id.action_ach_favorite)
        }
        if (item?.favorite == true) {
            menu.removeItem(R.id.action_ach_favorite)
        }
    }

    /**
     * Renumbers the rows in their current adapter order with gaps of ten and saves them in one
     * batch. Three rows after a drag get 10, 20 and 30.
     */
    private fun saveOrder(items: List<UserAchievementWrapper>) {
        items.map { it.userAchievement }
            .apply {
                forEachIndexed { index, task ->
                    task.orderInCategory = (index + 1) * 10
                }
            }
            .let { tasks ->
                LitePal.saveAll(tasks)
            }
    }


    /**
     * Called when a drag starts. If select mode is already on, this only toggles the row.
     * Otherwise it starts a fresh selection holding just this row and brings in the select
     * toolbar.
     */
    private fun setupItemLongClickToolbar(position: Int) {
        val context = context ?: return
        if (selectMode && toggleSelect(position)) {
            return
        }
        selectMode = true
        if (selectedPositions.isNotEmpty()) {
            selectedPositions.clear()
        }
        selectedPositions.add(position)
        val item = mAdapter.getItem(position)
        item?.selected = true
        mAdapter.setData(position, item)
        requireView().findViewById<ConstraintLayout>(R.id.select_toolbar).apply {
            // Slides the toolbar down from one height above into place over 250 ms.
            val showTranslate = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                -1f,
                Animation.RELATIVE_TO_SELF,
                0f
            ).apply {
                duration = 250
            }
            startAnimation(showTranslate)
        }
        requireView().findViewById<ConstraintLayout>(R.id.select_toolbar).visibility =
            View.VISIBLE

        requireView().findViewById<ConstraintLayout>(R.id.select_toolbar).run {
            // Raises the select toolbar ten units above the app bar's elevation so it draws over
            // the app bar.
            z = requireView().findViewById<AppBarLayout>(R.id.add_bar_layout).z + 10
        }
        requireView().findViewById<ActionMenuView>(R.id.action_menu_view).menu.apply {
            clear()
            // clear() has just emptied the menu, so this branch runs on every entry. The menu is
            // re-inflated, the overflow icon tinted, and the close button rebound each time.
            if (size() == 0) {
                activity?.menuInflater?.inflate(R.menu.natvi_user_achievement_detail_select, this)
                requireView().findViewById<ActionMenuView>(R.id.action_menu_view).overflowIcon?.setTint(
                    resources.getColor(R.color.colorPrimary)
                )
                requireView().findViewById<ImageButton>(R.id.ib_close_select).setOnClickListener {
                    exitSelectMode()
                }
            }
            // A new selection holds exactly one row, so the single-item group2 is shown.
            setGroupVisible(R.id.group1, false)
            setGroupVisible(R.id.group2, true)
            updateMenuVisibility(this, position)

            // The related action shows only while the feelings feature flag is on.
            findItem(R.id.action_related)?.apply {
                isVisible = FeatureFlags.isFeelingsEnabled()
            }
        }

        // Single-item actions below remove or refresh the first selected row, the same row the
        // model comes from. The row that opened select mode is used only when nothing is selected.
        requireView().findViewById<ActionMenuView>(R.id.action_menu_view)
            .setOnMenuItemClickListener { menuItem ->
                onSelectMenuItem(context, selectedPositions.firstOrNull() ?: position, mAdapter, menuItem)
            }
    }

    /**
     * Keeps selection order and skips positions that no longer have an item.
     */
    private fun collectSelectedModels(adapter: UserAchDetailAdapter): MutableList<UserAchievementModel> {
        val models = mutableListOf<UserAchievementModel>()
        for (pos in selectedPositions) {
            adapter.getItem(pos)?.let { models.add(it.userAchievement) }
        }
        return models
    }

    private fun onSelectMenuItem(
        context: Context,
        position: Int,
        adapter: UserAchDetailAdapter,
        item: MenuItem
    ): Boolean {
        // The model always comes from the first selected position, not from the position argument.
        // With nothing selected, select mode closes without any action.
        val model: UserAchievementModel? =
            adapter
                .getItem(selectedPositions.firstOrNull() ?: return finishMenuAction())
                ?.userAchievement
        if (model == null) {
            return finishMenuAction()
        }
        when (item.itemId) {
            R.id.action_remove_3 -> {
                // Both batch lists are taken before finishMenuAction, which runs right away and
                // empties selectedPositions while the dialog is still open.
                val deleteList = collectSelectedModels(adapter)
                activity?.also { activity ->
                    MaterialDialog(activity)
                        .title(R.string.attr_batch_remove)
                        .message(R.string.attr_batch_remove_sure)
                        .positiveButton(R.string.dialog_ok_button) {
                            // Deletion runs on the IO dispatcher, and the message is shown back on
                            // the lifecycle scope's main thread. Leaving the lifecycle cancels the
                            // job.
                            lifecycleScope.launch {
                                withContext(Dispatchers.IO) {
                                    viewModel.deleteAchievementMultiply(deleteList)
                                }
                                showMessage(getString(R.string.to_do_detail_delete_success))
                            }
                        }
                        .negativeButton(R.string.dialog_cancel_button)
                        .lifecycleOwner(this)
                        .show()
                }
                return finishMenuAction()
            }

            R.id.action_move_category_3 -> {
                val moveList = collectSelectedModels(adapter)
                // The picked category id is applied to the list captured above, after select mode
                // has already closed.
                CategoryMoveDialog.create(context) { categoryId ->

                    viewModel.moveToCategoryById(categoryId, moveList)

                }.show()
                return finishMenuAction(true)
            }

            R.id.action_copy_achievement -> {
                viewModel.copyItem(model)
                return finishMenuAction(true)
            }

            R.id.action_edit_achievement -> {
                val fragmentContext = this.context ?: return finishMenuAction(true)
                // Editing passes the achievement's "id" extra, while the fab passes "categoryId"
                // to create a new one.
                val intent =
                    Intent(fragmentContext, AddUserAchievementActivity::class.java)
                intent.putExtra("id", model.id)
                startActivity(intent)
                return finishMenuAction(true)
            }

            R.id.action_delete_achievement -> {
                activity?.also { activity ->
                    MaterialDialog(activity)
                        .title(R.string.delete_achievement)
                        .message(R.string.delete_achievement_sure)
                        .positiveButton(R.string.dialog_ok_button) {
                            // On confirm, a null id is sent as 0, the row at position is removed
                            // locally and the category count is refreshed. A remove that throws
                            // only prints the stack trace, and the count update still runs.
                            val id: Long = model.id?: 0
                            viewModel.deleteAchievementById(id)
                            showMessage(
                                getString(R.string.user_achievement_category_delete_success)
                            )
                            try {
                                adapter.remove(position)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            viewModel.updateCategoryNumber()
                        }
                        .negativeButton(R.string.dialog_cancel_button)
                        .lifecycleOwner(this)
                        .show()
                }
                return finishMenuAction(true)

            }

            R.id.action_ach_favorite -> {
                // Hands the model to the view model, then rebinds the row and refreshes the
                // category count. Exceptions from either step are printed instead of propagating.
                viewModel.updateAchievement(model)
                try {
                    adapter.notifyItemChanged(position)
                    viewModel.updateCategoryNumber()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return finishMenuAction(true)
            }

            R.id.action_related -> {
                val detailDialog = DetailLauncher(context, ServiceProvider.getFeelingsDao())
                detailDialog.showForRelate(
                    DetailLauncher.RelateType.TYPE_ACHIEVEMENT,
                    model.id ?: 0
                )
                return finishMenuAction()
            }

            R.id.action_ach_time -> {
                // Without a finish time, no picker opens and false is returned, so select mode
                // stays on.
                val date = model.finishTime ?: return false
                // The chosen time goes to the view model and the row at position is rebound.
                showDatePicker(context, date) { changedTime ->
                    viewModel.updateChangedTime(model, changedTime)
                    try {
                        adapter.notifyItemChanged(position)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return finishMenuAction(true)
            }

            R.id.action_ach_start -> {
                // Moving closes select mode without the exit slide animation.
                showMoveDialog(position, model)
                return finishMenuAction(false)
            }

            else -> {

            }
        }
        return finishMenuAction(true)
    }

    /**
     * Does nothing when the same category is picked. Otherwise it removes the row locally, logging
     * any failure, and then stores the new category and refreshes the counts.
     */
    fun showMoveDialog(
        position: Int,
        item: UserAchievementModel
    ) {
        val context = context ?: return
        CategoryMoveDialog.create(context) { categoryId ->
            if (categoryId != item.categoryId) {
                try {
                    mAdapter.remove(position)
                } catch (e: Exception) {
                    AppLogger.error(e)
                }
                viewModel.setAchievementCategory(categoryId, item)
                viewModel.updateCategoryNumber()
            }
        }.show()
    }


    /**
     * Opens a 24-hour date-time picker starting at the given date. Seconds are zeroed before the
     * callback, so picking 14:30 delivers 14:30:00. When the context is a LifecycleOwner, the
     * dialog is bound to its lifecycle.
     */
    fun showDatePicker(
        context: Context,
        date: Date,
        onInputListener: (Date) -> Unit
    ) {
        val calendar = Calendar.getInstance().apply { time = date }
        val materialDialog = MaterialDialog(context).apply {
            title(R.string.dialog_modify_date)
            dateTimePicker(
                currentDateTime = calendar,
                show24HoursView = true
            ) { _, datetime ->
                datetime[Calendar.SECOND] = 0
                onInputListener(datetime.time)
            }
        }.let {
            if (context is LifecycleOwner) it.lifecycleOwner(context) else it
        }
        materialDialog.show()
    }

    /**
     * Unlocks through the view model and plays the sound right away. The reward dialog waits until
     * the fragment is resumed, and the category count is refreshed without waiting for that
     * dialog.
     */
    private fun startUnlockAchievement(model: UserAchievementModel) {
        val context = context ?: return
        viewModel.unlockAchievement(model)
        SoundEffectPlayer.playAchievementUnlockedSound()
        lifecycleScope.launchWhenResumed {
            context.let { ctx ->
                val dialogBuilder = AttrDialogBuilder(ctx)
                dialogBuilder.autoDismiss = true
                val attrDialog = dialogBuilder.build(model)
                attrDialog?.show()
            }
        }
        viewModel.updateCategoryNumber()
    }

    //拖动fab检测
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // GestureDetector reports distanceY as the previous touch Y minus the current one. A value
        // above 10 px means the finger moved up that far since the last event, which hides a
        // visible fab. Below -5 px means a move down, which shows a hidden fab.
        if (distanceY > 10) { //向下拖动,相对距离>10px
            requireView().findViewById<FloatingActionButton>(R.id.fab).run {
                if (isOrWillBeShown) {
                    hide()
                    return false
                }
            }
        }

        if (distanceY < -5) {
            requireView().findViewById<FloatingActionButton>(R.id.fab).run {
                if (isOrWillBeHidden) {
                    show()
                }
            }
        }
        return false
    }


    /**
     * This and the remaining gesture callbacks return false or do nothing, so the detector leaves
     * touches unconsumed and the list still scrolls and drags.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return false
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {

    }

    override fun onShowPress(e: MotionEvent?) {

    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    /**
     * In select mode a tap toggles the row. Otherwise it opens the bottom detail dialog, whose
     * callback reloads the category's list.
     */
    private fun onItemClick(
        quickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (selectMode) {
            toggleSelect(position)
            return
        }
        val item = mAdapter.getItem(position) ?: return
        val model = item.userAchievement
        UserAchievementDetailBottomDialog(model) {
            viewModel.loadNewestListState(args.categoryId)
        }.show(
            parentFragmentManager,
            null
        )
    }


    /**
     * Child taps also toggle selection in select mode. The item is read from the adapter given to
     * the listener and skipped if it is not a UserAchievementWrapper.
     */
    private fun onItemChildClick(
        quickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (selectMode) {
            toggleSelect(position)
            return
        }
        val item = quickAdapter.getItem(position) as? UserAchievementWrapper ?: return
        val model = item.userAchievement
        when (view.id) {
            R.id.unchecked_lottie -> {
                // For an unchecked row, the check animation plays and the view stops taking
                // clicks, so a second tap cannot start another unlock while the animation runs.
                val animationView: LottieAnimationView? =
                    quickAdapter.getViewByPosition(position, R.id.unchecked_lottie) as? LottieAnimationView
                animationView?.playAnimation()
                animationView?.isClickable = false
                val confettiView: LottieAnimationView? =
                    quickAdapter.getViewByPosition(position, R.id.got_reward_lottie) as? LottieAnimationView

                // 300 ms later the confetti plays and the unlock starts. At 650 ms the row is
                // rebound to show its new state.
                animationView?.postDelayed({
                    confettiView?.playAnimation()
                    startUnlockAchievement(model)
                }, 300L)

                // Handler() binds to the looper of the current thread, which is the main thread
                // inside this click listener.
                Handler().postDelayed({
                    mAdapter.notifyItemChanged(position)
                }, 650L)
            }

            R.id.checked_lottie -> {

                // For a checked row, the reward animation and the unlock start immediately, and
                // the row is rebound after 350 ms on the shared main handler.
                val optionView: LottieAnimationView? =
                    quickAdapter.getViewByPosition(position, R.id.got_reward_lottie) as? LottieAnimationView

                optionView?.playAnimation()
                startUnlockAchievement(model)
                MainHandlerHolder.mainHandler.postDelayed({

                    mAdapter.notifyItemChanged(position)
                }, 350L)

            }
        }
    }


    /**
     * Returns early without a context, and mAdapter then stays unset. Otherwise it wires layout,
     * adapter, drag support, the gesture detector and the click listeners.
     */
    fun setupRecyclerView() {
        val context = context ?: return
        requireView().findViewById<RecyclerView>(R.id.rv).run {
            layoutManager = LinearLayoutManager(context)
        }

        mAdapter = UserAchDetailAdapter(R.layout.card_user_achievement_rv, listOf())

        //拖拽

        val callback = ItemDragAndSwipeCallback(mAdapter)

        // The ItemTouchHelper is driven by the adapter's drag callback. Attaching it and calling
        // enableDragItem lets a long press start a row drag.
        val touchHelper = ItemTouchHelper(callback)

        touchHelper.attachToRecyclerView(requireView().findViewById(R.id.rv))
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.rv))

        mAdapter.run {
            enableDragItem(touchHelper)
        }


        // Feeds every list touch to the gesture detector so scrolling can hide or show the fab.
        // The detector's result is returned as the listener's result.
        requireView().findViewById<RecyclerView>(R.id.rv).setOnTouchListener { _, event ->
            gestureDetector.value.onTouchEvent(event)
        }

        mAdapter.setOnItemDragListener(object : OnItemDragListener {
            // Holds the position where the current drag began, or -1 before any drag.
            private var lastDragPosition: Int = -1

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                lastDragPosition = pos
                // A long press that starts a drag also enters select mode with that row. If the
                // row is never moved, select mode stays open.
                setupItemLongClickToolbar(pos)


            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
                // Moving the row ends select mode without resetting the selected row. Its flag is
                // cleared in onItemDragEnd instead.
                exitSelectMode(
                    addExitAnim = true,
                    updateSelectPosition = false,
                    reRefreshSelectedItem = false
                )

            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, viewHolderPosition: Int) {
                // 只在实际移动时保存
                if (lastDragPosition != -1 && lastDragPosition != viewHolderPosition) {
                    // A row picked at 2 and dropped at 0 triggers a save, and the whole adapter
                    // list is renumbered in its new order.
                    saveOrder(mAdapter.data)
                    try {
                        // Clears the selected flag of the dropped row. If that fails, the error is
                        // logged and reported, and the list is reloaded from the view model.
                        val item = mAdapter.getItem(viewHolderPosition)
                        item?.selected = false
                        mAdapter.setData(viewHolderPosition, item)
                    } catch (e: Exception) {
                        AppLogger.error(e)
                        CrashReporter.getInstance().report(e)
                        viewModel.loadNewestListState(args.categoryId)
                    }
                }
            }
        })

        mAdapter.setOnItemClickListener { quickAdapter, view, position ->
            onItemClick(quickAdapter, view, position)
        }
        mAdapter.setOnItemChildClickListener { quickAdapter, view, position ->
            onItemChildClick(quickAdapter, view, position)
        }
    }
}
