/*
 * Shows the shop's item list in a RecyclerView with a header holding the coin total and a
 * horizontal category strip, and acts as the view that a presenter feeds through onShowItems,
 * onDataLoaded, appendData and onCoinChanged. onShowItems must run before the other list methods,
 * because it assigns mRecyclerView and mAdapter, and the lazily built header reads mRecyclerView
 * on first use. Selection lives in selectedPositions, which drag start, item taps and the action
 * menu all share; clearSelection empties it and tells the parent ShopFragment to leave select
 * mode. The detail button opens a purchase dialog built by createItemDialogView, held weakly so
 * that onEffectsReady can wait for it to close. Scroll gestures on the list hide or show the
 * parent's floating action button.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.robinhood.ticker.TickerView
import java.io.File
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.ShopAdapter
import net.galmetec.lifeup.adapters.ShopCategoryHeadAdapter
import net.galmetec.lifeup.base.MvpFragment
import net.galmetec.lifeup.base.RecyclerViewNoBugLinearLayoutManager
import net.galmetec.lifeup.models.ShopCategoryModel
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.models.hasLootBoxEffect
import net.galmetec.lifeup.models.hasSynthesisEffect
import net.galmetec.lifeup.models.hasUnusableEffect
import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import net.galmetec.lifeup.ui.mvp.coin.CoinActivity
import net.galmetec.lifeup.view.dialog.ShopItemDetailBottomDialog
import com.afollestad.materialdialogs.MaterialDialog as AppDialog
import unnamed.CrashReporter
import unnamed.ShopItemEntry
import unnamed.ShopItemPresenter
import unnamed.ShopItemPresenterImpl
import unnamed.ShopItemView
import unnamed.ShopService.GoodsEffects as ShopEffects
import unnamed.CategoryPicker
import unnamed.CategoryPicker.CategoryPickerListener
import unnamed.FeatureFlags2.Companion as CategoryPrefs
import unnamed.UserAchievementManager.EventType as CoinKeys
import unnamed.AchievementManager as Statistics
import unnamed.MainThreadPoster as MainThread
import unnamed.ImageLoader
import unnamed.IconTypeChecker as IconUtils
import unnamed.IconLoader
import com.robinhood.ticker.TickerUtils
import net.galmetec.lifeup.fragment.OptionsPreferencesProvider as SharedPreferencesProvider
import com.getkeepsafe.taptargetview.TapTargetSequence as GuideSequence
import com.getkeepsafe.taptargetview.TapTarget as GuideStep
import unnamed.ShopItemActions
import unnamed.ShopItemEvents
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner as bind
import unnamed.AppLogger.error as loge
import com.afollestad.materialdialogs.customview.customView as setCustomView
import com.afollestad.materialdialogs.callbacks.onDismiss as withDialog

class ShopItemFragment : MvpFragment<ShopItemView, ShopItemPresenter?>(), ShopItemView,
    GestureDetector.OnGestureListener,
    ShopItemActions,
    ShopItemEvents {

    /**
     * Action menu returned by the parent's enterSelectMode when a drag starts; toggleItemAt
     * switches its single and batch groups, and it stays null until the first drag.
     */
    var menuView: ActionMenuView? = null

    lateinit var mAdapter: ShopAdapter

    /**
     * Latest coin total from the presenter, shown in the purchase dialog's coin ticker;
     * onShowItems, onDataLoaded and onCoinChanged update it.
     */
    var coinCount: Long = 0

    /**
     * Built on the first read of mHeadView; createHeadView reads the lateinit mRecyclerView, so
     * that first read must come after onShowItems has assigned it.
     */
    val headViewLazy = lazy(::createHeadView)

    lateinit var mRecyclerView: RecyclerView

    /**
     * Set by the coroutine in setupHeaderCategory once categories arrive; while it is null,
     * setupCategoryRecycler and onCategoryAdapterAttached do nothing.
     */
    var categoryHeadAdapter: ShopCategoryHeadAdapter? = null

    /**
     * Last purchase dialog opened; the weak reference does not keep a closed dialog alive, and
     * onEffectsReady reads it.
     */
    var dialogRef: WeakReference<AppDialog>? = null

    /**
     * True until loadItems first installs the default empty view; after that only onCategoryAdded
     * and onSearchQueryChanged replace it.
     */
    var emptyViewPending = true

    /**
     * Parent shop screen, set by onAttachedShopFragment or looked up from parentFragment on first
     * use in refreshData and onScroll.
     */
    var shopFragment: ShopFragment? = null

    override fun getLayoutResId(): Int = R.layout.fragment_shop_item

    override fun createPresenter(): ShopItemPresenter = ShopItemPresenterImpl()

    /**
     * An empty text falls back to shop_empty_text, so the default call gives the generic message
     * and search passes its own string.
     */
    fun createEmptyView(text: String = ""): View {
        val emptyView = layoutInflater.inflate(R.layout.shop_empty_view, null)
        if (text.isEmpty())
            emptyView.findViewById<TextView>(R.id.textView11).text = getString(R.string.shop_empty_text)
        else emptyView.findViewById<TextView>(R.id.textView11).text = text
        return emptyView
    }

    /**
     * The coin icon and the coin text both open CoinActivity; the view is inflated against
     * mRecyclerView with attachToRoot false, so it gets list layout params without being added.
     * Its category strip is filled later by a coroutine.
     */
    fun createHeadView(): View {
        @SuppressLint("InflateParams") val headView =
            LayoutInflater.from(mRecyclerView.context).inflate(R.layout.view_head, mRecyclerView, false)
        headView.findViewById<ImageView>(R.id.imageView5).setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    CoinActivity::class.java
                )
            )
        }
        headView.findViewById<TextView>(R.id.tv_coin).setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    CoinActivity::class.java
                )
            )
        }
        setupHeaderCategory(headView)
        return headView
    }

    /**
     * Builds the purchase dialog body for one entry; position is the adapter data index, passed on
     * unchanged to PurchaseClickListener.
     */
    fun createItemDialogView(item: ShopItemEntry, dialog: AppDialog, position: Int): View {

        val itemToShow = item.model

        @SuppressLint("InflateParams") val view =
            LayoutInflater.from(context).inflate(R.layout.shop_item_dialog_buy, null)
        val options = RequestOptions.placeholderOf(R.drawable.ic_default_shop_item)
        // Remote icons go through ImageLoader; local names are resolved to a file by IconLoader
        // and decoded by Glide into a circular bitmap target, with the default shop icon as
        // placeholder.
        if (IconUtils.isRemoteIcon(itemToShow.icon)) {
            val url = itemToShow.icon
            ImageLoader.load(requireContext(), url, view.findViewById(R.id.iv_item), null)
        } else {
            val bmpFile = getIconFile(itemToShow.icon)
            Glide.with(this)
                .asBitmap()
                .apply(options)
                .load(bmpFile)
                .into(
                    CircularBitmapTarget(view, view.findViewById(R.id.iv_item))
                )
        }
        view.findViewById<TextView>(R.id.tv_item_name).text = itemToShow.itemName
        // The auto-use switch label is replaced only by a non-blank custom text; null or blank
        // keeps the layout's label.
        itemToShow.customUseButtonText?.let { text ->
            if (text.isNotBlank()) {
                view.findViewById<Switch>(R.id.switch_auto_use).text = text
            }
        }
        // An empty description hides the text view; otherwise the gravity runnable is posted so it
        // runs later on the UI thread, after the text is set.
        if (itemToShow.description.isEmpty()) {
            view.findViewById<TextView>(R.id.tv_item_desc).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tv_item_desc).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_item_desc).text = itemToShow.description
            view.findViewById<TextView>(R.id.tv_item_desc).post(DescriptionGravityRunnable(view))
        }
        view.findViewById<TextView>(R.id.tv_item_desc).movementMethod =
            ScrollingMovementMethod.getInstance()

        // Each ticker is first set without animation to the starting value and then set with
        // animation, so owning 3 rolls the count from 0 to 3; a missing inventory model counts as
        // 0 owned.
        view.findViewById<TickerView>(R.id.tv_possess).setCharacterLists(TickerUtils.provideNumberList())
        view.findViewById<TickerView>(R.id.tv_possess).animationDuration = 250L
        // Limited stock shows owned count against stockNumber; unlimited stock shows only the
        // owned count.
        if (itemToShow.isNotUnlimitedStock()) {
            view.findViewById<TickerView>(R.id.tv_possess)
                .setText(getString(R.string.shop_item_possess, 0, itemToShow.stockNumber), false)
            view.findViewById<TickerView>(R.id.tv_possess).setText(
                getString(
                    R.string.shop_item_possess,
                    itemToShow.inventoryModel?.stockNumber ?: 0,
                    itemToShow.stockNumber
                ),
                true
            )
        } else {
            view.findViewById<TickerView>(R.id.tv_possess)
                .setText(getString(R.string.shop_item_possess_unlimited_stock, 0), false)
            view.findViewById<TickerView>(R.id.tv_possess).setText(
                getString(R.string.shop_item_possess_unlimited_stock, itemToShow.inventoryModel?.stockNumber ?: 0),
                true
            )
        }

        view.findViewById<TickerView>(R.id.tv_own_coin).setCharacterLists(TickerUtils.provideNumberList())
        view.findViewById<TickerView>(R.id.tv_own_coin).animationDuration = 250L
        // Starts at the unit price; the text watcher below animates it to the total when the
        // quantity changes.
        view.findViewById<TickerView>(R.id.tv_own_coin).setText(
            getString(R.string.coin_price_own, coinCount, itemToShow.price), false
        )

        view.findViewById<TextView>(R.id.tv_price).text =
            getString(R.string.item_price, itemToShow.price)
        // Unusable, synthesis and loot-box effects are folded into one flag, which disables the
        // auto-use switch and is also passed to the buy listener.
        var hasUnusableEffect =
            itemToShow.goodsEffects.hasUnusableEffect()
        if (!hasUnusableEffect) {
            hasUnusableEffect = itemToShow.goodsEffects.hasSynthesisEffect()
        }
        val hasLootBoxEffect =
            itemToShow.goodsEffects.hasLootBoxEffect()
        hasUnusableEffect = hasUnusableEffect || hasLootBoxEffect
        view.findViewById<Button>(R.id.btn_cancel)
            .setOnClickListener(DismissClickListener(dialog))
        // When usable, auto-use comes from the stored "enableAutoUsePurchasedItem" preference
        // (false if unset) and the switch mirrors it; otherwise it is forced false.
        val autoUse = if (hasUnusableEffect) {
            view.findViewById<Switch>(R.id.switch_auto_use).isEnabled = false
            false
        } else {
            val b = sharedPreferences.getBoolean("enableAutoUsePurchasedItem", false)
            view.findViewById<Switch>(R.id.switch_auto_use).isChecked = b
            b
        }
        // True only for a usable item with at least one effect, so an item with no effects gets
        // false even though its switch stays enabled.
        val allowToChangeSettings = !hasUnusableEffect && itemToShow.goodsEffects.isNotEmpty()
        // shared between the purchase limit updater and the buy button
        val purchaseLimit = Ref.ObjectRef<Int?>()
        // Starts null; the updater fills it at once and again on every switch change through
        // AutoUseCheckListener, and the buy listener reads the current value through the same
        // holder.
        purchaseLimit.element = null
        val purchaseLimitUpdater = PurchaseLimitUpdater(allowToChangeSettings, view, purchaseLimit, item)
        purchaseLimitUpdater()
        val switchAutoUse = view.findViewById<Switch>(R.id.switch_auto_use)
        switchAutoUse.setOnCheckedChangeListener(AutoUseCheckListener(purchaseLimitUpdater))
        view.findViewById<EditText>(R.id.et_purchase_number)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Empty or non-numeric input counts as 1 and values of 0 or below leave the ticker
                // as it is; with price 50 and input 3 it animates to show 150.
                override fun afterTextChanged(s: Editable?) {
                    val num = view.findViewById<EditText>(R.id.et_purchase_number).text.toString()
                        .toIntOrNull() ?: 1
                    if (num > 0) {
                        view.findViewById<TickerView>(R.id.tv_own_coin).setText(
                            getString(
                                R.string.coin_price_own,
                                coinCount,
                                itemToShow.price * num
                            ),
                            true
                        )
                    }
                }
            })
        // The buy listener gets every flag and the shared limit holder along with the entry, its
        // position and the dialog.
        view.findViewById<Button>(R.id.btn_buy).setOnClickListener(
            PurchaseClickListener(
                this,
                view,
                hasUnusableEffect,
                autoUse,
                allowToChangeSettings,
                purchaseLimit,
                itemToShow,
                position,
                item,
                dialog
            )
        )
        return view
    }

    /**
     * Choosing the item's current category does nothing; any other choice asks the presenter to
     * move the item at that position. Cancel and long press do nothing.
     */
    fun showCategoryDialog(position: Int, model: ShopItemModel) {
        val context = context ?: return
        CategoryPicker.build(
            context,
            showStats = false,
            showDefault = false,
            includeCurrent = false,
            listenerPicker = object : CategoryPickerListener {
                override fun onCancel() {

                }

                override fun onCategorySelected(categoryId: Long) {
                    if (categoryId != model.shopCategoryId) getPresenter()?.moveToCategory(categoryId, model, position)
                }

                override fun onItemLongClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    position: Int,
                    bottomSheetDialog: BottomSheetDialog
                ) {

                }

            }
        ).show()
    }

    /**
     * Receives every touch on the list through the listener set in onShowItems, and calls back
     * into this fragment's gesture methods.
     */
    val gestureDetector = GestureDetector(activity, this)

    /**
     * Obtained from SharedPreferencesProvider on first read; the NONE mode does no locking, so the
     * first read has to happen on one thread.
     */
    val preferencesLazy =
        lazy(LazyThreadSafetyMode.NONE, SharedPreferencesProvider)

    val sharedPreferences: SharedPreferences by preferencesLazy

    /**
     * Adapter data indexes, without the header offset, of the selected rows; while it is empty, a
     * tap opens the detail sheet instead of toggling.
     */
    val selectedPositions = mutableListOf<Int>()

    /**
     * Moves every given model to the chosen category; unlike the single-item dialog, it does not
     * compare against the current category.
     */
    fun openBatchCategoryDialog(models: List<ShopItemModel>) {
        val context = context ?: return
        CategoryPicker.build(
            context,
            showStats = false,
            showDefault = false,
            includeCurrent = false,
            listenerPicker = object : CategoryPickerListener {
                override fun onCancel() {

                }

                override fun onCategorySelected(categoryId: Long) {
                    getPresenter()?.moveItemsToCategory(categoryId, models)
                }

                override fun onItemLongClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    position: Int,
                    bottomSheetDialog: BottomSheetDialog
                ) {

                }

            }
        ).show()
    }

    /**
     * The dialog is tied to this fragment's lifecycle and stored weakly only after it is shown.
     */
    fun openItemDetailDialog(item: ShopItemEntry, position: Int) {
        val activity = activity ?: return
        val dialog = AppDialog(activity)
        val detailView = createItemDialogView(item, dialog, position)
        dialog.setCustomView(view = detailView)
        dialog.bind(this)
        dialog.show()
        dialogRef = WeakReference(dialog)
    }

    fun showShopGuide() {
        // Runs only when the parent's action button exists and the parent is visible; whether the
        // guide is shown once is decided in refreshData.
        if (shopFragment?.view?.findViewById<FloatingActionButton>(R.id.fab) == null || shopFragment?.isVisible == false) return
        GuideSequence(requireActivity()).targets(
            GuideStep.forView(
                shopFragment?.view?.findViewById<FloatingActionButton>(R.id.fab),
                getString(R.string.add_shop_item_taptarget_name),
                getString(R.string.add_shop_item_taptarget_name_content)
            ).outerCircleAlpha(0.96f)
                .titleTextColor(R.color.background_material_light)
                .descriptionTextSize(12)
                .descriptionTextColor(R.color.background_material_light)
                .textColor(R.color.background_material_light)
                .cancelable(true)
        ).start()
    }

    /**
     * Finds the stored category in the strip's data and scrolls to it after 100 ms, giving the
     * horizontal list time to lay out; an unknown id leaves the strip where it is.
     */
    fun setupCategoryRecycler(recyclerViewCategory: RecyclerView) {
        val adapter = categoryHeadAdapter ?: return
        val data = adapter.data ?: return
        val index = data.indexOfFirst { it.id == CategoryPrefs.getShopCategoryId() }
        if (index == -1) return
        recyclerViewCategory.postDelayed(SmoothScrollRunnable(index, recyclerViewCategory), 100)
    }

    fun setupHeaderCategory(headView: View?) {
        if (headView == null) return
        // The block runs only while the view is resumed; a null presenter or a null category list
        // ends it quietly. Each run makes a new adapter and replaces categoryHeadAdapter.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            val pt = getPresenter() ?: return@launchWhenResumed
            val list = pt.getCategories() ?: return@launchWhenResumed
            val models = list.toMutableList() ?: return@launchWhenResumed
            val temp = ShopCategoryHeadAdapter(data = models)
            categoryHeadAdapter = temp
            temp.onAttachedToRecyclerView(headView.findViewById(R.id.rv_category_head))
            headView.findViewById<RecyclerView>(R.id.rv_category_head).apply {
                layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
                adapter = temp
                setupCategoryRecycler(this)
            }
            // Tapping a category with an id stores it as the selected shop category and reloads
            // through refreshData; entries without an id are ignored.
            temp.setOnItemClickListener { adapter, _, position ->
                val tempModel = adapter.getItem(position) as? ShopCategoryModel
                if (tempModel != null) {
                    if (tempModel.id == null) return@setOnItemClickListener
                    CategoryPrefs.setShopCategoryId(tempModel.id!!)
                    refreshShopList()
                }
            }
            // Returning true consumes the long press after asking the parent to open its category
            // picker.
            temp.setOnItemLongClickListener { _, _, _ ->
                val parent = (parentFragment as? ShopFragment)
                parent?.showCategoryPicker()
                true
            }

        }
    }

    fun showItemMenu(menu: ActionMenuView?, currentPosition: Int) {
        // Any earlier selection is cleared without touching the action button, so exactly one row
        // ends up selected; the position is recorded before the null check on the item.
        if (selectedPositions.isNotEmpty()) clearSelection(false)
        selectedPositions.add(currentPosition)
        selectItemAnimated(currentPosition)

        val itemActionCallback = ResultHandler(this@ShopItemFragment)

        val currentItem = mAdapter.getItem(currentPosition) ?: return

        currentItem.isSelected = true
        val currentItemModel = currentItem.model

        menu?.menu?.apply {
            // The user's own shared item relabels share_item as edit and shows undo-share; any
            // other item is labelled buy, and the entry is hidden when the item has a nonzero
            // remote goods id.
            if (currentItemModel.remoteIsMine == true) {
                findItem(R.id.share_item).title = getString(R.string.edit)
                findItem(R.id.share_item).isVisible = true
                findItem(R.id.undo_share_item).isVisible = true
            } else {
                findItem(R.id.share_item).title = getString(R.string.shop_btn_buy)
                if (currentItemModel.remoteGoodsId != null && currentItemModel.remoteGoodsId != 0L)
                    findItem(R.id.share_item).isVisible = false
                findItem(R.id.undo_share_item).isVisible = false
            }

            // Menu clicks are handled with this item's model and position and report back through
            // ResultHandler.
            menu?.setOnMenuItemClickListener(
                MenuItemClickListener(
                    this@ShopItemFragment,
                    currentItemModel,
                    itemActionCallback,
                    currentPosition
                )
            )
        }

    }

    /**
     * Flips one row; the new count picks the menu: 0 leaves select mode, 1 shows the single-item
     * group, 2 or more show the batch group. With rows 2 and 5 selected, tapping 5 leaves [2] and
     * the single group. It always returns true.
     */
    fun toggleItemAt(currentPosition: Int): Boolean {
        if (!selectedPositions.contains(currentPosition)) {
            selectedPositions.add(currentPosition)
            selectItemAnimated(currentPosition)
            mAdapter.getItem(currentPosition)?.isSelected = true
        } else {
            selectedPositions.remove(currentPosition)
            deselectItemAnimated(currentPosition)
            mAdapter.getItem(currentPosition)?.isSelected = false
        }
        when (selectedPositions.size) {
            0 -> {
                clearSelection(true)
            }
            1 -> {
                menuView?.menu?.setGroupVisible(R.id.group_single_operation, true)
                menuView?.menu?.setGroupVisible(R.id.group_batch_operation, false)
            }
            else -> {
                menuView?.menu?.setGroupVisible(R.id.group_single_operation, false)
                menuView?.menu?.setGroupVisible(R.id.group_batch_operation, true)
            }
        }
        return true
    }

    fun clearSelection(
        changeFab: Boolean = true,
        clearFragment: Boolean = false
    ) {
        // One selected row is animated back; with several, the presenter refresh rebuilds the list
        // instead of animating each.
        if (!selectedPositions.isNullOrEmpty()) {
            if (selectedPositions.size == 1) {
                deselectItemAnimated(selectedPositions[0])
            } else {
                getPresenter()?.refresh()
            }
            selectedPositions.clear()
        }
        // The parent leaves select mode unless clearFragment is set, and changeFab is passed on to
        // it.
        if (!clearFragment) {
            val parent = (parentFragment as? ShopFragment)
            parent?.exitSelectModeKeepFragments(changeFab)
        }
    }

    fun deselectItemAnimated(currentPosition: Int) {
        // Adapter positions include the header, so data index 0 with one header is adapter
        // position 1; rows not on screen return null and are skipped.
        mAdapter.getViewByPosition(
            currentPosition + mAdapter.headerLayoutCount,
            R.id.selectedView
        )?.visibility = View.GONE
        // The detail button fades back in over 200 ms.
        val anim = AlphaAnimation(0f, 1f)
        anim.duration = 200
        mAdapter.getViewByPosition(
            currentPosition + mAdapter.headerLayoutCount,
            R.id.btn_item_detail
        )?.run {
            startAnimation(anim)
            visibility = View.VISIBLE
        }
    }

    fun selectItemAnimated(currentPosition: Int) {
        // Mirror of deselectItemAnimated: the detail button is hidden and the selected marker
        // fades in over 200 ms.
        mAdapter.getViewByPosition(
            currentPosition + mAdapter.headerLayoutCount,
            R.id.btn_item_detail
        )?.visibility = View.GONE
        val anim = AlphaAnimation(0f, 1f)
        anim.duration = 200
        mAdapter.getViewByPosition(
            currentPosition + mAdapter.headerLayoutCount,
            R.id.selectedView
        )?.run {
            startAnimation(anim)
            visibility = View.VISIBLE
        }
    }

    /**
     * integer != null : remove item
     */
    override fun onItemRemoved(integer: Int?, item: ShopItemModel) {
        // With a position, that row is removed; without one, the whole list is refreshed.
        integer?.let { removeShopItem(item, it) } ?: getPresenter()?.refresh()
    }

    fun removeShopItem(itemModel: ShopItemModel?, integer: Int?) {
        if (integer == null) return
        // The row is removed only when the item at that index has the same id; a mismatch means
        // the list has changed, so it refreshes instead. The removal is posted to run after the
        // current frame.
        val item = (mAdapter.getItem(integer) as ShopItemEntry?)?.model
        if (item?.id == itemModel?.id) {
            mRecyclerView.post { mAdapter.remove(integer) }
        } else getPresenter()?.refresh()
    }

    override fun onCategoryAdded() {
        // Ignored before onShowItems creates the adapter; it also restores the default empty text
        // that a search may have replaced.
        if (::mAdapter.isInitialized) {
            mAdapter.emptyView = createEmptyView()
            getPresenter()?.refresh()
        }
    }

    fun onCategoryAdapterAttached(totalCategory: View?) {
        totalCategory?.let { view ->
            try {
                categoryHeadAdapter?.setNewData(getPresenter()?.getCategories()?.toMutableList() ?: emptyList())
                setupCategoryRecycler(view.findViewById(R.id.rv_category_head))
            } catch (e: Exception) {
                loge(e)
                CrashReporter.getInstance().report(e)
            }
        }
    }

    /** Shown again (back from adding or editing an item): the list and coins are reloaded. */
    override fun onFirstVisible() {
        // hasLoadedOnce keeps the first appearance, before any load, from triggering a reload.
        if (hasLoadedOnce) onResumed()
    }

    override fun onResumed() {
        // Shows the parent's add button again, then lets the presenter reload.
        shopFragment?.view?.findViewById<FloatingActionButton>(R.id.fab)?.visibility = View.VISIBLE
        getPresenter()?.onViewResume()
    }

    override fun cancelSelection() {
        clearSelection()
    }

    override fun scrollToTop() {
        // Position 0 is the header, so this shows the coin row.
        mRecyclerView.scrollToPosition(0)
    }

    val mHeadView: View by headViewLazy

    fun getIconFile(fileName: String): File = IconLoader.getIconFile(fileName)


    /**
     * Sets up the item list with its header, drag support and click listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onShowItems(
        list: List<ShopItemEntry>,
        curCoins: Long,
        categoryName: String
    ) {

        // Each call makes a new adapter over the given list and attaches all header, drag and
        // click wiring to it.
        mRecyclerView = requireView().findViewById(R.id.rv)
        mAdapter = ShopAdapter(R.layout.item_shop_list, list)
        coinCount = curCoins

        mRecyclerView.layoutManager = RecyclerViewNoBugLinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter

        mHeadView.findViewById<TextView>(R.id.tv_coin).text = curCoins.toString()
        mHeadView.findViewById<TextView>(R.id.tv_category).text = categoryName
        mAdapter.addHeaderView(mHeadView)
        // Keeps the header visible while the empty view is shown.
        mAdapter.setHeaderAndEmpty(true)
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)
        // Hands every touch to the gesture detector; its result is returned, so the list still
        // handles touches the detector does not claim.
        mRecyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return gestureDetector.onTouchEvent(event)
            }
        })

        // 创建拖拽回调
        val callback = ItemDragAndSwipeCallback(mAdapter)
        // 创建ItemTouchHelper
        val itemTouchHelper = ItemTouchHelper(callback)
        // Dragging runs through the callback's ItemTouchHelper, which the adapter uses to start
        // item drags.
        itemTouchHelper.attachToRecyclerView(mRecyclerView)
        mAdapter.enableDragItem(itemTouchHelper)
        mAdapter.onAttachedToRecyclerView(mRecyclerView)

        // 设置拖拽监听
        mAdapter.setOnItemDragListener(object : OnItemDragListener {
            // Data position where the current drag began; -1 before any drag.
            var dragFrom = -1

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                dragFrom = pos
                // Starting a drag puts the parent into select mode with the item menu and selects
                // the dragged row.
                menuView = (parentFragment as? ShopFragment)?.enterSelectMode(R.menu.actionbar_item_menu)
                showItemMenu(menuView, pos)
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
                // Any actual movement drops the selection, so a press that never moves keeps the
                // menu open.
                clearSelection()
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // The order is saved only if the row ended somewhere new; the whole adapter data
                // is sent as models in their new order.
                if (dragFrom != -1 && dragFrom != pos) {
                    val pt = getPresenter() ?: return
                    val items = mAdapter.data.map { entry -> entry.model }
                    pt.saveOrder(items)
                }
            }
        })


        mAdapter.setOnLoadMoreListener(
            {
                getPresenter()?.loadMore()
            }, mRecyclerView
        )
        // Only the detail button is handled; it opens the purchase dialog for that entry.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btn_item_detail -> {
                    val temp = adapter.getItem(position) as? ShopItemEntry
                    if (temp != null) {
                        openItemDetailDialog(temp, position)
                    }
                }
            }
        }

        // In select mode a tap toggles the row; otherwise it opens the item's detail bottom sheet.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (selectedPositions.isNotEmpty()) {
                toggleItemAt(position)
            } else
                mAdapter.getItem(position)?.model?.let { shopItemModel ->
                    ShopItemDetailBottomDialog(shopItemModel, lifecycleScope).show(
                        parentFragmentManager, null
                    )
                }
        }
    }

    override fun appendData(status: Boolean, data: List<ShopItemEntry>) {
        // status true means no further pages, so loading ends for good; false completes this page
        // and keeps loading enabled.
        if (!status) {
            mAdapter.loadMoreComplete()
            mAdapter.setEnableLoadMore(true)
        } else {
            mAdapter.loadMoreEnd(true)
        }
        appendItems(data)
    }

    fun appendItems(newList: List<ShopItemEntry>) {
        // An empty page changes nothing; otherwise the current and new entries are merged and
        // passed through loadItems.
        if (newList.isEmpty()) return
        val list = mutableListOf<ShopItemEntry>().apply {
            addAll(mAdapter.data)
            addAll(newList)
        }
        loadItems(list)
    }

    fun loadItems(list: List<ShopItemEntry>) {
        // The default empty view is set once, on the first load.
        if (emptyViewPending) {
            emptyViewPending = false
            mAdapter.emptyView = createEmptyView()
        }
        // holder shared with the list loading coroutine
        val resultRef = Ref.ObjectRef<DiffUtil.DiffResult?>()
        resultRef.element = null
        // The diff is computed by receivedNewList in a coroutine on the main dispatcher, which
        // shares resultRef; a detached fragment stops here.
        val context = context ?: return
        lifecycleScope.launch(
            Dispatchers.Main,
            block = { receivedNewList(context, list, resultRef) }
        )
    }

    override fun onDataLoaded(
        list: List<ShopItemEntry>,
        totalCount: Long,
        categoryName: String,
        totalCategoryCount: Int
    ) {
        // The runnable is posted, so it runs after this call returns; the header then shows the
        // category count, not the category name.
        MainThread.handler.post(LaunchShowListRunnable(this))
        loadItems(list)
        coinCount = totalCount
        mHeadView.findViewById<TextView>(R.id.tv_coin).text = totalCount.toString()
        mHeadView.findViewById<TextView>(R.id.tv_category).text =
            getString(R.string.shop_top_item_count, totalCategoryCount)
        mAdapter.setEnableLoadMore(true)
        // toInt keeps only the low 32 bits of the Long coin total.
        Statistics.notifyUnlock(CoinKeys.CURRENT_COIN, null, totalCount.toInt())
    }

    override fun onSearchQueryChanged(s: String) {
        // The nothing-found text stays as the empty view until onCategoryAdded restores the
        // default.
        mAdapter.emptyView = createEmptyView(getString(R.string.shop_search_nothing))
        getPresenter()?.search(s)
    }

    override fun onCoinChanged(totalCoin: Long) {
        coinCount = totalCoin
        mHeadView.findViewById<TextView>(R.id.tv_coin).text = totalCoin.toString()
    }

    override fun refreshData() {
        // Reinitializes and refreshes through the presenter; on the first call it also resolves
        // the parent and wires its button to open AddShopItemActivity.
        getPresenter()?.init()
        getPresenter()?.refresh()
        if (shopFragment == null) {
            val parent = parentFragment as? ShopFragment
            shopFragment = parent
            parent?.view?.findViewById<FloatingActionButton>(R.id.fab)?.setOnClickListener {
                startActivity(Intent(activity, AddShopItemActivity::class.java))
            }
        }
        shopFragment?.showFab()
        val parent = shopFragment
        // A selection left over after the parent has left select mode is cleared.
        if (parent != null && !parent.hasSelectMode() && selectedPositions.isNotEmpty()) {
            clearSelection()
        }
        val preferences = SharedPreferencesProvider()
        // The guide is tried once while visible; the flag is stored whether or not showShopGuide
        // found the button.
        if (!preferences.getBoolean("isShowShopGuide", false) && isVisible) {
            showShopGuide()
            preferences.edit {
                putBoolean("isShowShopGuide", true)
            }
        }
        // The category strip is reloaded on every refresh.
        onCategoryAdapterAttached(mHeadView)
    }

    fun refreshShopList() {
        refreshData()
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // distanceY is the previous minus the current position, so it is positive when the finger
        // moves up; above 10 px the button hides, below -5 px it shows, and between them nothing
        // changes.
        if (distanceY > 10) {
            if (shopFragment == null)
                shopFragment = parentFragment as? ShopFragment
            shopFragment?.hideFab()
        } else if (distanceY < -5) {
            if (shopFragment == null)
                shopFragment = parentFragment as? ShopFragment
            shopFragment?.showFab()
        }
        return false
    }

    /**
     * These callbacks all return false, so the detector never consumes a touch and the list
     * scrolls normally.
     */
    override fun onDown(e: MotionEvent?): Boolean = false//默认false

    override fun onSingleTapUp(e: MotionEvent?): Boolean = false//默认false
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean = false//默认false

    override fun onShowPress(e: MotionEvent?) {//不实现

    }

    override fun onLongPress(e: MotionEvent?) {//不实现

    }

    /**
     * Lets the parent register itself before the lazy lookups in refreshData or onScroll run.
     */
    fun onAttachedShopFragment(shopFragment: ShopFragment) {
        this.shopFragment = shopFragment
    }

    override fun onEffectsReady(effects: ShopEffects) {
        // A dialog that has been collected or already closed falls to the else branch, which shows
        // the effects at once.
        val d = dialogRef?.get()?.takeIf { d -> d.isShowing }
        if (d != null) {
            // the effects are shown once the purchase dialog is gone
            d.withDialog {
                shopFragment?.showGoodsEffects(effects, null)
            }
        } else {
            shopFragment?.showGoodsEffects(effects, null)
        }
    }
}
