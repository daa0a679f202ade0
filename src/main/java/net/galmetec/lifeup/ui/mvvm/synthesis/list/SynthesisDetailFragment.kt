/*
 * Shows the synthesis formulas of one category and handles tapping, drag-to-reorder and selecting
 * them. onPreDraw points the view model at categoryId and observes its LiveData. Each list it
 * emits is pushed into the shared adapter by onListChanged, and onVisibleToUser asks for a fresh
 * list. A drag start selects a row and takes the action menu from the parent SynthesisFragment.
 * From then on, selectedPositions is the state shared by toggleSelection, exitSelection and
 * onMenuItemClick. A tap with nothing selected opens a synthesis dialog, and the events LiveData
 * fills the result dialog that follows it.
 */
package net.galmetec.lifeup.ui.mvvm.synthesis.list

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation

import androidx.appcompat.widget.ActionMenuView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener

import kotlinx.coroutines.launch

import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.synthesis.SynthesisDetailAdapter
import net.galmetec.lifeup.base.MvvmViewBindingFragment
import net.galmetec.lifeup.databinding.FragmentSynthesisDetailBinding
import net.galmetec.lifeup.ui.mvvm.synthesis.add.AddSynthesisActivity

import unnamed.CrashReporter
import unnamed.EmptyViewHelper as EmptyViews
import unnamed.AppLogger as Logger3
import unnamed.SkillMessageHelper as MessageDisplay
import unnamed.ServiceLocator
import unnamed.SoundEffectPlayer
import unnamed.SynthesisCategoryDialog
import unnamed.SynthesisDetailEvent as SynthesisResult
import unnamed.SynthesisResultDialog
import unnamed.AppSettingsHolder
import unnamed.SynthesisUiModel
import unnamed.throttleClick
import net.galmetec.lifeup.base.coroutine.loadingLiveData
import unnamed.argument
import unnamed.fragmentScope
import com.afollestad.materialdialogs.callbacks.onDismiss

