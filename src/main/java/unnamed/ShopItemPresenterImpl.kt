/*
 * State shared across calls: shown keeps init from repeating until a new view arrives, loadedCount
 * is the offset where the next page starts, and a non-empty keyword turns paging into a search.
 * Database reads run on the IO dispatcher inside scope, and the view is updated after they return.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.ShopCategoryModel
import net.galmetec.lifeup.models.ShopItemModel

/**
 * The shop list page's presenter: pages through the selected category's items (or a search), buys,
 * deletes, moves and orders items over the shop service and its repository.
 */
class ShopItemPresenterImpl : BasePresenter<ShopItemView>(), ShopItemPresenter {
    private val shopService: ShopService = ShopServiceImpl.getInstance()
    private val repository: ShopItemRepository = ShopItemRepository.getInstance()
    private var shown = false
    private var loadedCount = 0
    private var keyword = ""

    /**
     * Read again on every use, so a category chosen elsewhere applies from the next load on; a
     * negative id means all categories, as categoryCount shows.
     */
    private val categoryId: Long
        get() = FeatureFlags2.getShopCategoryId()

    override fun onModelChanged(view: ShopItemView) {
        super.onModelChanged(view)
        // Cleared so that init shows the new view its first, empty list once more.
        shown = false
        (view as? ShopItemActions)?.refreshData()
    }

    private fun loadPage(offset: Int): List<ShopItemEntry> {
        val models = if (keyword.isEmpty()) repository.findPage(categoryId, PAGE_SIZE, offset)
        else repository.searchPage(categoryId, PAGE_SIZE, offset, keyword)
        // Each entry's constructor counts purchases against its limits, so building the entries
        // here keeps that work on the IO thread as well.
        return models.map { it.updateInventoryModel(); ShopItemEntry(it) }
    }

    private fun categoryCount(): Int =
        if (categoryId < 0) repository.countAll() else repository.countByCategory(categoryId)

    override fun init() {
        if (shown) return
        shown = true
        view?.onShowItems(emptyList(), shopService.maxRecordId, shopService.getItemName2(categoryId))
    }

    override fun refresh() {
        scope.launch {
            val list = withContext(Dispatchers.IO) { loadPage(0) }
            val count = withContext(Dispatchers.IO) { categoryCount() }
            // Paging starts over: after a full first page loadedCount is 20, and loadMore
            // continues from there.
            loadedCount = list.size
            view?.onDataLoaded(list, shopService.maxRecordId, shopService.getItemName2(categoryId), count)
        }
    }

    override fun loadMore() {
        scope.launch {
            val list = withContext(Dispatchers.IO) { loadPage(loadedCount) }
            loadedCount += list.size
            // A page shorter than PAGE_SIZE, say 7 of 20, or an empty one, tells the view that no
            // more pages follow.
            view?.appendData(list.size < PAGE_SIZE, list)
        }
    }

    override fun search(keyword: String) {
        // The trimmed keyword stays for later loadMore calls; a query of only spaces becomes empty
        // and lists the category again.
        this.keyword = keyword.trim()
        refresh()
    }

    override fun onViewResume() {
        refresh()
    }

    override fun refreshCoin() {
        view?.onCoinChanged(shopService.maxRecordId)
    }

    override fun getCategories(): List<ShopCategoryModel>? = shopService.listCategory(true)

    override fun purchase(id: Long, lineOfCredit: Long, number: Int, autoUse: Boolean): Int {
        val callback = object : ShopService.UseEffectCallback {
            override fun onUseEffects(effects: ShopService.GoodsEffects) {
                // The effects are posted to the main thread before they reach the view.
                MainThreadPoster.post { view?.onEffectsReady(effects) }
            }
        }
        if (!shopService.purchaseItem(id, autoUse, lineOfCredit, number, callback)) {
            // Any false answer from purchaseItem is shown as too few coins.
            view?.showMessage(getString2(R.string.coin_not_enough), false)
            return 0
        }
        return if (autoUse) 2 else 1
    }

    override fun deleteItem(id: Long): Boolean = shopService.deleteShopItem(id)

    override fun deleteItems(items: List<ShopItemModel>) {
        // Items without an id are skipped.
        items.forEach { model -> model.id?.let { shopService.deleteShopItem(it) } }
    }

    override fun moveToCategory(categoryId: Long, model: ShopItemModel, position: Int) {
        model.shopCategoryId = categoryId
        // The item is saved before the list changes, so a refresh already reads its new category.
        model.save()
        // In the list of all categories the item stays; elsewhere it leaves the shown category.
        if (this.categoryId < 0) refresh() else view?.onItemRemoved(position, model)
    }

    override fun moveItemsToCategory(categoryId: Long, models: List<ShopItemModel>) {
        models.forEach {
            it.shopCategoryId = categoryId
            it.save()
        }
        // One refresh follows all the saves rather than one for each item.
        refresh()
    }

    override fun saveOrder(items: List<ShopItemModel>) {
        // The list position becomes the stored order: the first item gets 0, the second 1.
        items.forEachIndexed { index, model ->
            model.orderInCategory = index
            model.save()
        }
        // Marks the sort setting as custom after the order is written.
        repository.preferences.edit().putString("shopItemSortBy", "custom").apply()
    }

    override fun shareGoods(id: Long) {
        scope.launch {
            val result = (GoodsRepositoryImpl.getRepository() as GoodsRepositoryImpl).shareGoods(id)
            // The loading dialog closes whatever the outcome; only a success reloads the list.
            view?.dismissLoadingDialog()
            if (result is Result.Success) {
                view?.showMessage(getString2(R.string.market_share_succeed), false)
                refresh()
            } else {
                view?.showMessage(getString2(R.string.market_share_fail), false)
            }
        }
    }

    override fun setRemoteOnSale(model: ShopItemModel, remoteId: Long) {
        scope.launch {
            // A true answer reloads the list; false shows the delete failure instead.
            if ((GoodsRepositoryImpl.getRepository() as GoodsRepositoryImpl).offGoods(model, remoteId)) refresh()
            else view?.showMessage(getString2(R.string.market_delete_fail), false)
        }
    }

    companion object {
        /**
         * Rows per page, used both for the queries and for the end-of-list test in loadMore.
         */
        private const val PAGE_SIZE = 20
    }
}
