/*
 * Presenter for the inventory screen: it loads inventory pages from ShopService, turns them into
 * InventoryItemBean rows and hands them to the view on the main thread. refresh and getNewData
 * share keyword and currentOffset, and each runs on a one-at-a-time IO context. refresh restarts
 * from offset zero and cancels any running page load, while getNewData continues from
 * currentOffset and does nothing while a refresh is active. Use, deduct and synthesis actions call
 * the repository first and lower stockNumber on the caller's row only when it reports success.
 * Custom ordering is written to the database and to a preference.
 */
package unnamed

import android.content.ContentValues
import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.models.InventoryModel
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.models.hasSynthesisEffect
import net.galmetec.lifeup.models.hasUnusableEffect
import org.litepal.LitePal

class InventoryItemPresenter : BasePresenter<InventoryItemView>(), InventoryItemContract {
    private val repository: ShopService = ShopServiceImpl.getInstance()
    private var newDataJob: Job? = null
    private var refreshJob: Job? = null

    private var keyword = ""
    private var currentOffset = 0

    /**
     * getNewData and refresh run one at a time on this context, so keyword, currentOffset and the
     * two job fields are never changed by both at the same time.
     */
    private val inventoryContext =
        Dispatchers.IO.limitedParallelism(1)


    /**
     * Passed to both consume and use calls, so any use-effect result reaches the view if one is
     * attached.
     */
    private val changeListener = ShopService.UseEffectCallback { result ->
        view?.showUseEffectResult(result)
    }

    override fun triggerUseEffect(useEffectId: Long, amount: Int) {
        // An id of -1 means no effect is chosen, so no coroutine is started.
        if (useEffectId == -1L) return
        GlobalCoroutineScope.INSTANCE.launch {
            repository.consumeShopItem(
                useEffectId,
                amount,
                changeListener
            )
        }
    }

    override fun updateView() {
        view?.updateMaxRecordId(repository.getMaxRecordId())
    }

    /**
     * Keeps input order, and builds each row's flags from the item's goods effects and its colour
     * from the extra info.
     */
    private suspend fun convertToUiItems(data: List<InventoryModel>): List<InventoryItemBean> = data.map {
        InventoryItemBean(
            item = it,
            isUnusable = it.shopItemModel.goodsEffects.hasUnusableEffect(),
            isSynthesis = it.shopItemModel.goodsEffects.hasSynthesisEffect(),
            tagColor = it.shopItemModel.shopExtraInfo.customTitleColor
        )
    }.toMutableList()

    override fun getShopItem(itemId: Long): ShopItemModel? {
        return repository.getShopItemById(itemId)
    }


    override fun useInventoryItem(
        data: List<InventoryItemBean>,
        pos: Int,
        itemId: Long,
        times: Int,
        successCallback: (Boolean) -> kotlin.Unit
    ) {
        GlobalCoroutineScope.INSTANCE.launch {
            if (itemId == -1L) {
                withContext(Dispatchers.Main) {
                    successCallback(false)
                }
                return@launch
            }


            val res = repository.useShopItem(
                itemId,
                times,
                changeListener
            )
            if (!res) {
                withContext(Dispatchers.Main) {
                    successCallback(false)
                }
                return@launch
            }

            // The local stock changes only after the repository call succeeds: stockNumber 5 with
            // times 2 becomes 3.
            val adapterItem = data.getOrNull(pos)?.item

            if (adapterItem != null) {
                adapterItem.stockNumber -= times
            } else {
                withContext(Dispatchers.Main) {
                    successCallback(false)
                }
                return@launch
            }

            Analytics.instance
                .track(ActionType.USE_GOODS.actionId)

            withContext(Dispatchers.Main) {
                successCallback(true)
            }
        }
    }

    override fun deductStock(
        data: List<InventoryItemBean>,
        pos: Int,
        itemId: Long,
        times: Int,
        isCapped: Boolean
    ): Boolean {
        if (itemId == -1L) return false

        // Runs synchronously on the caller's thread, and the boolean tells the caller whether the
        // row was changed.
        val res = repository.setItemEnabled(itemId, times, isCapped)
        if (res) {
            val adapterItem = data.getOrNull(pos)?.item ?: return false
            adapterItem.stockNumber -= times
            return true
        }
        return false
    }

    override fun getInitData() {
        // Resets paging, so a later getNewData without a refresh starts from the first row.
        keyword = ""
        currentOffset = 0
        scope.launch {
            val data = convertToUiItems(emptyList())
            withContext(Dispatchers.Main) {
                view?.showInitData(data)
            }
        }
    }

