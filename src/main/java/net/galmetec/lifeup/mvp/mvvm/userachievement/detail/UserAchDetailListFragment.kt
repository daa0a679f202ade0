/*
 * Shows the achievements of one category as a list in which a row can be completed, opened,
 * reordered by dragging or selected for bulk actions. Data comes from a fragment-scoped view
 * model: its category state sets the toolbar title, and its list state replaces the adapter data
 * and ends any selection. Starting a drag puts the row into select mode, which shows a slide-in
 * toolbar whose menu depends on how many rows are picked. The mutable selectedPositions list and
 * the selectMode flag are shared by the click, drag, back-press and menu handlers. Completing a
 * row chains a coin dialog, an item reward dialog and a one-time hint, each opened when the
 * previous one is dismissed.
 */
package net.galmetec.lifeup.mvp.mvvm.userachievement.detail

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import androidx.appcompat.widget.ActionMenuView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.datetime.dateTimePicker
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.transition.Hold
import com.google.android.material.transition.MaterialContainerTransform
import kotlinx.android.synthetic.main.fragment_user_ach_detail_list.*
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
import java.util.Calendar
import java.util.Date
import unnamed.AppSettings
import unnamed.BackPressInterceptor
import unnamed.CoinRewardDialog
import unnamed.CrashReporter
import unnamed.DataManager
import unnamed.EmptyViewFactory
import unnamed.HintTimesManager
import unnamed.ItemPickerDialog
import unnamed.ItemRewardDialog
import unnamed.ShareHelper
import unnamed.ShareServiceProvider
import unnamed.UserAchDetailItem
import unnamed.enter
import unnamed.fragmentScope
import unnamed.hide

class UserAchDetailListFragment : MvvmFragment(), BackPressInterceptor, GestureDetector.OnGestureListener {
    override val layoutId: Int
        get() = R.layout.fragment_user_ach_detail_list

    /**
     * The view model is scoped to this fragment, not the activity, and is built by a factory over
     * the shared DataManager, so every instance of this screen gets its own list state.
     */
    private val viewModel by viewModels<UserAchDetailListViewModel>(ownerProducer = { this }, factoryProducer = {
        UserAchDetailListViewModelFactory(DataManager.get())
    })

    private val navArgs by navArgs<UserAchDetailListFragmentArgs>()

    /**
     * Re-requests the list for the category passed in the navigation arguments; the
     * listStateLiveData observer then swaps in the new data.
     */
    override fun reloadList() {
        viewModel.loadListState(navArgs.categoryId)
    }

    /**
     * Returns true to consume the back press while rows are selected, so the first back press only
     * leaves select mode and the next one leaves the screen.
     */
    override fun onBackPressed(): Boolean {
        if (this.selectMode) {
            exitSelectMode()
            return true
        }
        return false
    }

    /**
     * selectedPositions holds adapter positions, not ids, so it is only valid until the adapter
     * data changes; every new list ends select mode and clears it.
     */
    private var selectMode = false
    private val selectedPositions = mutableListOf<Int>()
    private lateinit var mAdapter: UserAchDetailAdapter
    /**
     * Built lazily because the activity is only available once the fragment is attached; it feeds
     * scroll gestures from the RecyclerView to onScroll.
     */
    private val mGestureDetector: GestureDetector by lazy(LazyThreadSafetyMode.NONE) { GestureDetector(activity, this) }

