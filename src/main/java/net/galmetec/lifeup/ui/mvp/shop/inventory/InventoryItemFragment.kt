/*
 * Shows the inventory list inside the shop screen and acts as the view half of an MVP pair with
 * InventoryItemPresenter. The presenter answers getInitData by calling showInitData, which builds
 * the adapter, header, click and drag listeners and then asks for the first page. Later pages and
 * refreshes come back through showMoreData and showRefreshedData, and both feed updateList, which
 * diffs on a background coroutine and applies results on the main thread in call order. Row taps
 * open a use, synthesis or loot-box dialog. A drag enters the parent ShopFragment's select mode,
 * whose action menu offers actions including a return dialog.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.ActionMenuView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.robinhood.ticker.TickerView

import java.io.File
import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.InventoryItemAdapter
import net.galmetec.lifeup.adapters.ShopCategoryHeadAdapter
import net.galmetec.lifeup.adapters.diffcallback.InventoryItemDiffCallback
import net.galmetec.lifeup.base.MvpFragment
import net.galmetec.lifeup.base.RecyclerViewNoBugLinearLayoutManager
import net.galmetec.lifeup.databinding.DialogShopReturnItemBinding
import net.galmetec.lifeup.databinding.DialogSynthesisShopItemBinding
import net.galmetec.lifeup.databinding.DialogUseShopItemBinding
import net.galmetec.lifeup.databinding.HeadViewInventoryBinding
import net.galmetec.lifeup.models.getSynthesisEffect
import net.galmetec.lifeup.models.hasLootBoxEffect
import net.galmetec.lifeup.models.hasUnusableEffect
import net.galmetec.lifeup.models.InventoryModel
import net.galmetec.lifeup.ui.mvp.coin.CoinActivity
import net.galmetec.lifeup.ui.mvp.shop.ShopCommonViewModel
import net.galmetec.lifeup.mvp.ui.fragment.ShopFragment
import net.galmetec.lifeup.ui.mvvm.synthesis.list.SynthesisActivity
import net.galmetec.lifeup.view.dialog.ShopItemDetailBottomDialog

import com.afollestad.materialdialogs.MaterialDialog as AppDialog
import unnamed.ChestRewardDialog
import unnamed.CrashReporter as ErrorReporter
import unnamed.InventoryItemPresenter
import unnamed.InventoryItemView
import unnamed.InventoryItemBean
import unnamed.ShopService
import unnamed.ShopPage
import unnamed.ShopPageCallback
import unnamed.addHeaderViewSafely as addHeader
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner as bindLifecycle
import com.afollestad.materialdialogs.customview.getCustomView as customContentView
import unnamed.GlobalCoroutineScope
import unnamed.fadeIn
import unnamed.fadeOut
import unnamed.findViewByPosition
import unnamed.IconLoader.loadIcon
import unnamed.AppLogger.logException
import unnamed.AppLogger.logMessage
import unnamed.AppLogger.log as logTagged
import unnamed.MainThreadPoster.mainHandler
import com.robinhood.ticker.TickerUtils.provideNumberList as numberCharacterList
import com.afollestad.materialdialogs.callbacks.onDismiss as onDismissed
import unnamed.IconLoader.getIconFile as resolveIconFile
import com.afollestad.materialdialogs.customview.customView as setCustomView
import unnamed.throttleClick

/**
 * Implements the presenter's view callbacks along with ShopPage and ShopPageCallback, so the
 * parent shop screen can drive search, refresh and scrolling. adapter and recyclerView are
 * lateinit: any callback that reaches them before showInitData has run throws.
 */