    override fun getNewData() {
        // A running refresh already sets currentOffset, so a page load now could fetch or count
        // the wrong page.
        if (refreshJob?.isActive == true) return
        scope.launch(inventoryContext + exceptionHandler) {
            AppLogger.log("inventory getNewData start")
            // Waits for the previous page load to end, so two loads never read the same
            // currentOffset and advance it twice.
            newDataJob?.cancelAndJoin()

            // Stores its own job so that the next getNewData or refresh can cancel it.
            newDataJob = coroutineContext.job
            AppLogger.log("inventory getNewData join")

            // Paging only applies without a search keyword
            if (!keyword.isBlank()) {
                withContext(Dispatchers.Main) {
                    view?.showMoreData(true, emptyList())
                }
                return@launch
            }

            val queryLimit = 500
            AppLogger.log("inventory getNewData before data")
            val data = repository.listInventoryItems(queryLimit, currentOffset, keyword)

            // If a refresh cancelled this job during the query, it stops here and leaves
            // currentOffset alone.
            ensureActive()
            // With currentOffset 500 and 500 rows returned, the next page starts at 1000; with no
            // rows returned it stays at 500.
            currentOffset += data.size
            AppLogger.log("inventory currentOffset = $currentOffset")

            ensureActive()

            withContext(Dispatchers.Main) {
                // The list counts as finished only when a page comes back empty, so a short page
                // such as 120 rows still allows one more call.
                view?.showMoreData(
                    currentOffset < 0 || data.isEmpty(),
                    convertToUiItems(data)
                )
            }
        }
    }

    override fun refresh(keyword: String) {
        // The keyword is stored before the job starts, so a later getNewData sees search mode and
        // does not page.
        this.keyword = keyword
        updateView()
        scope.launch(inventoryContext + exceptionHandler) {
            AppLogger.log("inventory refresh start")
            // Cancels both older jobs and waits for them, so no stale page is added after the new
            // list is shown.
            newDataJob?.cancelAndJoin()
            refreshJob?.cancelAndJoin()

            refreshJob = coroutineContext.job
            AppLogger.log("inventory cancel And Join refresh start")
            val queryLimit = 500
            val data = repository.listInventoryItems(queryLimit, 0, keyword)
                .toMutableList()
            AppLogger.log("inventory cancel And Join refresh after")

            ensureActive()
            // Counts the rows already shown: 500 rows here means the next getNewData asks from
            // offset 500.
            currentOffset = data.size
            AppLogger.log("inventory currentOffset = $currentOffset")

            ensureActive()

            withContext(Dispatchers.Main) {
                view?.showRefreshedData(convertToUiItems(data))
            }
        }
    }

    override fun synthesisInventoryItem(
        data: List<InventoryItemBean>, pos: Int, itemId: Long, times: Int, successCallback: (Boolean) -> kotlin.Unit
    ) {
        scope.launch {
            if (itemId == -1L) {
                withContext(Dispatchers.Main) {
                    successCallback(false)
                }
                return@launch
            }

            // Success depends only on this repository result, and the row's stock is lowered only
            // when it is true.
            val res = repository.loadItemDetails(itemId)
            if (!res) {
                withContext(Dispatchers.Main) {
                    successCallback(false)
                }
            } else {
                val adapterItem = data.getOrNull(pos)?.item
                if (adapterItem != null) {
                    adapterItem.stockNumber -= times
                } else {
                    successCallback(false)
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    successCallback(true)
                }
            }
        }
    }

    override fun onItemChecked(item: InventoryModel) {
        // Runs on the caller's thread, and the result picks which view callback is called.
        val res = repository.addInventoryItem(item)
        if (res) {
            view?.onItemAddSuccess()
        } else {
            view?.onItemAddFailure()
        }
    }


    override fun getEffectLabels(item: ShopItemModel): List<SortKeyHolder> {
        return repository.listItemEffects(item)
    }

    override fun getEffectLabelsForTimes(
        item: ShopItemModel,
        useTimes: Int
    ): List<SortKeyHolder> {
        return repository.getEffectsFor(item, useTimes)
    }

    override fun saveCustomOrder(data: List<InventoryItemBean>) {
        val inventoryItems = data.map { it.item }
        // Positions 0, 1 and 2 get order 0, 10 and 20. Every row is changed in memory, but only
        // rows with an id are written.
        inventoryItems.forEachIndexed { index, item ->
            item.orderInCategory = index * 10
            item.id?.let { id ->
                val values = ContentValues().apply {
                    put("orderInCategory", index * 10)
                }
                LitePal.update(InventoryModel::class.java, values, id)
            }
        }

        // Switches the saved sort mode to custom so the order just written is used.
        FeatureFlags2.optionsPrefs.edit {
            putString("inventoryItemSortBy", "custom")
        }
    }
}
