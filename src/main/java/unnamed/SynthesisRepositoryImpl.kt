/*
 * Stores and edits synthesis formulas and their categories, and runs a synthesis by moving stock
 * between shop items. Formulas go through synthesisDao, categories through categoryDao, and shop
 * items through shopRepository. The two categories with ids -1 and 0 are not rows; listCategories
 * builds them from SynthesisSettings preferences. synthesize loads each shop item once into a
 * local list, so every stock change in one call acts on the same in-memory model. It writes a
 * decrease or increase record per item under one transaction id, then sends achievement events.
 * One shared instance is reached through the companion's repository property.
 */
package unnamed

import unnamed.AppLogger as Logger3
import unnamed.IoDispatcher as AppScope
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication.Companion.getLifeUpApplication as getApplicationContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.galmetec.lifeup.datasource.exception.CannotDeleteDefaultException
import net.galmetec.lifeup.datasource.exception.ContainingItemException
import net.galmetec.lifeup.datasource.exception.DatabaseOperationException
import net.galmetec.lifeup.datasource.exception.NotEnoughItemException
import net.galmetec.lifeup.datasource.exception.NotFoundItemException
import net.galmetec.lifeup.models.InventoryRecordModel
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.models.synthesis.SynthesisCategory

class SynthesisRepositoryImpl : SynthesisRepository {


    /**
     * All three collaborators are taken from shared holders once, when this instance is built.
     */
    private val synthesisDao: SynthesisDao = SynthesisDao.SingletonHolder.instance
    private val categoryDao = SynthesisCategoryRepository.companion.repository
    private val shopRepository = ServiceLocator.provideShopItemRepository()

    override suspend fun getSynthesisItem(id: Long?): SynthesisFormula? {
        return synthesisDao.findDto(id)
    }

    override suspend fun addOrUpdate(obj: SynthesisFormula): Boolean {
        // The coroutine continuation is handed straight to save, so this suspends until save
        // resumes it. The value it resumes with is discarded, and the method returns true either
        // way.
        suspendCoroutineUninterceptedOrReturn<Any?> { synthesisDao.save(obj, it) }
        return true
    }

    override suspend fun renameCategory(categoryId: Long, name: String): Boolean {
        // The default category has no database row. Its name lives in SynthesisSettings, so
        // renaming it only writes the preference.
        if (categoryId == CategoryFilter.DEFAULT.id) {
            SynthesisSettings.defaultListName = name
            return true
        }
        // An unknown id gives false without writing anything.
        val ins = categoryDao.findById(categoryId) ?: return false
        ins.categoryName = name
        return ins.save()
    }

    override suspend fun saveCustomSort(synthesisItemList: List<SynthesisUiModel>) {
        cancelLastJobAndRun(
            "saveSynthesisCustomSort",
            AppScope.launch(start = CoroutineStart.LAZY) {
                Logger3.i("SynthesisRepository", "saveCustomSort listSize ${synthesisItemList.size}")
                // Works on a copy of the list. Orders step by 10 from each item's position, so the
                // fourth item gets 30. An item with a null id is skipped but still uses up its
                // position. The isActive check lets a cancelled job stop between rows.
                synthesisItemList.toList().forEachIndexed { index, t ->
                    if (!isActive) {
                        return@launch
                    }
                    t.id?.let {
                        synthesisDao.updateOrderInCategory(it, index * 10)
                    }
                }
            }
        )
    }


    /**
     * Removes the category with this id. A null id fails as not found, and ids -1 and 0 are the
     * built-in categories and are refused. A category still holding formulas is refused. Otherwise
     * the category is soft-deleted, and the call fails if that write reports false.
     */
    override suspend fun deleteSynthesis(synthesisId: Long?): Result2<Any> {
        synthesisId ?: return Result2.Failure(NotFoundItemException())
        if (synthesisId == -1L || synthesisId == 0L)
            return Result2.Failure(CannotDeleteDefaultException())
        val isContaining = synthesisDao.countByCategory(synthesisId) >= 1
        if (isContaining) {
            return Result2.Failure(ContainingItemException())
        }

        if (!categoryDao.softDeleteById(synthesisId)) {
            return Result2.Failure(DatabaseOperationException())
        }
        return Result2.Success(kotlin.Unit)
    }

    override suspend fun createCategory(name: String): Long {
        val ins = SynthesisCategory(name, false)
        // New categories go after existing ones: with 3 active categories the order is (3 + 2) *
        // 10 = 50. ins.id!! throws if save left the id null.
        ins.orderInCategory = (categoryDao.countActive() + 2) * 10
        categoryDao.save(ins)
        return ins.id!!
    }

