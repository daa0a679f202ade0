/*
 * Shows the user's achievement categories in a two-column grid where a tap opens a category, a
 * drag reorders the list and a drag start also opens a one-item selection mode with rename and
 * delete actions. loadData builds the toolbar and the grid, and onPreDraw subscribes to the view
 * model's listState, whose updates reach the adapter through onCategoriesChanged. selectionMode
 * and selectedPositions are shared by enterSelectMode, toggleItemSelection and
 * exitSelectModeInternal, which also keep each row's isSelected flag and its swapped views in
 * step. Both setup methods return early when the inherited isRootViewReused flag is set, so a
 * retained view is not wired twice.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement.category

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.transition.Hold
import java.lang.ref.WeakReference
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.UserAchCateAdapter
import net.galmetec.lifeup.base.MvvmFragment
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.mvp.ui.activity.AchievementActivity
import net.galmetec.lifeup.ui.mvvm.userachievement.UserAchievementDetailActivity
import net.galmetec.lifeup.ui.mvvm.userachievement.category.create.AddUserAchCateActivity
import net.galmetec.lifeup.view.GridSpaceDecoration
import org.litepal.LitePal
import unnamed.AchievementDirections
import net.galmetec.lifeup.base.OnBackPressedHandler as BackPressFragment
import unnamed.ListItem as CategoryItem
import unnamed.ListState as CategoryUpdate
import unnamed.EmptyViewHelper as EmptyViewFactory
import unnamed.FabScrollListener
import unnamed.MainThreadPoster as MainHandlerHolder
import net.galmetec.lifeup.base.ScrollTopableFragment as ScrollToTop
import unnamed.ServiceLocator
import unnamed.ThemeAware
import unnamed.argument
import unnamed.dp
import unnamed.FragmentExtensionsKt
import unnamed.setData
import unnamed.show

class UserAchCateFragment : MvvmFragment(), BackPressFragment, ScrollToTop, ThemeAware {

    /**
     * Assigned in setupRecyclerView and null before it, so the selection helpers return early
     * while it is missing.
     */
    private var categoryAdapter: UserAchCateAdapter? = null
    var isInBottomNaviBar: Boolean by argument(false)
    private val viewModel by lazy { UserAchCateViewModel(ServiceLocator.userAchievementService()) }

    /**
     * True while the select toolbar is shown; selectedPositions holds adapter data positions
     * without the header offset.
     */
    private var selectionMode = false
    private val selectedPositions = mutableListOf<Int>()

    init {
        // Goes with the isRootViewReused checks in loadData and onPreDraw, which skip setup when
        // the base class reports that the old view was kept.
        retainRootView = true
    }

    /**
     * Built on the first touch of the list, when requireView() can no longer throw; NONE mode fits
     * because touch events arrive on the main thread.
     */
    private val gestureDetector: GestureDetector by lazy(LazyThreadSafetyMode.NONE) {
        val activity = getActivity()
        val fab = requireView().findViewById<FloatingActionButton>(R.id.fab)
        GestureDetector(
            activity,
            FabScrollListener(10, -5, fab)
        )
    }

    /**
     * Order values step by ten from 10, so the list [A, B, C] gets 10, 20 and 30, and all models
     * are written in one LitePal.saveAll call.
     */
    private fun saveCategoryOrder(categories: List<CategoryItem>) {
        val models = categories.map { it.model }
        models.forEachIndexed { index, i ->
            i.orderInCategory = ((index + 1) * 10)
        }
        LitePal.saveAll(models)
    }

    /**
     * Restores the unselected look of one row by hiding the name, fading the checkbox back in,
     * showing the badge and clearing isSelected. It returns false as soon as the name or checkbox
     * view cannot be found, for example when the row is not bound, and then it leaves the flag
     * untouched. The header count is added because getViewByPosition counts header rows and the
     * stored positions do not.
     */
    private fun resetItemSelection(
        adapter: UserAchCateAdapter,
        position: Int
    ): Boolean {
        val alphaAnimation = AlphaAnimation(0f, 1f).apply {
            duration = 200
        }
        adapter.getViewByPosition(position + adapter.headerLayoutCount, R.id.tv_quest_name_itemuser)?.also{
            it.visibility = View.INVISIBLE
        } ?: return false

        adapter.getViewByPosition(position + adapter.headerLayoutCount, R.id.checkbox_achievement_itemuser)?.also{
            it.startAnimation(alphaAnimation)
            it.visibility = View.VISIBLE
        } ?: return false
        adapter.getViewByPosition(position + adapter.headerLayoutCount, R.id.iv_achievement_badge_itemuser)
            ?.also{
                it.visibility = View.VISIBLE
            }
        adapter.getItem(position)?.isSelected = false

        return true
    }

    /**
     * Returns false when not selecting or when there is no adapter. With one selected row it
     * restores that row in place or rebinds it; with several it reloads the list state instead. It
     * then hides the select toolbar, and when animate is set it first slides the toolbar up by its
     * own height.
     */
    private fun exitSelectModeInternal(
        animate: Boolean = true,
        updateList: Boolean = false,
    ): Boolean {
        if (!selectionMode) return false
        val adapter = categoryAdapter ?: return false

        if (selectedPositions.isNotEmpty()) {
            if (selectedPositions.size == 1) {
                val position = selectedPositions[0]
                if (!resetItemSelection(adapter, position)) {
                    // Fallback when the row views were not found: rebinding the item redraws it
                    // from its data.
                    adapter.refreshNotifyItemChanged(position)
                }
                // Needed again here because resetItemSelection returns before clearing the flag on
                // the fallback path.
                adapter.getItem(position)?.isSelected = false
            } else {
                viewModel.loadNewestListState()
            }
            selectedPositions.clear()
        }
        selectionMode = false

        if (animate) {
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f
            ).apply {
                duration = 250
            }
            requireView().findViewById<ConstraintLayout>(R.id.select_toolbar).startAnimation(animation)
        }
        requireView().findViewById<ConstraintLayout>(R.id.select_toolbar).visibility = View.GONE
        return true
    }

    @Suppress("UNUSED_PARAMETER")
    private fun exitSelectMode(animate: Boolean = true): Boolean{
        exitSelectModeInternal(animate)
        return true
    }

    private fun onCloseSelectClick(view: View) {
        exitSelectModeInternal()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun updateSelectMenu(menu: Menu, drawablePosition: Int?) {
    }

    /**
     * When already selecting, toggleItemSelection decides first. A tap on the selected row
     * deselects it and returns here. Any other row ends the old selection and falls through, so
     * that row becomes the only one selected. For example, with A selected, a drag on B leaves
     * only B selected.
     */
    private fun enterSelectMode(position: Int) {
        val adapter = categoryAdapter ?: return
        if (selectionMode && toggleItemSelection(position)) return
        selectionMode = true
        if (selectedPositions.isNotEmpty()) {
            selectedPositions.clear()
        }
        selectedPositions.add(position)

        adapter.getItem(position)?.also {
            it.isSelected = true
        }
        val alphaAnimation = AlphaAnimation(0f, 1f).apply {
            duration = 200
        }
        // Applies the selected look, the inverse of resetItemSelection: the checkbox is hidden,
        // the name fades in and the badge is hidden.
        adapter.getViewByPosition(position + adapter.headerLayoutCount, R.id.checkbox_achievement_itemuser)
            ?.visibility = View.INVISIBLE

        adapter.getViewByPosition(position + adapter.headerLayoutCount, R.id.tv_quest_name_itemuser)?.also{
            it.startAnimation(alphaAnimation)
            it.visibility = View.VISIBLE
        }

        adapter.getViewByPosition(position + adapter.headerLayoutCount, R.id.iv_achievement_badge_itemuser)
            ?.also{
                it.visibility = View.INVISIBLE
            }

        // Moves the toolbar from one own height above its place down into position.
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f,
            Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            duration = 250
            requireView().findViewById<ConstraintLayout>(R.id.select_toolbar).startAnimation(this)
        }


        requireView().findViewById<ConstraintLayout>(R.id.select_toolbar).also{
            it.visibility = View.VISIBLE
            // Raised ten units above the app bar so the select toolbar is drawn over it.
            it.z = requireView().findViewById<AppBarLayout>(R.id.add_bar_layout).z + 10f
        }
        val actionMenu = requireView().findViewById<ActionMenuView>(R.id.action_menu_view).menu
        // The menu is inflated and the close button wired only while the menu is still empty, so
        // later entries reuse them.
        if (actionMenu != null && actionMenu.size() == 0) {
            activity?.menuInflater?.inflate(R.menu.menu_select_category, actionMenu)
            val drawable = requireView().findViewById<ActionMenuView>(R.id.action_menu_view).overflowIcon
            drawable?.setTint(resources.getColor(R.color.black))
            requireView().findViewById<ImageButton>(R.id.ib_close_select).setOnClickListener {
                onCloseSelectClick(it)
            }
        }

        // Entry always starts with exactly one selected item, so only the single-item group is
        // shown.
        actionMenu?.apply {
            this.setGroupVisible(R.id.m_select_normal, false)
            this.setGroupVisible(R.id.m_select_single, true)
        }
        updateSelectMenu(actionMenu, position)
        // Replaced on every entry so the listener captures the position just selected.
        requireView().findViewById<ActionMenuView>(R.id.action_menu_view).setOnMenuItemClickListener { item ->
            onSelectMenuItemClick(position, adapter, item)
        }
    }

    private fun onSelectMenuItemClick(
        position: Int,
        adapter: UserAchCateAdapter,
        item: MenuItem
    ) : Boolean{
        // Acts on the first selected position and not on the captured one; when nothing is
        // selected or the item is missing it only leaves selection mode.
        val itemModel = selectedPositions.firstOrNull()
            ?.let { adapter.getItem(it)?.model }
            ?: return exitSelectMode()

        when (item.itemId) {
            R.id.menu_delete -> {
                // Categories of type 1, the kind that opens AchievementActivity in onItemClick,
                // are refused with a message.
                if (itemModel.categoryType == 1) {
                    showMessage(getString(R.string.system_achievement_list_undeleteable), false)
                    return exitSelectMode()
                }

                // A category is deleted only when it holds no items, and a null id is passed as
                // 0L. Any exception from removing the row at the captured position is printed and
                // swallowed.
                if (viewModel.getItemCount(itemModel.id ?: 0L) > 0) {
                    showMessage(getString(R.string.user_achievement_not_empty_list_undeleteable), false)
                } else if (viewModel.deleteCategory(itemModel.id ?: 0L)) {
                    showMessage(getString(R.string.user_achievement_category_delete_success), false)
                    try {
                        categoryAdapter?.remove(position)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            R.id.menu_select_rename -> {
                val context = context ?: return false
                // Rename reuses the creation screen, told which category to edit through the "id"
                // extra.
                val intent = Intent(context, AddUserAchCateActivity::class.java)
                intent.putExtra("id", itemModel.id)
                startActivity(intent)
            }
        }
        // Every action that reaches this point ends selection mode.
        return exitSelectMode()
    }


    /**
     * Seeds the grid from the list state the view model already holds, or from an empty list, and
     * points currentListProvider at the adapter's live data.
     */
    private fun setupRecyclerView() {
        val context = context ?: return
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = GridLayoutManager(context, 2)
        }
        val data = viewModel.listState.value?.items?.toMutableList() ?: ArrayList()
        val notNullAdapter = UserAchCateAdapter(
            R.layout.fragment_user_achievement_cate_itemuser,
            data
        ).also {
            categoryAdapter = it
            viewModel.currentListProvider = { it.data }
        }
        // The same ItemTouchHelper is attached to the list and handed to enableDragItem, so the
        // adapter's drag listener fires for these drags.
        val itemDragAndSwipeCallback = ItemDragAndSwipeCallback(categoryAdapter)
        val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.rv))

        recyclerView.adapter = categoryAdapter

        notNullAdapter.bindToRecyclerView(recyclerView)
        notNullAdapter.enableDragItem(itemTouchHelper)
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration(
            GridSpaceDecoration(16.dp, 16.dp, 8.dp, 8.dp, 16.dp, 16.dp)
        )

        // Touches go to the gesture detector, and its result decides whether the touch counts as
        // consumed.
        recyclerView.setOnTouchListener{
                view, event ->
            onRecyclerTouch(view, event)
        }
        val emptyText = getString(R.string.user_achievement_category_empty_text)
        notNullAdapter.setEmptyView(
            EmptyViewFactory.create(context, emptyText)
        )

        notNullAdapter.setOnItemDragListener(object : OnItemDragListener {
            // Kept for each listener, so the order is saved only when the drop position differs
            // from the start; a drag from 2 back to 2 writes nothing.
            private var dragStartPosition = RecyclerView.NO_POSITION
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, position: Int) {
                dragStartPosition = position
                // A drag start also selects the dragged row and opens the select toolbar.
                enterSelectMode(position)
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
                // Any movement during a drag ends selection, so the toolbar closes while rows are
                // being reordered.
                exitSelectModeInternal()
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, position: Int) {
                if (dragStartPosition != RecyclerView.NO_POSITION && dragStartPosition != position) {
                    saveCategoryOrder(notNullAdapter.data)
                }
            }
        })
        notNullAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(context, adapter, view, position)
        }
        notNullAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRecyclerTouch(view: View?, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    private fun onItemClick(
        context: Context,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // While selecting, a tap on the selected row only deselects it. A tap on another row ends
        // selection, returns false and still opens that row below.
        if (toggleItemSelection(position)) return
        val item = adapter.getItem(position)
        val model = (item as? CategoryItem)?.model ?: return
        // Type 0 opens the category's detail and type 1 opens AchievementActivity; other types do
        // nothing.
        when (model.categoryType) {
            0 -> {
                val id = model.id ?: 0L
                if (isInBottomNaviBar) {
                    val intentTask = Intent(context, UserAchievementDetailActivity::class.java)
                    intentTask.putExtra("categoryId",  id)
                    // Inside the bottom navigation the detail is a separate activity whose
                    // shared-element name is the id as text, so id 42 gives "42".
                    startActivity(intentTask, ActivityOptions.makeSceneTransitionAnimation(activity, view, id.toString()).toBundle())
                } else {
                    // Standalone, the fragment navigates with the shared-element name
                    // "shared_element_container_detail_" plus the id, which the Hold exit
                    // transition set in onCreate works with.
                    val directions = AchievementDirections.ToAchievementDetailList(id)
                    val extras: FragmentNavigator.Extras = FragmentNavigatorExtras(
                        view to "shared_element_container_detail_$id"
                    )
                    Navigation.findNavController(view).navigate(directions, extras)
                }
            }

            1 -> {
                val intentPractice = Intent(context, AchievementActivity::class.java)
                startActivity(intentPractice, ActivityOptions.makeSceneTransitionAnimation(activity, view, "shared_element_container_detail").toBundle())
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        toggleItemSelection(position)
    }

    /**
     * Returns true when a tap was used as a selection change. It can only deselect: a tapped row
     * that is not selected ends selection mode and returns false. After removing the row, an empty
     * selection exits, one left shows the single-item group and more show the normal group.
     */
    private fun toggleItemSelection(position: Int): Boolean {
        if (!selectionMode) return false
        val adapter = categoryAdapter ?: return false
        val alphaAnimation = AlphaAnimation(0f, 1f).apply {
            duration = 200
        }
        if (!selectedPositions.contains(position)) {
            exitSelectModeInternal(true)
            return false
        } else {
            selectedPositions.remove(position)
            adapter.getViewByPosition(position + adapter.headerLayoutCount, R.id.tv_quest_name_itemuser)
                ?.also{
                    it.visibility = View.INVISIBLE
                }

            adapter.getViewByPosition(position + adapter.headerLayoutCount, R.id.checkbox_achievement_itemuser)?.also{
                it.startAnimation(alphaAnimation)
                it.visibility = View.VISIBLE
            }
            adapter.getViewByPosition(position + adapter.headerLayoutCount, R.id.iv_achievement_badge_itemuser)
                ?.visibility = View.VISIBLE
            adapter.getItem(position)?.isSelected = false

            val menu = rootView.findViewById<ActionMenuView>(R.id.action_menu_view).menu

            when (selectedPositions.size) {
                0 -> {
                    exitSelectModeInternal()
                }

                1 -> {
                    menu?.also {
                        it.setGroupVisible(R.id.m_select_single, true)
                        it.setGroupVisible(R.id.m_select_normal, false)
                        updateSelectMenu(it, selectedPositions.firstOrNull())
                    }
                }

                else -> {
                    menu?.also {
                        it.setGroupVisible(R.id.m_select_single, false)
                        it.setGroupVisible(R.id.m_select_normal, true)
                    }
                }
            }
        }
        return true
    }

    override fun getLayoutResId(): Int = R.layout.fragment_user_achievement_cate

    /**
     * Wires the toolbar: standalone, the navigation button finishes the activity; in the bottom
     * navigation it hooks the activity's drawer. The listState observer is registered with the
     * fragment as owner. startPostponedEnterTransition releases the postpone made in loadData for
     * the standalone case.
     */
    public override fun onPreDraw() {
        if (isRootViewReused) return
        when (isInBottomNaviBar) {
            false -> {
                requireView().findViewById<Toolbar>(R.id.toolbar)
                    .setNavigationOnClickListener { view -> onNavigationClick(view) }
            }
            true -> {
                (activity as MainActivity).also {
                    it.setupDrawer(WeakReference(rootView.findViewById<Toolbar>(R.id.toolbar)))
                    rootView.findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.title_fragment_user_achievement)
                }
            }
        }

        viewModel.listState
            .observe(this) { gw -> onCategoriesChanged(gw) }

        requireView().findViewById<FloatingActionButton>(R.id.fab).setOnClickListener{
            onFabClick()
        }

        startPostponedEnterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(!isInBottomNaviBar){
            // Hold keeps this screen in place underneath while the detail destination animates in
            // over it.
            exitTransition = Hold()
        }
    }

    /**
     * Standalone, the enter transition is postponed until onPreDraw starts it. In the bottom
     * navigation the title and drawer are set here as well as in onPreDraw.
     */
    public override fun loadData() {
        if (isRootViewReused) return
        when (isInBottomNaviBar) {
            true -> {
                (activity as MainActivity).also {
                    it.setupDrawer(WeakReference<Toolbar>(view?.findViewById(R.id.toolbar)))
                    requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.title_fragment_user_achievement)
                }
            }
            false -> {
                postponeEnterTransition()
                initToolbar(requireView().findViewById(R.id.toolbar), getString(R.string.title_fragment_user_achievement), true)
            }
        }
        setupRecyclerView()
    }

    /**
     * Handle presses of the back key
     *
     * @return true if fragment handled the back press and forbid host to perform default OnBackPressed action
     */
    override fun onBackPressed(): Boolean {
        // Back is consumed only to leave selection mode; otherwise the host handles it.
        return if (selectionMode) {
            exitSelectModeInternal(true)
            true
        } else false
    }

    override fun onVisibleToUser() {
        // Each time the fragment becomes visible the list is reloaded, and the result arrives
        // through the listState observer.
        viewModel.loadNewestListState()
    }

    override fun scrollToTop() {
        view?.findViewById<RecyclerView>(R.id.rv)?.smoothScrollToPosition(0)
    }

    private fun onNavigationClick(v: View) {
        activity?.finish()
    }

    /**
     * A state without items is ignored. A diff result is applied as a diff, and without one the
     * whole list is replaced. Any update ends selection, since stored positions may no longer
     * match. While cl_root is not visible, the enter animation is posted to the main handler and
     * runs after the current message.
     */
    private fun onCategoriesChanged(gw: CategoryUpdate) {
        val data = gw.items ?: return
        gw.diffResult?.let {
            categoryAdapter?.setNewDiffData(
                it,
                data
            )
        } ?: run {
            categoryAdapter?.setData(data)
        }
        exitSelectModeInternal(true)
        if (requireView().findViewById<ConstraintLayout>(R.id.cl_root).visibility != View.VISIBLE) {
            MainHandlerHolder.mainHandler.post {
                playEnterAnimation()
            }
        }
    }

    /**
     * Runs only through runIfAttached, loading fall_down with the context it supplies at 500 ms,
     * then makes cl_root visible so later updates skip it.
     */
    private fun playEnterAnimation() {
        FragmentExtensionsKt.runIfAttached(this) {
            AnimationUtils.loadAnimation(it, R.anim.fall_down).also { anim ->
                anim.duration = 500
                requireView().findViewById<ConstraintLayout>(R.id.cl_root).startAnimation(anim)
                requireView().findViewById<ConstraintLayout>(R.id.cl_root).show()
            }
        }
    }

    /**
     * Opens the creation screen without an id extra, using the fab as the shared element.
     */
    private fun onFabClick() {
        val context = context ?: return
        val intent = Intent(context, AddUserAchCateActivity::class.java)
        startActivity(
            intent,
            ActivityOptions
                .makeSceneTransitionAnimation(
                    activity,
                    view?.findViewById<View>(R.id.fab),
                    "shared_element_container"
                )
                .toBundle()
        )
    }
}