class InventoryItemFragment : MvpFragment<InventoryItemView, InventoryItemPresenter>(),
    InventoryItemView, ShopPage, ShopPageCallback {

    /**
     * Assigned only in showInitData. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: InventoryItemAdapter
    /**
     * Read-only access to the same adapter, with the same requirement that showInitData has
     * already run.
     */
    val mAdapter: InventoryItemAdapter get() = adapter
    /**
     * Found in showInitData through the fragment's view. The !! there throws if the view is
     * already gone.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Stays null until createHeaderView returns a view. Every header update below, such as the
     * coin text and category scroll, is skipped while it is null.
     */
    private var headView: View? = null

    /**
     * Holds the most recent updateList coroutine, so the next update can join it before diffing.
     */
    private var coroutineJob: Job? = null

    /**
     * Lets onFirstVisible skip its reload on the first visit, because showInitData already
     * requests the first page.
     */
    private var firstLoad = true

    /**
     * Shared with the activity. selectedId drives the header's category scroll, and
     * fetchCategoryList is called on every full reload.
     */
    val shopViewModel by activityViewModels<ShopCommonViewModel>()


    override fun getLayoutResId(): Int = 2131493117

    /**
     * Shows the default empty text, stops load-more paging and asks the presenter to load the list
     * again from the start.
     */
    override fun onEmptyData() {
        adapter.setEmptyView(createEmptyView())
        adapter.setEnableLoadMore(false)
        presenter?.refresh()
    }

    /**
     * Only starts the initial load. The presenter replies through showInitData, which performs all
     * adapter setup.
     */
    override fun initObservers() {
        presenter?.getInitData()
    }

    override fun showInitData(list: List<InventoryItemBean>) {
        recyclerView = view?.findViewById<RecyclerView>(R.id.rv)!!

        // The list passed in becomes the adapter's first data, before any diff runs.
        adapter = InventoryItemAdapter(2131493171, list)
        recyclerView.layoutManager =
            RecyclerViewNoBugLinearLayoutManager(activity)
        recyclerView.adapter = adapter
        adapter.setEmptyView(createEmptyView())
        adapter.setOnLoadMoreListener({
            presenter?.getNewData()
        }, recyclerView)

        // Keeps the header visible while the empty view is showing, so the coin and category
        // controls stay reachable on an empty inventory.
        adapter.setHeaderAndEmpty(true)

        val headViewTemp =
            createHeaderView()
        headView = headViewTemp
        // If no header could be created, this returns early, and the click listeners, drag support
        // and first page request below are never set up.
        adapter.addHeader(headViewTemp ?: return)
        // Only taps on the two listed child ids are handled. Both are routed through the row's
        // action view at the same position, and the tap is ignored if that view cannot be found.
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            if (view.id == 2131296524 || view.id == 2131296498) {
                val actionView = adapter.findViewByPosition(position, 2131296524)
                    ?: return@setOnItemChildClickListener
                view?.throttleClick {
                    // get the updated item
                    val inventoryItem =
                        (quickAdapter.getItem(position) as InventoryItemBean?)?.item
                            ?: return@throttleClick
                    // A row without its TickerView gets no dialog, because each dialog updates
                    // that ticker after a use.
                    val tickerView =
                        adapter.findViewByPosition(position, 2131298115) as? TickerView
                            ?: return@throttleClick
                    inventoryItem.apply {
                        // Routing order: a loot-box effect always opens the batch dialog.
                        // Otherwise, an item with a description always gets the use dialog, even
                        // if it also has a synthesis effect.
                        if (shopItemModel.goodsEffects.hasLootBoxEffect()) {
                            showBatchUseDialog(
                                this,
                                position
                            )
                        } else {
                            if (shopItemModel.description.isEmpty()) {
                                // With no description and autoUse set, the effect fires once
                                // straight away and no dialog opens. For example, a
                                // description-less auto-use potion is consumed in one tap.
                                if (shopItemModel.shopExtraInfo.autoUse) {
                                    sendItemAction(
                                        this,
                                        1
                                    )
                                } else {
                                    //auto use items cant be synthesized
                                    if (shopItemModel.goodsEffects.getSynthesisEffect() != null) {
                                        showSynthesisDialog(
                                            this,
                                            position,
                                            tickerView,
                                            quickAdapter as BaseQuickAdapter<Any, BaseViewHolder>,
                                            actionView
                                        )
                                    } else {
                                        showUseDialog(
                                            this,
                                            position,
                                            tickerView,
                                            quickAdapter as BaseQuickAdapter<Any, BaseViewHolder>,
                                            actionView
                                        )
                                    }

                                }
                            } else {
                                showUseDialog(
                                    this,
                                    position,
                                    tickerView,
                                    quickAdapter as BaseQuickAdapter<Any, BaseViewHolder>,
                                    actionView
                                )
                            }
                        }
                    }
                }
            }
        }
        // A tap on the row body, not its buttons, opens the detail bottom sheet. It does nothing
        // if the row has no bean or model.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as InventoryItemBean?

            val shopItemModel = item?.item?.shopItemModel ?: return@setOnItemClickListener

            //show item brief detail popup dialog
            ShopItemDetailBottomDialog(
                shopItemModel,
                lifecycleScope
            ).show(parentFragmentManager, null)
        }
        //add drag and drop
        val mItemDragAndSwipeCallback =
            ItemDragAndSwipeCallback(adapter)
        // The touch helper wraps the adapter's drag callback and is attached to the list.
        // enableDragItem then lets the adapter start drags through it.
        val mItemTouchHelper = ItemTouchHelper(mItemDragAndSwipeCallback)
        mItemTouchHelper.attachToRecyclerView(recyclerView)
        adapter.enableDragItem(mItemTouchHelper)

        adapter.onAttachedToRecyclerView(recyclerView)

        adapter.setOnItemDragListener(object :
            OnItemDragListener {
            // A value of -1 means no drag has started yet, so an end event without a start never
            // saves an order.
            var dragStartPosition = -1
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                dragStartPosition = pos

                // Starting a drag also selects the row. If the parent is not a ShopFragment,
                // actionMenuView becomes null and the selection is recorded without a menu.
                actionMenuView =
                    (parentFragment as? ShopFragment)?.enterSelectMode(2131558423)
                showActionMenu(actionMenuView, pos)
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
                // Runs on every swap during the drag. It drops the selection and leaves select
                // mode, and it skips fadeInItem because the stored position no longer matches the
                // moved row.
                clearSelection(avoidValidation = true)
            }

            // If the row is dropped back where it started, the order is not saved and the
            // selection made in onItemDragStart stays open with its menu.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // make a callback only when the order had been changed
                if (dragStartPosition != -1 && dragStartPosition != pos) {
                    // The adapter's data is already in the new order after the swaps, so it is
                    // saved as is. For example, moving position 2 to position 5 saves that list
                    // and restores the buttons at 5.
                    presenter?.saveCustomOrder(adapter.data)
                    fadeInItem(pos)
                }
            }
        })

        // Requests the first page once the adapter and listeners exist. It arrives through
        // showMoreData.
        presenter?.getNewData()

    }

    override fun showMoreData(noMoreData: Boolean, data: List<InventoryItemBean>) {
        // The category scroll is posted and then deferred until the fragment is resumed, so it
        // does not run against a paused screen.
        mainHandler.post {
            lifecycleScope.launchWhenResumed {
                headView?.let { scrollToCurrentCategory(HeadViewInventoryBinding.bind(it).rvCategoryHead) }
            }
        }
        logMessage("inventory fragment onGetNewDataSucceed = " + data.size)
        // When more pages remain, load-more is re-enabled for the next scroll to the bottom.
        // Otherwise the footer is ended and hidden.
        if (!noMoreData) {
            adapter.loadMoreComplete()
            adapter.setEnableLoadMore(true)
        } else {
            adapter.loadMoreEnd(true)
        }
        appendNewList(data)
    }

    /**
     * Replaces the whole list rather than appending. The update is posted to the list view, so it
     * runs after any pending layout.
     */
    override fun showRefreshedData(list: List<InventoryItemBean>) {
        mainHandler.post {
            lifecycleScope.launchWhenResumed {
                headView?.let { scrollToCurrentCategory(HeadViewInventoryBinding.bind(it).rvCategoryHead) }
            }
        }
        logMessage("inventory fragment onRefreshSucceed = " + list.size)
        recyclerView.apply {
            post {
                updateList(
                    list
                )
            }
        }
    }

    override fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    override fun showHintMessage() {
        showMessage(getString(2131887581))
    }

    /**
     * The coin value is written on the main thread into the header's tvCoin. Nothing happens when
     * there is no header.
     */
    override fun updateMaxRecordId(coin: Long) {
        headView?.let {
            mainHandler.post {
                val binding = HeadViewInventoryBinding.bind(it)
                binding.tvCoin.text = coin.toString()
            }
        }
    }

    override fun onLoadFinished() {}

    /**
     * Adding an item changes both the inventory and the shop, so both lists reload.
     */
    override fun onItemAddSuccess() {
        refreshData()
        (parentFragment as? ShopFragment)?.refreshShopList()
    }

    override fun onItemAddFailure() {
        showMessage(getString(R.string.shop_item_add_failed))
    }

    /**
     * notifyOnly rebinds the current rows without reloading, and any exception from the adapter is
     * logged and reported instead of thrown. Otherwise paging is stopped, the list is reloaded
     * from the start and the categories are fetched again.
     */
    fun refreshData(notifyOnly: Boolean = false) {
        if (notifyOnly) {
            try {
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                logException(e)
                ErrorReporter.getInstance().report(e)
            }
            return
        }
        adapter.setEnableLoadMore(false)
        presenter?.refresh()
        shopViewModel.fetchCategoryList()
    }

    private fun getIconFile(iconUrl: String): File {
        return resolveIconFile(iconUrl)
    }

    private fun appendNewList(appendedList: List<InventoryItemBean>) {
        // An empty page starts no diff job at all.
        if (appendedList.isEmpty()) {
            return
        }

        // Builds a fresh list instead of adding to adapter.data, because updateList diffs
        // adapter.data against the new list and needs them to be distinct. For example, 20 current
        // rows plus 10 appended gives a 30-item list.
        val newList = ArrayList(adapter.data)
        newList.addAll(appendedList)

        updateList(newList)
    }

    /**
     * Sets the empty view to the search-specific message before the filtered reload, so an empty
     * result explains itself.
     */
    override fun onSearchChanged(s: String) {
        adapter.setEmptyView(createEmptyView(getString(R.string.shop_search_nothing)))
        presenter?.refresh(s)
    }

    /**
     * The parent screen displays the effects, then the presenter is asked to update the view.
     */
    override fun showUseEffectResult(effects: ShopService.GoodsEffects) {
        logTagged("InventoryItemFragment", "onReceiveUseEffects")
        (parentFragment as? ShopFragment)?.showGoodsEffects(effects, null)
        presenter?.updateView()
    }

    private fun updateList(list: List<InventoryItemBean>) {
        // Written on the Default dispatcher and read on Main, both inside the same coroutine, so
        // the two steps run one after the other.
        var diffResult: DiffUtil.DiffResult? = null
        logTagged("InventoryItemFragment", "inventory fragment onReceivedNewList " + list.size)
        // Each call records its launch as the latest job before it runs, and the launch first
        // waits for the job of the previous update. Lists therefore reach the adapter in the order
        // updateList was called, even though the diff runs off the main thread.
        val previousJob = coroutineJob
        coroutineJob = lifecycleScope.launch(Dispatchers.Default + GlobalCoroutineScope.exceptionHandler) {
            // wait for the previous update so that the lists are applied in order
            previousJob?.join()

            // adapter.data is read only after the previous job has applied its list, so each diff
            // starts from the list the previous call set.
            val data = adapter.data
            // With no current rows there is nothing to diff against, so the list is set directly.
            if (data.isNotEmpty()) {

                val diffCallback: BaseQuickDiffCallback<InventoryItemBean> =
                    InventoryItemDiffCallback(list)
                diffCallback.setOldList(adapter.data)
                // The true argument makes the diff detect moved rows, which matters after custom
                // reordering.
                diffResult =
                    DiffUtil.calculateDiff(diffCallback, true)
            }

            // Stops here if the fragment's lifecycle scope has been cancelled, so a finished diff
            // is never applied to a destroyed view.
            ensureActive()

            withContext(Dispatchers.Main) {
                val result = diffResult
                if (result != null) {
                    adapter.setNewDiffData(result, list)
                } else {
                    adapter.setNewData(list)
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun createEmptyView(string: String = ""): View {
        val emptyView = layoutInflater.inflate(2131493093, null)
        if (string.isEmpty()) {
            emptyView.findViewById<TextView>(R.id.textView11).text =
                getString(2131887192)
        } else {
            emptyView.findViewById<TextView>(R.id.textView11).text = string
        }

        val textView = emptyView.findViewById<TextView>(R.id.textView11)
        // Asks the empty view for one more layout pass just before the text view is first drawn.
        textView.doOnPreDraw {
            emptyView.requestLayout()
        }
        return emptyView
    }

    @SuppressLint("InflateParams")
    private fun createSynthesisDialogView(
        dialog: AppDialog,
        item: InventoryModel,
        position: Int,
        tickerView: TickerView,
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        itemView: View,
        onSuccess: () -> Unit
    ): View? {
        val context = context ?: return null
        val dialogView = LayoutInflater.from(context)
            .inflate(2131493077, null)
        val effect = item.shopItemModel.goodsEffects.getSynthesisEffect()
            ?: return null
        val synthesisItem = presenter?.getShopItem(effect.relatedId) ?: return null
        val viewBinding = DialogSynthesisShopItemBinding.bind(dialogView)

        loadIcon(
            context,
            item.shopItemModel.icon,
            viewBinding.rank,
            null
        )
        loadIcon(
            context,
            synthesisItem.icon,
            viewBinding.popupIcon,
            null
        )

        viewBinding.textViewCoins.text =
            item.shopItemModel.itemName + " \n" + "x${effect.values}"
        viewBinding.textView2.text = synthesisItem.itemName + " \nx1"

        // For example, with 3 in stock and a recipe needing 5, the button is disabled and greyed
        // with the shortage hint. With 7 in stock it stays enabled.
        if (item.stockNumber < effect.values) {
            viewBinding.buyBtn.isEnabled = false
            viewBinding.buyBtn.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context, 2131100130
                )
            )
            viewBinding.buyBtn.setTextColor(
                ContextCompat.getColor(
                    context, 2131099815
                )
            )

            viewBinding.textViewCoinsHint.text = getString(2131887451)
        } else {
            viewBinding.textViewCoinsHint.text = getString(2131886723)
        }
        // The number is set to 0 without animation and then to the stock with animation, so the
        // ticker counts up when the dialog opens.
        viewBinding.totalCoinsTicker.apply {
            setCharacterLists(numberCharacterList())
            setAnimationDuration(250L)
            setText(getString(2131886633, 0), false)
            setText(getString(2131886633, item.stockNumber), true)
        }

        viewBinding.bookStorageAddItemBtn.setOnClickListener {
            dialog.dismiss()
        }

        viewBinding.buyBtn.setOnClickListener {
            // Checks the stock again at click time, so a disabled-state bypass still cannot
            // synthesize short.
            if (effect.values > item.stockNumber) return@setOnClickListener

            // A missing item id is sent as -1. On success, the row ticker shows item.stockNumber,
            // the dialog closes, and onSuccess runs.
            presenter?.synthesisInventoryItem(
                this.adapter.data,
                position,
                item.id ?: -1L,
                effect.values
            ) {
                tickerView.setText(getString(2131886633, item.stockNumber), true)
                dialog.dismiss()
                onSuccess()
            }
        }
        return dialogView
    }

    private fun createUseDialogView(
        dialog: AppDialog,
        item: InventoryModel,
        position: Int,
        tickerView: TickerView,
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        itemView: View
    ): View {
        val dialogView = LayoutInflater.from(context)
            .inflate(2131493083, null)
        val drawable = item.shopItemModel.icon

        val viewBinding = DialogUseShopItemBinding.bind(dialogView)

        context?.let {
            loadIcon(it, drawable, dialogView.findViewById<ImageView>(R.id.iv_item), null)
        }
        val effects = item.shopItemModel.goodsEffects
        // True only when the item has at least one effect and none of them is unusable. Only then
        // does the 50-use cap apply.
        val displayAsInt = !effects.hasUnusableEffect() && effects.isNotEmpty()

        viewBinding.tvItemName.text = item.shopItemModel.itemName
        if (item.shopItemModel.description.isEmpty()) {
            viewBinding.tvItemDesc.visibility = View.GONE
        } else {
            viewBinding.tvItemDesc.visibility = View.VISIBLE
            viewBinding.tvItemDesc.text = item.shopItemModel.description
        }

        viewBinding.tvStockNumber.apply {
            setCharacterLists(numberCharacterList())
            setAnimationDuration(250L)
            setText(getString(2131886633, 0), false)
            setText(getString(2131886633, item.stockNumber), true)
        }

        viewBinding.tvItemDesc.movementMethod = ScrollingMovementMethod.getInstance()

        viewBinding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        viewBinding.btnMinus.setOnClickListener {
            // Unparsable input counts as 0, and the count never goes below 0.
            val number = viewBinding.etUseNumber.text.toString().toIntOrNull() ?: 0

            if (number - 1 >= 0) {
                viewBinding.etUseNumber.setText((number - 1).toString())
                viewBinding.etUseNumber.setSelection(viewBinding.etUseNumber.text.length)
            }
        }


        val maxAllowUseCount = 50
        viewBinding.llPlus.setOnClickListener {
            val number = viewBinding.etUseNumber.text.toString().toIntOrNull() ?: 0

            if (displayAsInt) {
                // For example, at 49 with 100 in stock the count becomes 50. At 50 the too-many
                // hint appears. With 3 in stock, at 3 the not-enough hint appears.
                if (number + 1 <= maxAllowUseCount && number + 1 <= item.stockNumber) {
                    viewBinding.etUseNumber.setText((number + 1).toString())
                    viewBinding.etUseNumber.setSelection(viewBinding.etUseNumber.text.length)
                } else if (number + 1 > maxAllowUseCount) {
                    showMessage(getString(R.string.hint_using_too_many_items))
                } else {
                    showMessage(getString(R.string.inventory_not_enough_item_to_use))
                }

            } else if (number + 1 <= item.stockNumber) {
                viewBinding.etUseNumber.setText((number + 1).toString())
                viewBinding.etUseNumber.setSelection(viewBinding.etUseNumber.text.length)
            }

        }

        viewBinding.btnUse.setOnClickListener {
            // An empty or unparsable field means one use, and an explicit 0 is rejected.
            val useCount = viewBinding.etUseNumber.text.toString().toIntOrNull() ?: 1

            if (useCount == 0) {
                showMessage(getString(R.string.illegal_input))
                return@setOnClickListener
            }

            if (displayAsInt) {
                if (useCount > maxAllowUseCount) {
                    showMessage(getString(R.string.hint_using_too_many_items))
                    return@setOnClickListener
                }
            }

            // Captured before the presenter call, so the callback receives the count as it was
            // before this use.
            val stockNumber = item.stockNumber
            if (useCount > item.stockNumber) {
                showMessage(getString(R.string.inventory_not_enough_item_to_use))
                return@setOnClickListener
            } else {
                presenter?.useInventoryItem(
                    this.adapter.data,
                    position,
                    item.id ?: -1L,
                    useCount,
                    BatchUseItemCallback(stockNumber, useCount, tickerView, this, dialog, item, position, adapter)
                )
            }
        }
        return dialogView
    }

    private fun showSynthesisDialog(
        item: InventoryModel,
        position: Int,
        tickerView: TickerView,
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        itemView: View
    ) {
        // Without an activity no dialog is built.
        val activity = activity ?: return

        AppDialog(activity).run {
            setCustomView(
                view = createSynthesisDialogView(
                    this,
                    item,
                    position,
                    tickerView,
                    adapter,
                    itemView
                ) {
                    // A successful synthesis also fires the item's effect once through the
                    // presenter.
                    sendItemAction(item, 1)
                }
            )

            // The dismiss action receives the row's action view, and the dialog is tied to this
            // fragment's lifecycle.
            onDismissed(EnableViewSafelyAction(itemView))
            bindLifecycle(this@InventoryItemFragment)

            show()
        }
    }

    private fun showUseDialog(
        item: InventoryModel,
        position: Int,
        tickerView: TickerView,
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        itemView: View
    ) {
        // Builds the same way as the synthesis dialog but always has a view, and does nothing
        // without an activity.
        activity?.let { activity ->
            AppDialog(activity).run {
                setCustomView(
                    view = createUseDialogView(
                        this,
                        item,
                        position,
                        tickerView,
                        adapter,
                        itemView
                    )
                )

                onDismissed(EnableViewSafelyAction(itemView))
                bindLifecycle(this@InventoryItemFragment)

                show()
            }
        }
    }

    /**
     * Fills the return dialog for one inventory item. It uses the row's ticker, so the row count
     * animates after a successful return.
     */
    private fun setupReturnDialogView(
        view: View,
        item: InventoryModel,
        position: Int,
        dialog: AppDialog,
        tickerView: TickerView
    ) {
        val binding =
            DialogShopReturnItemBinding.bind(view)
        val file = getIconFile(item.shopItemModel.icon)
        val options = RequestOptions.placeholderOf(R.drawable.ic_default_shop_item)

        // The icon is loaded from its local file as a bitmap, with a placeholder while it loads,
        // and drawn through CircularBitmapTarget.
        val rawDrawable =
            Glide
                .with(this)
                .asBitmap()
        rawDrawable.apply(options)
        rawDrawable.load(file)
        rawDrawable.into(CircularBitmapTarget(binding, binding.iconImage))

        binding.label.text =
            getString(2131887195, item.shopItemModel.itemName)
        binding.amountTicker.apply {
            setCharacterLists(numberCharacterList())
            setAnimationDuration(250L)
            setText(getString(2131887194, 0), false)

            // The refund is 80% of the price rounded up. For example, price 13 gives ceil(10.4) =
            // 11. Items with purchase disabled show 0.
            val displayPrice =
                if (item.shopItemModel.isDisablePurchase) 0L
                else ceil(item.shopItemModel.price * 0.8f).toLong()
            setText(getString(2131887194, displayPrice), true)
        }

        binding.countTicker.apply {
            setCharacterLists(numberCharacterList())
            setAnimationDuration(250L)
            setText(getString(2131886633, 0), false)
            setText(getString(2131886633, item.stockNumber), true)
        }

        binding.actionButton.setOnClickListener {
            dialog.dismiss()
        }
        // Unparsable input counts as 0, and the count never goes below 0.
        binding.primaryButton.setOnClickListener {
            val inputCount = binding.editText.text.toString().toIntOrNull() ?: 0

            if (inputCount - 1 >= 0) {
                binding.editText.setText((inputCount - 1).toString())
                binding.editText.setSelection(binding.editText.text.length)
            }
        }
        // Increments only while the count stays within the current stock.
        binding.secondaryButton.setOnClickListener {
            val inputCount = binding.editText.text.toString().toIntOrNull() ?: 0

            if (inputCount + 1 <= item.stockNumber) {
                binding.editText.setText((inputCount + 1).toString())
                binding.editText.setSelection(binding.editText.text.length)
            }
        }
        // The refund ticker is only shown while the checkbox is ticked. The same checked state is
        // passed to deductStock below.
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                binding.amountTicker.fadeIn()
            else
                binding.amountTicker.fadeOut()
        }

        // The watcher receives the same 0.8 factor used for the initial refund figure.
        binding.editText.addTextChangedListener(ReturnPriceTextWatcher(binding, this, item, 0.8f))

        binding.tertiaryButton.setOnClickListener {
            // An empty field means one item, and an explicit 0 is rejected.
            val returnCount = binding.editText.text.toString().toIntOrNull() ?: 1
            if (returnCount == 0) {
                showMessage(getString(R.string.illegal_input))
                return@setOnClickListener
            }

            if (returnCount <= item.stockNumber) {
                // A null presenter counts as failure, so the dialog stays open with no message.
                val success =
                    presenter?.deductStock(
                        adapter.data,
                        position,
                        item.id ?: -1L,
                        returnCount,
                        binding.checkBox.isChecked
                    ) ?: false
                if (success) {
                    // Read as item.stockNumber stands after deductStock has returned. That value
                    // is both shown on the ticker and tested for zero.
                    val previousCount =
                        item.stockNumber
                    tickerView.setAnimationDuration(150L)
                    tickerView.setText(
                        getString(2131886633, previousCount),
                        true
                    )

                    showMessage(getString(R.string.inventory_item_return_success))

                    // The delay equals the 150 ms ticker animation set above, so the row is
                    // removed only after its count has animated.
                    mainHandler.postDelayed({
                        if (previousCount == 0) {
                            adapter.remove(position)
                        }
                    }, 150L)
                    dialog.dismiss()
                }
            } else {
                showMessage(getString(R.string.inventory_not_enough_item_to_return))
            }
        }
    }

    /**
     * time is the number of uses to apply, and a missing id is sent as -1.
     */
    private fun sendItemAction(item: InventoryModel, time: Int) {
        presenter?.triggerUseEffect(item.id ?: -1L, time)
    }

    override fun createPresenter(): InventoryItemPresenter {
        return InventoryItemPresenter()
    }

    /**
     * The first visit only clears firstLoad. Later visits stop paging, reload the list from the
     * start and refetch categories.
     */
    override fun onFirstVisible() {
        if (!firstLoad) {
            adapter.setEnableLoadMore(false)
            presenter?.refresh()
            shopViewModel.fetchCategoryList()
        } else firstLoad = false

        // A leftover selection is dropped when the parent ShopFragment reports that it is not in
        // select mode.
        val isNormalMode = (parentFragment as? ShopFragment)?.hasSelectMode() == false

        if (isNormalMode and selectedPositions.isNotEmpty()) {
            clearSelection()
        }
    }

    private fun createHeaderView(): View? {
        // Passing recyclerView as the parent without attaching gives the header layout params from
        // the list.
        if (isDetached && !isAdded && activity == null) return null
        val headerView = layoutInflater.inflate(
            2131493131,
            recyclerView,
            false
        )
        val viewBinding = HeadViewInventoryBinding.bind(headerView)
        viewBinding.btnSynthesis.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    SynthesisActivity::class.java
                )
            )
        }
        viewBinding.btnCoin.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    CoinActivity::class.java
                )
            )
        }

        viewBinding.btnHelp.setOnClickListener {
            (parentFragment as? ShopFragment)?.showHelpDialog()
        }

        // Category list setup is deferred until the view is resumed. See setupCategoryRecycler.
        setupCategoryRecycler(viewBinding.rvCategoryHead)
        return headerView
    }

    /**
     * Restores a row from its selected look: buttonMore is hidden and buttonUse fades in over 200
     * ms, unless the item is unusable. getViewByPosition takes adapter positions, so the header
     * count is added. For example, data position 3 with one header becomes position 4.
     */
    private fun fadeInItem(position: Int) {
        val buttonMore =
            adapter.getViewByPosition(
                adapter.headerLayoutCount + position,
                2131297220
            )
        buttonMore?.visibility = View.GONE
        val stockItem = adapter.getItem(position) as InventoryItemBean?
        val animTime = 200L
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = animTime
        if (stockItem != null && !stockItem.isUnusable) {
            val buttonUse = adapter.getViewByPosition(
                position + adapter.headerLayoutCount,
                2131296524
            )
            buttonUse?.startAnimation(alphaAnimation)
            buttonUse?.visibility = View.VISIBLE
        }

    }

    /**
     * The reverse of fadeInItem: buttonUse is hidden and buttonMore fades in over 200 ms.
     */
    private fun fadeInSelection(position: Int) {
        val buttonUse =
            adapter.getViewByPosition(
                adapter.headerLayoutCount + position,
                2131296524
            )
        buttonUse?.visibility = View.GONE
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 200L
        val buttonMore = adapter.getViewByPosition(
            position + adapter.headerLayoutCount,
            2131297220
        )
        buttonMore?.startAnimation(alphaAnimation)
        buttonMore?.visibility = View.VISIBLE
    }

    /**
     * The menu returned by the parent's enterSelectMode for the current drag selection.
     */
    private var actionMenuView: ActionMenuView? = null
    /**
     * Data positions, without the header offset. In this code each add follows a clear, so the
     * list holds at most one entry.
     */
    private val selectedPositions = emptyList<Int>().toMutableList()


    private fun setupCategoryRecycler(categoryRecyclerView: RecyclerView) {
        // Without a view there is no viewLifecycleOwner, so setup is skipped.
        if (view == null) return
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            SetupHeaderCategoryCoroutine(categoryRecyclerView, this@InventoryItemFragment)
            scrollToCurrentCategory(categoryRecyclerView)
        }
    }

    /**
     * While this is null, scrollToCurrentCategory does nothing.
     */
    var categoryAdapter: ShopCategoryHeadAdapter? = null

    fun scrollToCurrentCategory(recyclerView: RecyclerView) {
        // Finds the header category whose id equals the view model's selectedId. For example, a
        // match at index 4 scrolls there after 100 ms. No match leaves the list where it is.
        categoryAdapter?.data?.indexOfFirst { it.id == shopViewModel.selectedId.value }
            ?.let { index ->
                if (index != -1) {
                    recyclerView.postDelayed({
                        recyclerView.smoothScrollToPosition(index)
                    }, 100L)

                }
            }

    }

    private fun showBatchUseDialog(item: InventoryModel, position: Int) {
        val shopItemModel = item.shopItemModel
        // times starts at 1, so opening without choosing a count applies the effect once.
        var times = 1
        var isOpened = false

        val dialog = ChestRewardDialog().createDialog(
            requireContext(),
            requireActivity(),
            item.stockNumber,
            {
                // Viewing the labels marks the box as opened only when the item has effects.
                isOpened = shopItemModel.goodsEffects.isNotEmpty()
                presenter?.getEffectLabels(shopItemModel) ?: emptyList()
            },
            { count ->
                times = count
                isOpened = true
                presenter?.getEffectLabelsForTimes(shopItemModel, count) ?: emptyList()
            }
        )

        // The effect is applied once, on dismiss, with the last chosen count. For example,
        // choosing 5 sends triggerUseEffect with 5. The row is rebound at its header-adjusted
        // position and the list reloads.
        dialog.onDismissed {
            adapter.notifyItemChanged(adapter.headerLayoutCount + position)
            adapter.setEnableLoadMore(false)
            presenter?.refresh()

            if (isOpened) {
                sendItemAction(item, times)
            }
        }
        dialog.show()
    }

    private fun showActionMenu(menuView: ActionMenuView?, invalidatingPosition: Int) {
        // Any earlier selection is dropped without animation, so only this row is selected.
        if (selectedPositions.isNotEmpty()) {
            clearSelection(withAnim = false)
        }
        selectedPositions.add(invalidatingPosition)

        fadeInSelection(invalidatingPosition)
        updateMenuVisibility(menuView?.menu, invalidatingPosition)
        menuView?.setOnMenuItemClickListener { item ->

            fun consumeMenuClick(shouldSelect: Boolean = true): Boolean {
                clearSelection(withAnim = shouldSelect)
                return true
            }

            val actionTargetItem =
                selectedPositions.firstOrNull()?.let { (adapter.getItem(it) as InventoryItemBean?)?.item }
                    ?: return@setOnMenuItemClickListener consumeMenuClick()
            when (item.itemId) {
                2131296362 -> {
                    // Passes the selected item to the presenter's onItemChecked.
                    presenter?.onItemChecked(actionTargetItem)
                    consumeMenuClick(shouldSelect = true)
                }
                2131296365 -> {
                    // Opens the return dialog for the selected row. Its setup and lifecycle
                    // binding happen only when the row's TickerView is found.
                    val activity = activity ?: return@setOnMenuItemClickListener consumeMenuClick()
                    val dialog = AppDialog(activity)
                    dialog.setCustomView(2131493069)
                    val tickerView =
                        adapter.findViewByPosition(invalidatingPosition, 2131298115) as? TickerView
                    val dialogView = dialog.customContentView()
                    if (tickerView != null) {
                        setupReturnDialogView(
                            dialogView,
                            actionTargetItem,
                            invalidatingPosition,
                            dialog,
                            tickerView
                        )
                        dialog.bindLifecycle(this@InventoryItemFragment)
                    }
                    dialog.show()
                    consumeMenuClick(shouldSelect = false)
                }
                else -> consumeMenuClick()
            }
        }
    }

    /**
     * Only ever enables the menu item, and only for items whose model has isDel set. Every other
     * case leaves the menu as defined.
     */
    private fun updateMenuVisibility(menu: Menu?, position: Int?) {
        if (menu == null) return
        if (position == null) return
        val item = (adapter.getItem(position) as InventoryItemBean?)?.item ?: return
        if (item.shopItemModel.isDel) {
            menu.findItem(2131296362)?.isEnabled = true
        }
    }

    fun clearSelection(
        withAnim: Boolean = true,
        keepSelection: Boolean = false,
        avoidValidation: Boolean = false
    ) {
        // A single selection restores that row's buttons unless avoidValidation is set. A larger
        // selection reloads the whole list instead.
        if (selectedPositions.isNotEmpty()) {
            when (selectedPositions.size) {
                1 -> {
                    if (!avoidValidation) {
                        fadeInItem(selectedPositions[0])
                    }
                }
                else -> {
                    adapter.setEnableLoadMore(false)
                    presenter?.refresh()
                }

            }
            selectedPositions.clear()
        }

        // keepSelection leaves the parent in select mode. Otherwise the parent exits it, animated
        // when withAnim is true.
        if (!keepSelection) (parentFragment as? ShopFragment)?.exitSelectModeKeepFragments(withAnim)
    }

}