class SynthesisDetailFragment :
    MvvmViewBindingFragment<FragmentSynthesisDetailBinding>() {

    /**
     * detailViewModel is scoped to this fragment instance, while synthesisViewModel belongs to the
     * activity and supplies the category list for the move dialog.
     */
    private val detailViewModel: SynthesisDetailViewModel by viewModels()
    private val synthesisViewModel: SynthesisViewModel by activityViewModels()
    /**
     * Read from the fragment arguments, with -1 when none was given. showMoveDialog compares it
     * with the chosen target to decide whether the moved row leaves this list.
     */
    var categoryId: Long by argument(-1L)

    override fun getLayoutResId(): Int = R.layout.fragment_synthesis_detail

    /**
     * Reloads the list every time the page becomes visible, so changes made on other pages appear
     * here.
     */
    override fun onVisibleToUser() {
        detailViewModel.fetchLatestSynthesisListData();
    }

    /**
     * Both binding and rootView are assigned here; setUpRecyclerView later reaches the list only
     * through binding.
     */
    override fun inflateBindingView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = layoutInflater.inflate(layoutResId, container, false)
        binding = FragmentSynthesisDetailBinding.bind(view)
        rootView = view
        return view
    }

    /**
     * Holds adapter positions, not ids, in the order they were selected. Ids are looked up through
     * adapter.getItem when an action runs. The first entry is the item that single-item actions
     * use.
     */
    private var selectedPositions: MutableList<Int> = mutableListOf()
    private var menuView: ActionMenuView? = null
    /**
     * Flips one row and then picks the menu group from the new count. For example, selecting rows
     * 2 and 5 gives a size of 2 and the multi group. Deselecting 5 gives 1 and the single group.
     * Deselecting 2 gives 0, which leaves selection mode. If menuView is still null, only the row
     * marks change. The method always returns true.
     */
    fun toggleSelection(position: Int): Boolean {
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position)
            showSelectionMark(position)
            adapter.getItem(position)?.setSelected(true);
        } else {
            selectedPositions.remove(position)
            hideSelectionMark(position)
            adapter.getItem(position)?.setSelected(false);
        }
        val menu = menuView?.menu

        when (selectedPositions.size) {
            0 -> {
                // 没有选中的项，退出选择模式
                exitSelection();
            }
            1 -> {
                // 只选中了一个项，显示选择菜单
                menu?.run {
                    setGroupVisible(R.id.syn_list_menu_single_list, true);
                    setGroupVisible(R.id.syn_list_menu_multi_list, false);
                    updateMenu(this, selectedPositions.firstOrNull())
                }
            }
            else -> {
                // 选中了多个项，显示多选菜单
                menu?.run {
                    setGroupVisible(R.id.syn_list_menu_single_list, false);
                    setGroupVisible(R.id.syn_list_menu_multi_list, true);
                }
            }
        }
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setUpRecyclerView() {
        binding?.recyclerView?.apply {
            val theContext = this@SynthesisDetailFragment.context ?: return
            val detailAdapter = this@SynthesisDetailFragment.adapter
            layoutManager = LinearLayoutManager(theContext)
            adapter = detailAdapter

            // Touches go on to the parent's gesture detector, and forwardTouchEvent returns false
            // so the list can still scroll.
            setOnTouchListener { view, event ->
                forwardTouchEvent(view, event)
            }

            detailAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { quickAdapter, view, position ->
                this@SynthesisDetailFragment.onItemClicked(theContext, quickAdapter, view, position)
            }


            // The ItemTouchHelper is attached to this list and then given to the adapter, so rows
            // can be dragged.
            val itemDragAndSwipeCallback = ItemDragAndSwipeCallback(detailAdapter)
            val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
            itemTouchHelper.attachToRecyclerView(this)
            detailAdapter.enableDragItem(itemTouchHelper)

            detailAdapter.onAttachedToRecyclerView(this)
            detailAdapter.bindToRecyclerView(this)
            val emptyView = EmptyViews.createDefaultEmptyView(
                theContext
            )
            detailAdapter.emptyView = emptyView

            // A drag does several jobs. Starting one selects the row, any movement cancels that
            // selection, and dropping it saves the order only when the row actually moved.
            detailAdapter.setOnItemDragListener(object : OnItemDragListener {
                private var startPosition = -1
                override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                    startPosition = pos
                    // The menu is fetched from the parent at each drag start and kept in menuView,
                    // so toggleSelection can switch its groups later.
                    menuView =
                        (this@SynthesisDetailFragment.parentFragment as? SynthesisFragment)?.findActionMenuView(R.menu.syn_detail_menu)
                    selectWithMenu(menuView, pos)
                }

                override fun onItemDragMoving(
                    source: RecyclerView.ViewHolder?,
                    from: Int,
                    target: RecyclerView.ViewHolder?,
                    to: Int
                ) {
                    exitSelection();
                }

                override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                    // If a row starts at 3 and ends at 3, nothing is saved. If it starts at 3 and
                    // ends at 1, the adapter's current data order is sent to applyCustomSort.
                    if (startPosition != -1 && startPosition != pos) {
                        detailViewModel.applyCustomSort(detailAdapter.data);
                    }
                }
            })
        }
    }

    override fun loadData() {
        setUpRecyclerView();
    }

    /**
     * Dims the icon to 0.15 and fades the check mark in over 200 ms. Null-safe calls skip rows
     * whose views are not available.
     */
    private fun showSelectionMark(position: Int) {
        adapter.getViewByPosition(position, R.id.icon)?.alpha = 0.15f
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 200
        val iv = adapter.getViewByPosition(position, R.id.select_mark)
        iv?.startAnimation(animation)
        iv?.visibility = View.VISIBLE
    }

    /**
     * Does the opposite of showSelectionMark: hides the mark and fades the icon from 0.6 back to
     * full opacity.
     */
    fun hideSelectionMark(position: Int) {
        adapter.getViewByPosition(position, R.id.select_mark)?.visibility = View.GONE;
        val animation = AlphaAnimation(0.6f, 1.0f)
        animation.duration = 200
        val iv = adapter.getViewByPosition(position, R.id.icon)
        iv?.startAnimation(animation)
        iv?.alpha = 1f
    }

    /**
     * With one selected row, that row's mark is hidden directly. With several, the list is
     * reloaded from the view model instead of clearing each row. Passing keepMode = true skips the
     * parent's refreshMode, and unlock is passed through to it.
     */
    fun exitSelection(unlock: Boolean = true, keepMode: Boolean = false) {
        if (selectedPositions.isNotEmpty()) {
            if (selectedPositions.size == 1) {
                hideSelectionMark(selectedPositions[0])
            } else {
                detailViewModel.fetchLatestSynthesisListData();
            }
            selectedPositions.clear()
        }
        // Default false
        if (!keepMode) {
            (parentFragment as? SynthesisFragment)?.refreshMode(unlock)
        }
    }

    /**
     * Any earlier selection is cleared first, with unlock set to false, so only pos is selected
     * afterwards. The menu click listener keeps pos for later use by onMenuItemClick.
     */
    private fun selectWithMenu(menuView: ActionMenuView?, pos: Int) {
        if (selectedPositions.isNotEmpty()) {
            exitSelection(false, false);
        }
        selectedPositions.add(pos)
        showSelectionMark(pos)
        val selectedItem = adapter.getItem(pos) ?: return
        selectedItem.setSelected(true);
        val menu = menuView?.menu ?: return;

        updateMenu(menu, pos)
        menuView.setOnMenuItemClickListener { item ->
            onMenuItemClick(pos, item);
        }
    }

    private fun updateMenu(menu: Menu, pos: Int?) {

    }

    /**
     * Created empty and filled by onListChanged. The list setup, the selection marks and the menu
     * actions all share this one instance.
     */
    private val adapter: SynthesisDetailAdapter by lazy {
        SynthesisDetailAdapter(data = emptyList())
    }


    // 显示移动分类列表的对话框
    fun showMoveDialog(pos: Int?, ids: List<Long>) {
        // When pos is given and the chosen category differs from this page's, the row is removed
        // right away. With a page category of 4, choosing 7 removes the row, while choosing 4
        // leaves it. If removal fails, the error is logged and the move is still requested. The
        // last lambda supplies the current category from the settings.
        val theContext = context ?: return;
        SynthesisCategoryDialog(
            theContext, this@SynthesisDetailFragment, lifecycleScope,
            ServiceLocator.getSynthesisRepository(),
        ).apply {
            createDialog(synthesisViewModel.categories.value ?: emptyList(), object :
                SynthesisCategoryDialog.CategoryClickListener {
                override fun onCategoryClick(categoryId: Long) {
                    // 检查是否需要移出adapter
                    if (pos != null && categoryId != this@SynthesisDetailFragment.categoryId) {
                        try {
                            adapter.remove(pos)
                        } catch (e: Exception) {
                            Logger3.logError(e)
                        }
                    }
                    detailViewModel.moveToCategoryById(ids, categoryId)
                }
            }, {
                AppSettingsHolder.SynthesisSettings.currentCategoryId
            }).show();
        }
    }

    /**
     * The id of the first selected item is looked up first; if there is none, the method leaves
     * selection mode and returns true. Every branch ends with consumeExit, so the selection is
     * cleared as soon as a dialog opens. Any id a dialog needs is therefore captured before that.
     */
    private fun onMenuItemClick(pos: Int, item: MenuItem): Boolean {
        fun consumeExit(unLock: Boolean = true): Boolean {
            exitSelection(unlock = unLock);
            return true;
        }
        val synthesisId = selectedPositions.firstOrNull()
            ?.let { index -> adapter.getItem(index) }
            ?.getItemSynthesisId()
            ?: run {
                return consumeExit();
            }



        // Collects the ids of all selected rows, skipping rows whose item or id is null.
        fun getSelectedSynthesisIds(): List<Long> =
            selectedPositions
                .mapNotNull { index -> adapter.getItem(index)?.getItemSynthesisId() }
                .toMutableList()

        when (item.itemId) {
            R.id.multi_delete -> {
                activity?.let {
                    // The ids are copied here, before consumeExit clears selectedPositions,
                    // because the delete confirmation runs later.
                    val ids = ArrayList<Long>(selectedPositions.size)
                    selectedPositions.forEach { index ->
                        adapter.getItem(index)?.getItemSynthesisId()?.let { id -> ids.add(id) }
                    }
                    DeleteSynthesisDialog(it, this).apply {
                        setOnPositiveListener {
                            // The list is fetched again after the delete, in the same coroutine,
                            // so it reflects the removal.
                            this@SynthesisDetailFragment.fragmentScope.launch {
                                detailViewModel.deleteSynthesisFormulas(ids);
                                detailViewModel.fetchLatestSynthesisListData();
                            }
                        }
                    }.show();
                }
                return consumeExit()
            }

            R.id.single_delete -> {
                activity?.let {
                    DeleteSynthesisDialog(it, this).apply {
                        setOnPositiveListener {
                            this@SynthesisDetailFragment.fragmentScope.launch {
                                detailViewModel.deleteSynthesisFormula(synthesisId);
                                detailViewModel.fetchLatestSynthesisListData();
                            }
                        }
                    }.show();
                }
                return consumeExit()
            }

            R.id.move_out -> {
                showMoveDialog(pos, listOf(synthesisId));
                // Moving one item and opening its details both leave selection mode with unlock
                // set to false.
                return consumeExit(false);
            }

            R.id.move_in -> {
                val ids = getSelectedSynthesisIds();
                showMoveDialog(null, ids);
                return consumeExit()
            }

            R.id.more_message -> {
                AddSynthesisActivity.start(requireContext(), synthesisId);
                return consumeExit(false);
            }
        }
        return consumeExit()
    }

    override fun onPreDraw() {
        categoryId;
        // The category is selected before any observer is attached. The observers use this
        // fragment as their lifecycle owner.
        detailViewModel.selectCategory(categoryId);
        detailViewModel.latestList.observe(this) { onListChanged(it) };
        detailViewModel.messageLiveData.observe(this) { onMessageReceived(it) };
        detailViewModel.loadingLiveData.observe(this) { onLoadingChanged(it) }
        detailViewModel.events.observe(this) { onResultChanged(it) }
    }

    // 当前详细合成对话框
    private var dialog: SynthesisResultDialog? = null

    // 列表展示的改变
    private fun onListChanged(it: List<SynthesisUiModel>?) {
        // A null list is ignored. Once data has arrived, the default empty view is replaced with
        // the "formula not found" message.
        val theContext = context ?: return;
        if (it != null) {
            adapter.setNewData(it.toMutableList());
            adapter.setEmptyView(
                EmptyViews.createEmptyView(theContext, getString(R.string.synthetic_formula_not_found))
            )
        }
    }

    private fun onMessageReceived(it: Pair<Int, String>) {
        // The first value in the pair is the message type and the second is its text; both go to
        // MessageDisplay.
        val (type, message) = it
        MessageDisplay.show(this, type, message)
    }

    // 控制Loading的改变
    private fun onLoadingChanged(it: Boolean) {
        if (it) showLoadingDialog() else dismissLoadingDialog()
    }

    // 合成结果的改变
    private fun onResultChanged(it: SynthesisResult?) {
        // Events are ignored when no result dialog is open. A Loaded event fills the dialog, and
        // any other event, including null, dismisses it.
        val oldDialog = dialog ?: return;
        when (it) {
            is SynthesisResult.Loaded -> {
                val theContext = context ?: return;
                oldDialog.showResult(theContext, it.data);
            }
            else -> {
                oldDialog.dialogBuilder()?.dismiss();
            }
        }
    }

    // Forward touch events to the parent fragment's gesture detector
    private fun forwardTouchEvent(view: View, event: MotionEvent): Boolean {
        // Errors from the parent's gesture detector are logged and reported instead of being
        // passed on.
        try {
            (parentFragment as? SynthesisFragment)?.gestureDetector?.onTouchEvent(event)
        } catch (e: Exception) {
            Logger3.logError(e)
            CrashReporter.get().report(e)
        }
        // 返回false允许RecyclerView进行滑动
        return false
    }

    private fun onItemClicked(
        theContext: Context,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        pos: Int
    ) {
        // While a selection is active, a tap adds or removes that row. Otherwise a throttled tap
        // opens the synthesis dialog for the item.
        if (selectedPositions.isNotEmpty()) {
            toggleSelection(pos);
        } else {
            val synthesis = adapter.getItem(pos) as? SynthesisUiModel ?: return
            view.throttleClick {
                val synthesisDialog = SynthesisDialog(theContext, this, synthesis)
                synthesisDialog.setOnSynthesisListener { count ->
                    SoundEffectPlayer.playSynthesisSound();
                    // A missing id is sent as 0. The count comes from the synthesis dialog.
                    detailViewModel.startSynthesis(synthesis.getItemSynthesisId() ?: 0L, count);
                    val newDialog = SynthesisResultDialog();
                    // Any previous result dialog is dismissed before the new one takes its place.
                    dialog?.dialogBuilder()?.dismiss();
                    dialog = newDialog;
                    val builder = newDialog.create(theContext, activity as? LifecycleOwner);
                    builder.onDismiss {
                        // The identity check keeps an old dialog from clearing a newer one. For
                        // example, if dialog A is open when B replaces it, A's later dismissal
                        // sees that A is not B, so B stays in place.
                        if (newDialog === dialog) {
                            dialog = null;
                        }
                    }
                    builder.show();
                }
                synthesisDialog.show()
            }
        }
    }

}