    override suspend fun deleteFormula(synthesisId: Long): Boolean {
        return synthesisDao.deleteById(synthesisId)
    }

    override suspend fun listCategories(): List<SynthesisCategory> {
        // Copies the stored categories, then appends the two built-in ones: id -1 named by the ALL
        // filter and id 0 named by the DEFAULT filter. Each built-in is ordered by its preference,
        // 0 and 1 unless changed. Everything is then sorted ascending by orderInCategory.
        val list = ArrayList(categoryDao.findAll())
        list.add(SynthesisCategory(getCategoryName(CategoryFilter.ALL.id), false).also {
            it.id = -1L
            it.orderInCategory = SynthesisSettings.allListOrder
        })
        list.add(SynthesisCategory(getCategoryName(CategoryFilter.DEFAULT.id), false).also {
            it.id = 0L
            it.orderInCategory = SynthesisSettings.defaultListOrder
        })
        if (list.size > 1) {
            list.sortWith(SynthesisOrderComparator())
        }
        return list
    }

    override suspend fun getCategoryName(id: Long): String {
        // The ALL filter reads a string resource, DEFAULT reads the preference, and any other id
        // reads the category row. An id with no row yields an empty name.
        return when (id) {
            CategoryFilter.ALL.id -> getApplicationContext().getString(R.string.category_all)
            CategoryFilter.DEFAULT.id -> SynthesisSettings.defaultListName
            else -> categoryDao.findById(id)?.categoryName ?: ""
        }
    }


    override suspend fun setSynthesisOrder(type: Long, orderInCategory: Long) {
        // Forwards both values unchanged to updateCategory.
        synthesisDao.updateCategory(type, orderInCategory)
    }


    override suspend fun synthesize(
        synthesisId: Long,
        count: Int
    ): Result2<List<RecordItem>> {
        // A missing formula fails before any stock is touched.
        val formula = synthesisDao.findDto(synthesisId) ?: return Result2.Failure(
            NotFoundItemException()
        )
        // One transaction id and one timestamp are shared by every record this call writes, tying
        // the batch together.
        val transaction = UUID.randomUUID().toString()
        val date = Date()
        var result = true
        var exception: Throwable? = null
        val list = arrayListOf<RecordItem>()
        Logger3.i("SynthesisRepository", "threadName ${Thread.currentThread().name}")
        // Cache of loaded shop items shared by the checks, the consumption and the outputs. Each
        // item is fetched once, and its stockNumber changes add up within the call.
        val localShopItemList = arrayListOf<ShopItemModel>()
        Logger3.i("SynthesisRepository", "threadName ${Thread.currentThread().name}")
        // Consume the origin items first; stop at the first item short in stock
        val success = run process@{
            // Checks every origin item before anything is written, summing entries for the same
            // item. For example, amounts 2 and 1 for one item at count 2 need 6, so a stock of 5
            // fails here and nothing is recorded. A shop item that cannot be loaded counts as
            // stock 0. return@process leaves the whole run block with false.
            formula.originItems.groupBy { it.shopItemId }.forEach { (shopItemId, origins) ->
                val needed = count * origins.sumOf { it.amount }
                val available = findOrLoadShopItem(localShopItemList, shopItemId)
                    ?.inventoryModel?.stockNumber ?: 0
                if (needed > available) {
                    exception = NotEnoughItemException()
                    return@process false
                }
            }
            formula.originItems.forEach { origin ->
                val shopItem = findOrLoadShopItem(localShopItemList, origin.shopItemId)
                // The needed amount scales with the batch count. For example, count 3 and
                // origin.amount 2 need 6, so a stock of 5 fails.
                val subCount = count * origin.amount
                //被消耗掉之后就不存在了,用0也不影响下面走逻辑
                val stockCount = shopItem?.inventoryModel?.stockNumber ?: 0
                // Each origin is checked again against the cached model, which already holds the
                // decrements made earlier in this loop.
                if (subCount > stockCount) {
                    exception = NotEnoughItemException()
                    return@process false
                }
                // Reached only when subCount is not above 0, since a missing item counts as stock
                // 0. Such an origin writes nothing.
                if (shopItem == null) {
                    return@forEach
                }
                val inventoryModel = shopItem.inventoryModel ?: return@forEach
                val item = InventoryRecordModel(
                    inventoryModel = inventoryModel,
                    resCode = 23,
                    createTime = date,
                    isDecrease = true,
                    changeNumber = subCount
                )
                item.shopItemModel = shopItem
                item.transactionId = transaction
                // The decrease record is saved before the stock itself is changed.
                item.save()

                inventoryModel.stockNumber -= subCount
                // save() is called before the && so that it still runs after an earlier save has
                // already made result false.
                result = inventoryModel.save() && result
            }
            //发布物品记录
            formula.outputItems.forEach { output ->
                val shopItem = findOrLoadShopItem(localShopItemList, output.shopItemId)
                // For outputs, items that are missing or have no inventory model are skipped. They
                // get no record and are left out of the returned list.
                val outCount = count * output.amount
                if (shopItem == null) {
                    return@forEach
                }
                val inventoryModel = shopItem.inventoryModel
                if (inventoryModel == null) {
                    return@forEach
                }
                val item = InventoryRecordModel(
                    inventoryModel = inventoryModel,
                    resCode = 23,
                    createTime = date,
                    isDecrease = false,
                    changeNumber = outCount
                )
                item.shopItemModel = shopItem
                item.transactionId = transaction
                item.save()
                inventoryModel.stockNumber += outCount
                // Only outputs that were actually credited are returned, each with its amount
                // scaled by count.
                list.add(
                    RecordItem(
                        item = shopItem,
                        amount = outCount,
                    )
                )
                result = inventoryModel.save() && result
            }
            // The run block's value: false if any stock save reported false.
            result
        }
        // Both events are sent whether the synthesis succeeded or not.
        AchievementManager.notifyUnlock(
            UserAchievementManager.EventType.GOT_ITEM, null, null
        )
        AchievementManager.notifyUnlock(
            UserAchievementManager.EventType.SYNTHESIS, null, null
        )

        return if (success) {
            Result2.Success(list)
        } else {
            // A stock shortfall reports NotEnoughItemException. A failed save leaves no stored
            // exception, so it reports DatabaseOperationException.
            Result2.Failure(exception ?: DatabaseOperationException())
        }
    }