    override fun onDown(e: MotionEvent?): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent?) {
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {
    }

    /**
     * Returns false only when select mode is off, so callers can tell "not selecting" apart from
     * "toggled"; a missing item still counts as handled.
     */
    private fun toggleItemSelection(position: Int): Boolean {
        if(!selectMode){
            return false
        }

        val item = mAdapter.getItem(position) ?: return true

        // A tap on an unselected row adds it and a tap on a selected row removes it, and the row
        // is rebound so its selected look matches the flag.
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position)
            item.isSelected = true
            mAdapter.updateItem(position, item)
        } else {
            // This removes the position as a value from the list, not the entry at that index.
            selectedPositions.remove(position as Int)
            item.isSelected = false
            mAdapter.updateItem(position, item)
        }
        // The count picks the menu: zero selected leaves select mode, one shows the single-item
        // group, and two or more show the multi-item group instead.
        if (selectedPositions.size == 0) {
            exitSelectMode()
        } else if (selectedPositions.size == 1) {
            requireView().findViewById<ActionMenuView>(R.id.action_menu_view).menu?.apply {
                setGroupVisible(R.id.group_single_select,true)
                setGroupVisible(R.id.group_multi_select,false)
            }
        } else {
            requireView().findViewById<ActionMenuView>(R.id.action_menu_view).menu?.apply {
                setGroupVisible(R.id.group_single_select,false)
                setGroupVisible(R.id.group_multi_select,true)
            }
        }

        return true
    }


    /**
     * Writes the current adapter order back to storage with gaps of ten: three rows get
     * orderInCategory 10, 20 and 30, so every row is saved, not only the moved one.
     */
    private fun saveItemOrder(items: List<UserAchDetailItem>){
        val itemToSave = items.map { it.model }

        itemToSave.forEachIndexed { index, userAchievementModel ->
            userAchievementModel.orderInCategory = index.plus(1).times(10)
        }

        LitePal.saveAll(itemToSave)
    }

    /**
     * distanceY is the previous Y minus the current Y, so a positive value means the list is
     * scrolling further down the content.
     */
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // The thresholds differ (more than 10 hides, below -5 shows) and each acts only when the
        // FAB is in the opposite state, so small jitters do not toggle it repeatedly.
        if(distanceY>10&&requireView().findViewById<FloatingActionButton>(R.id.fab).isOrWillBeShown) {
            requireView().findViewById<FloatingActionButton>(R.id.fab).hide()
        }else if(distanceY<-5&&requireView().findViewById<FloatingActionButton>(R.id.fab).isOrWillBeHidden){
            requireView().findViewById<FloatingActionButton>(R.id.fab).show()
        }
        // Returning false leaves the gesture unconsumed, so the RecyclerView still scrolls
        // normally.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hold keeps this screen in place behind the container transform while the add-achievement
        // screen opens from the FAB.
        exitTransition = Hold()
    }


    override fun setupViews() {


        // The enter transform runs for 300 ms and the return for 250 ms.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            duration = 300L
        }
        sharedElementReturnTransition = MaterialContainerTransform().apply {
            duration = 250L
        }

        setupToolbar(toolbar, getString(R.string.my_achievements))
        toolbar.setNavigationOnClickListener {
            Navigation.findNavController(it).navigateUp()
        }

        setupRecyclerView()

        // The title shows progress, for example name "Reading", finishedCount null and totalCount
        // 5 gives "Reading (0/5)"; a blank name leaves the current title unchanged.
        viewModel.detailStateLiveData.observe(viewLifecycleOwner, Observer {
            if (!it.name.isBlank()) {
                toolbar.title = "${it.name} (${it.finishedCount ?: 0}/${it.totalCount})"

            }

        })

        // Loading the category fills detailStateLiveData; the list itself is requested through
        // reloadList.
        viewModel.loadCategory(navArgs.categoryId)

        // The flag turns true after the first non-null list, so the empty view is created and
        // given its enter animation only once rather than on every reload.
        var isFirstLoad = false
        viewModel.listStateLiveData.observe(viewLifecycleOwner, Observer {
            val data = it.list
            if (data != null) {
                if (!isFirstLoad) {
                    isFirstLoad = true

                    val ctx = context ?: return@Observer
                    mAdapter.setEmptyView(
                        EmptyViewFactory.getEmptyView(ctx, getString(R.string.user_achievement_empty_text)).apply {
                            enter()
                        }
                    )
                }
                loading_view.hide()


                // Replacing the data makes any stored positions stale, so select mode is ended
                // right after.
                mAdapter.setNewData(data)
                exitSelectMode()
            }
        })



        // The category id is passed so a new achievement is created in this category, and the FAB
        // is the shared element the new screen grows from.
        fab.setOnClickListener {
            val intent = Intent(context, AddUserAchievementActivity::class.java)

            intent.putExtra("categoryId", navArgs.categoryId)


            val options =
                ActivityOptions.makeSceneTransitionAnimation(
                    activity, fab, "shared_element_container"
                )
            startActivity(intent,options.toBundle())
        }
    }

    /**
     * Builds the reward text from the view model's reward for this achievement, for example item
     * "Potion" with amount 3 gives "Potion x3"; the hint follows either after the dialog is
     * dismissed or at once when there is no reward.
     */
    private fun showRewardDialog(achievementModel: UserAchievementModel) {
        val rewardModel = viewModel.findReward(achievementModel)


        val ctx = context ?: return

        if (rewardModel != null) {
            var rewardText = rewardModel.shopItemModel?.itemName ?: "UNKNOWN"
            if (rewardModel.amount > 1) {
                rewardText += " x${rewardModel.amount}"
            }


            ItemRewardDialog().build(ctx, this, getString(R.string.reward), rewardText).apply {
                onDismiss {
                    showLongClickHint()
                }
                show()
            }
        } else {
            showLongClickHint()
        }
    }

    private fun showLongClickHint() {
        // The counter is raised before the dialog is built, so the guide is shown at most twice
        // across calls (counts 0 and 1 pass, 2 does not).
        if (HintTimesManager.getTimes("longClickUserAchievementHint") < 2) {
            HintTimesManager.addTimes("longClickUserAchievementHint")

            val ctx = context ?: return

            MaterialDialog(ctx).apply {
                cancelOnTouchOutside(false)


                title(R.string.guide)
                message(R.string.guide_delete_achievement)

                positiveButton(R.string.dialog_yes)

                show()
            }
        }
    }

    /**
     * The ItemTouchHelper is built from a callback over the adapter and attached before
     * enableDragItem, which needs that helper to start drags.
     */
    private fun setupRecyclerView() {
        val ctx = context ?: return

        rv.layoutManager =
            LinearLayoutManager(ctx)

        mAdapter = UserAchDetailAdapter(
            R.layout.item_equip_list,
            emptyList()
        )

        val itemDragAndSwipeCallback = ItemDragAndSwipeCallback(mAdapter)

        val itemDragTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)

        // attach the ItemTouchHelper to the RecyclerView
        itemDragTouchHelper.attachToRecyclerView(rv)

        rv.adapter = mAdapter
        mAdapter.bindToRecyclerView(rv)

        mAdapter.enableDragItem(itemDragTouchHelper)

        // Every touch on the list also goes through the gesture detector, only so onScroll can
        // hide or show the FAB; the detector's result is returned as the listener result.
        rv.setOnTouchListener { v, event ->
            return@setOnTouchListener mGestureDetector.onTouchEvent(event)
        }

        // A drag doubles as a long press: onItemDragStart enters select mode, the first move ends
        // it, and a drag that ends where it started leaves the row selected.
        mAdapter.setOnItemDragListener(object : OnItemDragListener{
            private var mDragStartPosition = -1
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // -1 means no drag has started yet; an unchanged position means nothing is saved
                // and the selection is kept.
                if(mDragStartPosition == -1) return

                //Item is not moved
                if(mDragStartPosition == pos){
                    return
                }

                // After a real move the whole adapter order is persisted, then the dropped row's
                // selected look is cleared at its new position.
                val items = mAdapter.data
                saveItemOrder(items)

                try {
                    val item = mAdapter.getItem(pos)
                    item?.isSelected = false
                    mAdapter.updateItem(pos, item)
                } catch (e: Exception) {
                    CrashReporter.logException(e)
                    CrashReporter.getInstance().recordException(e)

                    viewModel.loadListState(navArgs.categoryId)
                }
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
                // restoreSelected is false because the selected row is moving, so its old position
                // is wrong; its flag is cleared in onItemDragEnd instead. Only the first move has
                // any effect, since later calls find select mode already off.
                exitSelectMode(restoreSelected = false)
            }

            override fun onItemDragStart(p0: RecyclerView.ViewHolder?, pos: Int) {
                mDragStartPosition = pos
                startSelection(pos)
            }

        })


        // In select mode a tap only toggles the row; otherwise it opens the detail sheet, which
        // reloads the list when its callback runs.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (selectMode) {
                toggleItemSelection(position)
                return@setOnItemClickListener
            }

            val item = mAdapter.getItem(position)
            val data = item?.model ?: return@setOnItemClickListener

            UserAchievementDetailBottomDialog(data) {
                viewModel.loadListState(navArgs.categoryId)
            }.show(parentFragmentManager, null)
        }

        // Child clicks toggle the row in select mode too, so the row's buttons cannot complete
        // anything while rows are selected.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (selectMode) {
                toggleItemSelection(position)
                return@setOnItemChildClickListener
            }

            val item = adapter.getItem(position) as? UserAchDetailItem ?: return@setOnItemChildClickListener
            val data = item.model

            when (view.id) {
                // Clicks on the animation view are switched off, and after 300 ms the finish view
                // is animated and the achievement completed; the row is rebound at 650 ms to reset
                // both views.
                R.id.iv_complete -> {
                    val animView =
                        adapter.getViewByPosition(position, R.id.iv_complete) as? LottieAnimationView
                    animView?.n()
                    animView?.isClickable = false

                    val finishAnimView =
                        adapter.getViewByPosition(position, R.id.iv_item_finish) as? LottieAnimationView

                    animView?.postDelayed({
                        finishAnimView?.n()
                        completeAchievement(data)
                    }, 300)

                    //after the completed animation finished, reset the item
                    Handler().postDelayed({
                        mAdapter.notifyItemChanged(position)
                    }, 650)
                }
                // Here completion happens at once and the row is rebound after 350 ms; the
                // position is the one captured at click time.
                R.id.fl_item_finish -> {
                    val animView =
                        adapter.getViewByPosition(position, R.id.iv_item_finish) as? LottieAnimationView
                    animView?.n()

                    completeAchievement(data)

                    //after the completed animation finished, reset the item
                    Handler().postDelayed({
                        mAdapter.notifyItemChanged(position)
                    }, 350)
                }
            }

        }
    }

    /**
     * Ends select mode; it returns false and does nothing when not selecting. With one row
     * selected that row is cleared in place, while with several the list is reloaded instead of
     * clearing each row.
     */
    private fun exitSelectMode(
        animation: Boolean = true,
        clearSelection: Boolean = false,
        restoreSelected: Boolean = true,
    ): Boolean {
        if (!selectMode) return false

        // clears the selected flag of an item and refreshes it; always reports success
        val unselectItem = { position: Int ->
            val item = mAdapter.getItem(position)
            item?.isSelected = false
            mAdapter.updateItem(position, item)
            true
        }

        if (selectedPositions.isNotEmpty()) {
            if(selectedPositions.size == 1){
                if (restoreSelected) {
                    val selectedPosition = selectedPositions[0]

                    if (!unselectItem(selectedPosition)) {
                        mAdapter.refreshNotifyItemChanged(selectedPosition)
                    }
                    mAdapter.getItem(selectedPosition)?.isSelected = false
                }
            }
            else{
                viewModel.loadListState(navArgs.categoryId)
            }

            selectedPositions.clear()
        }

        // selectMode is cleared before the toolbar is hidden, so the list-state observer calling
        // this again after the reload returns early.
        selectMode = false
        if (animation) {
            // The toolbar slides up by its own height over 250 ms.
            val slideTrans = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.0f
            )
            slideTrans.duration = 250
            requireView().findViewById<ConstraintLayout>(R.id.select_toolbar).startAnimation(slideTrans)
        }

        requireView().findViewById<ConstraintLayout>(R.id.select_toolbar).visibility = View.GONE

        return true
    }

    /**
     * If already selecting, the tap is treated as a toggle; otherwise it starts a fresh selection
     * with just this position.
     */
    private fun startSelection(position: Int) {
        val ctx = context ?: return
        if (selectMode) {
            if(toggleItemSelection(position)){
                return
            }
        }

        selectMode = true

        if (selectedPositions.isNotEmpty()) {
            selectedPositions.clear()
        }

        selectedPositions.add(position)


        val item = mAdapter.getItem(position)
        item?.isSelected = true
        mAdapter.updateItem(position, item)

        // The select toolbar slides down from one height above its spot to its place over 250 ms.
        val slideTrans = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f
        )
        slideTrans.duration = 250
        requireView().findViewById<ConstraintLayout>(R.id.select_toolbar).startAnimation(slideTrans)
        requireView().findViewById<ConstraintLayout>(R.id.select_toolbar).visibility = View.VISIBLE

        requireView().findViewById<ConstraintLayout>(R.id.select_toolbar).run {
            // It is raised 10 above the app bar so it draws on top of it.
            z = requireView().findViewById<AppBarLayout>(R.id.add_bar_layout).z + 10f
        }

        val menuView = requireView().findViewById<ActionMenuView>(R.id.action_menu_view)
        var menu = menuView.menu
        // Clearing first means the menu is re-inflated on every start, so items removed below for
        // a previous row come back for this one.
        menu?.clear()

        if (menu != null) {
            if(menu.size() == 0){
                activity?.menuInflater?.inflate(R.menu.menu_select_ua, menu)

                requireView().findViewById<ActionMenuView>(R.id.action_menu_view).overflowIcon?.setTint(this@UserAchDetailListFragment.resources.getColor(R.color.secondary_text_light))
                requireView().findViewById<ImageButton>(R.id.ib_close_select).setOnClickListener {
                    exitSelectMode()
                }
            }
        }

        menu?.apply {
            setGroupVisible(R.id.group_multi_select,false)
            setGroupVisible(R.id.group_single_select,true)
        }

        val userAchievementModel = item?.model

        val achievementStatus = userAchievementModel?.achievementStatus

        // Editing the finish time and removing the achievement are only offered when
        // achievementStatus is 1, and removal is also hidden for locked rows.
        if(achievementStatus == null || achievementStatus != 1){
            menu.removeItem(R.id.menu_ua_edit_finish_time)
            menu.removeItem(R.id.menu_ua_remove_achievement)
        }
        if(item != null && item.isLocked){
            menu.removeItem(R.id.menu_ua_remove_achievement)
        }

        menu?.findItem(R.id.menu_ua_pin)?.apply {
            isVisible = AppSettings.isShareEnabled()
        }


        // The listener reads the selection when an action is picked, so single-item actions act
        // on the one item still selected.
        menuView.setOnMenuItemClickListener {
            // With exactly one row selected the action uses that row; with none or several it
            // falls back to the row that started the selection.
            val current = selectedPositions.singleOrNull()
            val currentPosition = current ?: position
            val currentModel = if (current != null) mAdapter.getItem(current)?.model else userAchievementModel
            handleMenuItem(it, currentModel, currentPosition, ctx, mAdapter)
        }
    }

    /**
     * Every path ends select mode except a missing finish time, which returns false and leaves the
     * selection as it is.
     */
    private fun handleMenuItem(
        menuItem: MenuItem,
        data: UserAchievementModel?,
        position: Int,
        ctx: Context,
        adapter: UserAchDetailAdapter
    ): Boolean {
        fun exitSelect(animation: Boolean = true): Boolean {
            exitSelectMode(animation)
            return true
        }

        // If the row's model is gone, the menu action only ends select mode.
        if (data == null) return exitSelect()

        when (menuItem.itemId) {
            R.id.menu_ua_edit_finish_time -> {
                // The picker opens at the stored finish time; after saving, only that row is
                // rebound.
                val finishTime = data.finishTime ?: return false
                showDatePicker(ctx, finishTime){
                    viewModel.updateChangedTime(data, it)

                    try {
                        mAdapter.notifyItemChanged(position)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }

            R.id.menu_item_detail -> {
                context?.let {
                    val intent = Intent(it, AddUserAchievementActivity::class.java)
                    intent.putExtra("id", data.id)
                    startActivity(intent)
                }
            }

            R.id.menu_ua_assign_category -> {
                viewModel.handleAssignCategory(data)
            }

            // The move dialog keeps its own copy of position and data, so select mode can be
            // closed at once, without the slide animation.
            R.id.menu_ua_move_to -> {
                showMoveCategoryDialog(position, data)
                return exitSelect(false)
            }

            R.id.menu_ua_remove_achievement -> {
                viewModel.removeAchievement(data)
                try {
                    adapter.notifyItemChanged(position)

                    viewModel.refreshDetail()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            // The delete runs only on confirm; the row is then removed from the adapter by the
            // position captured when the menu was used.
            R.id.menu_ua_delete -> {
                activity?.let {
                    MaterialDialog(it).apply {
                        title(R.string.user_achievement_delete_title)
                        message(R.string.user_achievement_delete_message)

                        positiveButton(R.string.dialog_yes) {
                            viewModel.deleteAchievement(data.id ?: 0L)
                            showToast(getString(R.string.user_achievement_category_delete_success))
                            try {
                                mAdapter.remove(position)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            viewModel.refreshDetail()
                        }

                        negativeButton(R.string.dialog_no)
                        lifecycleOwner(this@UserAchDetailListFragment)

                        show()
                    }
                }
            }

            // The chosen models are collected now, because the exitSelect at the end clears
            // selectedPositions before the picker returns.
            R.id.menu_ua_move_multiple -> {
                //Get the list of selected items
                val moveItems = mutableListOf<UserAchievementModel>()
                selectedPositions.forEach { position ->
                    adapter.getItem(position)?.let {
                        moveItems += it.model
                    }

                }

                ItemPickerDialog.create(ctx) {
                    viewModel.moveToCategoryById(it, moveItems)
                }.show()

            }

            // As with moving, the list is built before selection ends. On confirm the delete runs
            // on the IO dispatcher inside a coroutine tied to this fragment, and the toast follows
            // on the launching context.
            R.id.menu_ua_delete_multiple -> {
                val deleteItems = mutableListOf<UserAchievementModel>()
                selectedPositions.forEach { position ->
                    val adapterItem = adapter.getItem(position)
                    if(adapterItem != null){
                        deleteItems += adapterItem.model
                    }
                }

                activity?.let {
                    MaterialDialog(it).apply {
                        title(R.string.delete)
                        message(R.string.confirm_delt)

                        positiveButton(R.string.dialog_yes) {
                            fragmentScope(this@UserAchDetailListFragment).launch {
                                withContext(Dispatchers.IO) {
                                    viewModel.deleteAchievementMultiply(deleteItems)
                                }
                                showToast(getString(R.string.to_do_detail_delete_success))
                            }
                        }

                        negativeButton(R.string.dialog_no)
                        lifecycleOwner(this@UserAchDetailListFragment)

                        show()
                    }
                }
            }

            // The pin item is shown only when AppSettings.isShareEnabled is true.
            R.id.menu_ua_pin -> {
                ShareHelper(ctx, ShareServiceProvider.get()).share(
                    ShareHelper.ShareType.TYPE_ACHIEVEMENT, data.id ?: 0L
                )
            }
        }
        return exitSelect()
    }

    /**
     * Picking the category the achievement is already in does nothing; otherwise the row is
     * removed from the adapter first, then the category is changed and the header counts
     * refreshed.
     */
    private fun showMoveCategoryDialog(position: Int, data: UserAchievementModel) {
        val ctx  = context ?: return
        val builder = ItemPickerDialog.create(ctx) {
            if (it == data.categoryId) {
                return@create
            }

            //remove item from adapter
            try {
                mAdapter.remove(position)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            viewModel.assignCategory(it, data)
            viewModel.refreshDetail()

        }

        builder.show()
    }

    /**
     * The picker starts at previousDate in 24-hour mode and seconds are zeroed before the
     * callback, so 14:37:52 is passed on as 14:37:00.
     */
    private fun showDatePicker(ctx: Context, previousDate: Date, onInput: (Date) -> Unit) {
        val calendar = Calendar.getInstance()
        calendar.time = previousDate

        MaterialDialog(ctx).run {
            title(R.string.due_time_hint)

            dateTimePicker(currentDateTime = calendar, show24HoursView = true) { _, datetime ->
                datetime[Calendar.SECOND] = 0

                onInput(datetime.time)
            }

            // The dialog is only tied to a lifecycle when the given context is a LifecycleOwner.
            if (ctx is LifecycleOwner) {
                lifecycleOwner(ctx)
            }

            show()
        }
    }

    /**
     * Marks the achievement finished, then chains the dialogs: coins when rewardCoin is above
     * zero, then the item reward, then the hint. The header refresh runs right away, not after the
     * dialogs.
     */
    private fun completeAchievement(data: UserAchievementModel) {
        viewModel.finishAchievement(data)

        //show reward dialog

        val rewardCoin = (data.rewardCoin ?: 0L).toInt()
        val ctx = context ?: return
        if (rewardCoin > 0) {
            CoinRewardDialog.createDialog(ctx, coinAmount = rewardCoin)?.run {
                onDismiss {
                    showRewardDialog(data)
                }
                show()
            }
        } else {
            showRewardDialog(data)
        }

        viewModel.refreshDetail()
    }

}