    override suspend fun listSynthesisItems(categoryId: Long): List<SynthesisUiModel> {
        // Each formula becomes a UI model. Origin and output entries whose shop item can't be
        // found are dropped, and an item without inventory shows stock 0.
        val all = synthesisDao.listAll(categoryId)
        return all.map { syn ->
            SynthesisUiModel(
                id = syn.id,
                title = syn.name,
                desc = syn.desc,
                originItem = syn.originItems.mapNotNull { origin ->
                    shopRepository.getShopItemById(origin.shopItemId)?.let {
                        ItemUiModel(
                            itemId = origin.shopItemId,
                            name = it.itemName,
                            amount = origin.amount,
                            stockAmount = it.inventoryModel?.stockNumber ?: 0,
                            icon = it.icon
                        )
                    }
                },
                outputItem = syn.outputItems.mapNotNull { output ->
                    shopRepository.getShopItemById(output.shopItemId)
                        ?.let {
                            ItemUiModel(
                                itemId = output.shopItemId,
                                name = it.itemName,
                                amount = output.amount,
                                stockAmount = it.inventoryModel?.stockNumber ?: 0,
                                icon = it.icon
                            )
                        }
                }
            ).apply {
                timestamp = syn.timestamp
            }
        }
    }

    private class SynthesisOrderComparator : Comparator<SynthesisCategory> {
        override fun compare(o1: SynthesisCategory, o2: SynthesisCategory): Int {
            // Sorts ascending by orderInCategory.
            return compareValues(o1.orderInCategory, o2.orderInCategory)
        }
    }


    private fun findOrLoadShopItem(
        shopItemList: ArrayList<ShopItemModel>,
        itemId: Long
    ): ShopItemModel? {
        // Linear search by id in the cache. Only non-null loads are added, so an id that fails to
        // load is queried again on each call.
        val find = shopItemList.find { it.id == itemId }
        if (find != null) {
            return find
        }

        return shopRepository.getShopItemById(itemId)?.also {
            shopItemList.add(it)
        }
    }

    object SynthesisSettings : BasePreferences(AppPrefs.getStore()) {
        var defaultListName: String
            by StringPreference(
                this,
                "synthesisDefaultListName",
                getApplicationContext().getString(R.string.category_default)
            )
        /**
         * With these defaults the All category sorts before Default.
         */
        var allListOrder: Int by IntPreference(this, "synthesisAllListOrder", 0)
        var defaultListOrder: Int by IntPreference(this, "synthesisDefaultListOrder", 1)
        var currentCategoryId: Long by LongPreference(this, "synthesisCurrentCategoryId", 0L)
    }

    private object InstanceHolder {
        /**
         * Built when InstanceHolder is first touched, so the instance is created only once
         * repository is read.
         */
        val instance = SynthesisRepositoryImpl()
    }

    companion object {
        val repository: SynthesisRepository
            get() = InstanceHolder.instance
    }
}
