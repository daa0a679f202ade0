/*
 * Runs the shop, the inventory and the coin ledger on top of LitePal models, shared repository
 * instances and SharedPreferences. Every coin change goes through increaseCoinNumber or
 * decreaseCoinNumber. Each one appends a CoinModel that holds the new running total and the
 * savings balance copied from the latest record, so the current balances are always read from the
 * last coin row. Purchases, uses, grants, refunds, crafting and loot-box draws each change an
 * InventoryModel stock and append an InventoryRecordModel with a numeric record type. The counting
 * methods later sum those records by type and direction. Countdown and interest state live in
 * preference keys rather than in the database.
 */
package unnamed

import unnamed.FeatureFlags2 as SharedPreferencesUtils
import unnamed.IoDispatcher as AppScope
import android.content.ContentValues
import android.content.Context
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication.Companion.getLifeUpApplication as getApplicationContext
import net.galmetec.lifeup.datasource.network.vo.OpenShopVO
import net.galmetec.lifeup.datasource.network.vo.ShareGoodsRequestVO
import net.galmetec.lifeup.datasource.service.goodseffect.LootBoxesEffectInfos
import net.galmetec.lifeup.models.CoinModel
import net.galmetec.lifeup.models.GoodsEffectModel
import net.galmetec.lifeup.models.InventoryModel
import net.galmetec.lifeup.models.InventoryRecordModel
import net.galmetec.lifeup.models.ShopCategoryModel
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.models.TaskRewardModel
import net.galmetec.lifeup.models.UserAchievementRewardModel
import net.galmetec.lifeup.models.getSynthesisEffect
import net.galmetec.lifeup.models.isAddExpEffect
import net.galmetec.lifeup.models.isRemoveExpEffect
import net.galmetec.lifeup.models.getExpInfos
import net.galmetec.lifeup.models.getAddExpEffect
import net.galmetec.lifeup.models.getRemoveExpEffect
import net.galmetec.lifeup.models.getCoinsEffect
import net.galmetec.lifeup.models.isCoinsAddEffect
import net.galmetec.lifeup.models.hasLootBoxEffect
import net.galmetec.lifeup.models.getLootBoxEffect
import net.galmetec.lifeup.models.getLootBoxInfos
import org.litepal.LitePal
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.random.Random
import unnamed.ShopService.GoodsEffects
import unnamed.ShopService.ShopItemInfos
import unnamed.ShopService.UseEffectCallback

/**
 * Holds no mutable state of its own apart from the lazy context; all lasting state sits in the
 * database and preference files, so an instance from create() sees the same data as the shared
 * one.
 */
class ShopServiceImpl : ShopService {
    /**
     * Each collaborator comes from a process-wide getInstance, so this service shares them with
     * every other holder.
     */
    private val shopCategoryDao: ShopCategoryRepository = ShopCategoryRepository.getInstance()
    private val coinDao: CoinRecordQuery = CoinRecordQuery.getInstance()
    private val shopItemDao: ShopItemRepository = ShopItemRepository.getInstance()
    private val inventoryDao: InventoryRepository = InventoryRepository.getInstance()
    private val inventoryRecordDao: InventoryRecordRepository = InventoryRecordRepository.getInstance()
    private val experienceService: SkillRepository = SkillRepositoryImpl.getInstance()
    private val goodsEffectDao: GoodsEffectDao = GoodsEffectDao.getInstance()
    private val remoteGoodsSource: GoodsNetworkImpl = GoodsNetworkImpl.getInstance()
    /**
     * Not looked up until a string resource is first needed, so building the service does not
     * touch the application.
     */
    private val context: Context by lazy {
        getApplicationContext()
    }
    /**
     * Applies an inventory item's use effects without lowering its stock or writing an inventory
     * record, unlike useInventoryItem. Returns false only when no inventory row matches itemId.
     * processEffects scales every coin and experience value by the multiplier in ge. The callback,
     * if given, receives the same GoodsEffects after the coins and experience have changed.
     */
    suspend fun triggerUseEffect(
        itemId: Long,
        num: Int,
        useEffectCallback: UseEffectCallback?
    ): Boolean {
        val shopItem = inventoryDao.findInventoryItem(itemId)
            ?: return false
        val ge = GoodsEffects(
            goodsEffectDao.listByShopItemId(shopItem.shopItemModel.id),
            num,
            ShopItemInfos(itemId, shopItem.shopItemModel.itemName, num, shopItem.shopItemModel.icon),
            HashMap()
        )
        processEffects(ge, shopItem.shopItemModel.itemName)
        useEffectCallback?.onUseEffects(ge)
        AppLogger.info("ShopService", "after callback")
        return true
    }
    /**
     * Category 0 is the built-in default category and needs no row. Any other id must name an
     * existing category that is not soft-deleted, or nothing is saved.
     */
    override fun updateShopItem(categoryId: Long, shopItemModel: ShopItemModel): Boolean {
        if (categoryId == 0L) {
            shopItemModel.shopCategoryId = 0
            return shopItemModel.save()
        } else {
            val shopCategory = shopCategoryDao.findCategory(categoryId)
            if (shopCategory == null || shopCategory.isDelete) {
                return false
            }
            shopItemModel.shopCategoryId = categoryId
            // The position is the category's current item count times ten, so with 3 items the
            // item gets 30; getItemPrice returns a count here.
            shopItemModel.orderInCategory = getItemPrice(categoryId) * 10
            return shopItemModel.save()
        }
    }

    /**
     * Saves the item, then its inventory row, which starts at stock 0 with both times set to the
     * item's creation time, then the effects. Returns false when either of the first two saves
     * fails; the results of the second item save and of saveAll are not checked.
     */
    override fun createShopItem(shopItemModel: ShopItemModel, goodsEffects: List<GoodsEffectModel>): Boolean {
        val inventoryModel = InventoryModel(
            shopItemModel, shopItemModel.createTime, shopItemModel.createTime, 0
        )
        shopItemModel.inventoryModel = inventoryModel
        val result = shopItemModel.save()

        if (result && inventoryModel.save()) {
            // The inventory row has its id only now: link it again so the item finds it.
            shopItemModel.inventoryModel = inventoryModel
            shopItemModel.save()
            if (goodsEffects.isNotEmpty()) {
                // Each effect gets the new item's id; if the item still has no id, the effect
                // keeps whatever shopItemId it had.
                goodsEffects.forEach {
                    it.shopItemId = shopItemModel.id ?: return@forEach
                }
                LitePal.saveAll(goodsEffects)
            }
            return true
        } else {
            return false
        }
    }

    /**
     * -1 is the virtual all category and counts every item; any other id, 0 included, counts only
     * the items in that category.
     */
    override fun getItemPrice(categoryId: Long): Int {
        return if (categoryId == -1L) {
            shopItemDao.countAll()
        } else {
            shopItemDao.countByCategory(categoryId)
        }
    }

    /**
     * True when some local shop item already carries itemId as its remote goods id.
     */
    override fun isShopItemUsable(itemId: Long): Boolean {
        return shopItemDao.existsByRemoteGoodsId(itemId)
    }

    /**
     * The argument is used as an inventory record id: -1 or an unknown id returns false, and any
     * other record is soft-deleted with the save result returned.
     */
    override fun isItemExpired(createTime: Long): Boolean {
        if (createTime == -1L)
            return false
        val item = inventoryRecordDao.findById(createTime)
        if (item == null)
            return false
        item.isDel = true
        return item.save();
    }

    /**
     * Pauses the countdown keyed by createTime; the time left is the stored end time minus now. A
     * positive remainder is kept under the paused key and returned, for example 40000 when the end
     * is 40 seconds away; an expired or missing countdown returns 0. The end-time key is zeroed in
     * both cases, so getNextRecordId later sees only the paused amount.
     */
    override fun getLastUsedTime(createTime: Long): Long {
        val pm = AppPrefs.getCountDownPrefs().edit()
        var pauseRemain = AppPrefs.getCountDownPrefs().getLong("countDownRemainTime_v2_$createTime", 0) - TimeUtils.now()
        AppLogger.info("ShopService", "[pauseRemain] $pauseRemain")
        if (pauseRemain <= 0) {
            pauseRemain = 0L
        } else {
            pm.putLong("countDownRemainTime_paused_$createTime", pauseRemain)
        }
        pm.putLong("countDownRemainTime_v2_$createTime", 0)
        pm.apply()
        return pauseRemain
    }

    /**
     * Stored as the filter that listInventoryItems reads back through getInventoryCategoryId.
     */
    override fun setInventoryCategoryId(categoryId: Long) {
        val pm = AppPrefs.getSettingsPrefs().edit()
        pm.putLong("inventoryCategoryId", categoryId)
        pm.apply()
    }


    /**
     * Adds up the type 24 records for this item that have the flag false, which are the gains
     * drawLootBox writes when a loot box hands the item out.
     */
    override fun getItemNumber(itemId: Long): Int {
        return inventoryRecordDao.sumByItemAndResCodeAndDirection(itemId, 24, false)
    }

    override fun getItemCount(): Int {
        return inventoryRecordDao.countNotDeleted()
    }

    /**
     * Brings the running coin total to zero by logging the opposite change with log type 4. A
     * total of 120 logs a decrease of 120, a total of -30 logs an increase of 30, and 0 logs
     * nothing. Savings are carried over unchanged.
     */
    override fun resetCoins() {
        val number = getMaxRecordId()
        when {
            number == 0L -> {
                return
            }
            number > 0L -> {
                decreaseCoinNumber(
                    number,
                    context.getString(R.string.clear_coin),
                    4,
                    0L
                )
            }
            else -> {
                increaseCoinNumber(
                    -number,
                    context.getString(R.string.clear_coin),
                    4,
                    0L
                )
            }
        }
    }

    override fun getLatestCoin(): CoinModel? {
        return coinDao.getLastCoin()
    }

    override fun createCategory(category: ShopCategoryModel): Long? {
        category.save()
        return category.id
    }

    /**
     * Savings balance stored on the latest coin record, or 0 with no records. Every coin write
     * copies it forward, so this is the current savings.
     */
    override fun getLastRecordId(): Long {
        return coinDao.getLastCoin()?.savingBalance ?: 0
    }

    /**
     * -1 when nothing was ever stored, which matches the all category elsewhere in this class.
     */
    override fun getInventoryCategoryId(): Long {
        return AppPrefs.getSettingsPrefs().getLong("inventoryCategoryId", -1)
    }

    /**
     * Resumes the countdown for itemId and returns the milliseconds left: any paused remainder
     * plus what is left of a running end time. The paused key is cleared on every call, so a
     * second call without a new pause returns only the running part. Example: 60000 paused and an
     * end time 30000 ms away give 90000.
     */
    override fun getNextRecordId(itemId: Long): Long {
        val nextTime =
            AppPrefs.getCountDownPrefs().getLong("countDownRemainTime_v2_$itemId", 0)
        var pauseRemain =
            AppPrefs.getCountDownPrefs().getLong("countDownRemainTime_paused_$itemId", 0)
        AppLogger.info("ShopService", "[pauseRemain] $pauseRemain")
        val pm = AppPrefs.getCountDownPrefs().edit()
        pm.putLong("countDownRemainTime_paused_$itemId", 0)
        pm.apply()

        // A paused remainder of five seconds or less is dropped; updateItemTimestamp uses the same
        // threshold.
        if (pauseRemain <= TimeUtils.secondsToMillis(5)) {
            pauseRemain = 0L
        }
        // An end time of 0, or one already passed, adds nothing to the result.
        return if (nextTime != 0L && TimeUtils.now() < nextTime) {
            pauseRemain + (nextTime - TimeUtils.now())
        } else {
            pauseRemain
        }
    }

    /**
     * Drops experience effects that resolve to no skills and rewrites the rest with compacted
     * JSON; the rewritten models are not saved here.
     */
    suspend fun getGoodsEffectsByShopItemId(useEffectsId: Long): List<GoodsEffectModel> {
        return goodsEffectDao.listByShopItemId(useEffectsId)
            .mapNotNull {
                it.compactExpGoodsEffects()
            }
    }


    /**
     * Milliseconds of the last interest payout or deposit. 0 means none was recorded, which
     * getLatestTimestamp treats as one day.
     */
    fun getLastAtmInterestDate(): Long {
        val pm = AppPrefs.getCachePrefs()
        return pm.getLong("lastReceivedAtmInterestDate", 0L)
    }

    /**
     * Daily interest rate in percent as getLatestTimestamp uses it. It is 0 when unset, which pays
     * no interest.
     */
    override fun getDiscountRate(): Float {
        return AppPrefs.getSettingsPrefs().getFloat("keyDailyInterestRate", 0f)
    }

    fun setLastAtmInterestDate(time: Long) {
        val pm = AppPrefs.getCachePrefs().edit()
        pm.putLong("lastReceivedAtmInterestDate", time)
        pm.apply()
    }

    override fun setDiscountRate(toDouble: Float) {
        val pm = AppPrefs.getSettingsPrefs().edit()
        pm.putFloat("keyDailyInterestRate", toDouble)
        pm.apply()
    }

    override fun listInventoryRecords(limit: Int, offset: Int): List<InventoryRecordModel> {
        val res = inventoryRecordDao.findRecent(limit, offset)
        return res
    }

    /**
     * Always adds the built-in default category with id 0. Adds the all category with id -1 only
     * when needDefaultCategory is true. Then everything is sorted by orderInCategory, and the
     * order values for these two come from CategoryOrder.
     */
    override fun listCategory(needDefaultCategory: Boolean): MutableList<ShopCategoryModel> {
        val categoryList = shopCategoryDao.getAllCategories().toMutableList()
        val defaultCategory =
            ShopCategoryModel(getItemName2(0), false)
        defaultCategory.id = 0
        defaultCategory.orderInCategory = CategoryOrder.defaultOrder()
        categoryList.add(0, defaultCategory)
        if (needDefaultCategory) {
            val cloudCategory = ShopCategoryModel(
                getApplicationContext().getString(R.string.category_all),
                false
            )
            cloudCategory.id = -1
            cloudCategory.orderInCategory = CategoryOrder.allOrder()
            categoryList.add(0, cloudCategory)
        }
        if (categoryList.size > 1) {
            // The sort is stable, so categories with equal order keep the order the repository
            // returned.
            categoryList.sortWith(compareBy { it.orderInCategory })
        }
        return categoryList
    }

    /**
     * Returns one value per day for the last daysBeforeToday days, oldest first, each one
     * toTimestamp for that day. With 3 the list is two days ago, yesterday and today; 0 or less
     * gives an empty list. The calendar keeps the current time of day, and only the DateUtils3 day
     * bounds widen it to the whole day.
     */
    override fun listItemIds(daysBeforeToday: Int): MutableList<Long> {
        val calendar = Calendar.getInstance()
        val dateTimeStampList = mutableListOf<Long>()
        for (i in 1..daysBeforeToday) {
            val dateTime = toTimestamp(calendar)
            dateTimeStampList.add(dateTime)
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        dateTimeStampList.reverse()
        return dateTimeStampList
    }

    /**
     * Same walk as listItemIds, but each value is getTimestampOf, the net coins for that day.
     */
    override fun listItemIdsByType(daysBeforeToday: Int): MutableList<Long> {
        val calendar = Calendar.getInstance()
        val dateTimeStampList = mutableListOf<Long>()
        for (i in 1..daysBeforeToday) {
            val dateTime = getTimestampOf(calendar)
            dateTimeStampList.add(dateTime)
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        dateTimeStampList.reverse()
        return dateTimeStampList
    }

    override fun listCoinRecords(
        limit: Int,
        offset: Int
    ): List<CoinModel> {
        return coinDao.findCoinPage(limit, offset)
    }

    /**
     * Sums the item's records since the start of the period that periodType picks; see
     * getPeriodStartTime.
     */
    override fun countRecordsInPeriod(itemId: Long, periodType: Int): Int {
        val startTime = getPeriodStartTime(periodType)
        return inventoryRecordDao.sumByItemSinceBought(itemId, startTime)
    }

    /**
     * 0 is the start of today, 1 the start of the week from DateUtils4, 2 local midnight on the
     * first of this month and 3 local midnight on the first day of this year. Any other value
     * gives 0, which counts from the epoch.
     */
    private fun getPeriodStartTime(periodType: Int): Long {
        return when (periodType) {
            0 -> DateUtils3.getStartOfDay(Calendar.getInstance())
            1 -> DateUtils4.getStartOfWeek(Date()).time
            2 -> {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                calendar.timeInMillis
            }
            3 -> {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.DAY_OF_YEAR, 1)
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                calendar.timeInMillis
            }
            else -> 0L
        }
    }

    /**
     * Sums the item's records of types 1, 24 and 23 with the flag true. useInventoryItem writes
     * type 1 this way, and the consumption records of drawLootBox and synthesisItem are types 24
     * and 23.
     */
    override fun getItemQuota(categoryId: Long): Int {
        return inventoryRecordDao.sumByItemAndResCodes(categoryId, 1, 24, 23, true)
    }

    /**
     * The parameter is a shop item id. The result is that item's inventory stock, or 0 when the
     * item or its inventory row is missing.
     */
    override fun getRewardCount(categoryId: Long): Int {
        return getShopItemById(categoryId)?.inventoryModel?.stockNumber ?: 0
    }

    /**
     * Gains of type 23 with the flag false, which synthesisItem writes for the crafted item.
     */
    override fun getOwnedCount(categoryId: Long): Int {
        return inventoryRecordDao.sumByItemAndResCodeAndDirection(categoryId, 23, false)
    }

    /**
     * All records with the flag false for the item, of any type, minus type 21 removals, floored
     * at 0. 10 gained and 3 removed gives 7; 2 gained and 5 removed gives 0.
     */
    override fun getStockLevel(categoryId: Long): Int {
        val increaseCount = inventoryRecordDao.sumByItemAndDirection(categoryId, false)
        val decreaseCount = inventoryRecordDao.sumByItemAndResCodeAndDirection(categoryId, 21, true)
        return max(0, increaseCount - decreaseCount)
    }

    /**
     * Type 0 records come from purchaseItem and type 10 from setItemEnabled. Both sums ignore the
     * flag, and their difference is floored at 0.
     */
    override fun getUseCount(categoryId: Long): Int {
        val increaseCount = inventoryRecordDao.sumByItemAndResCode(categoryId, 0)
        val decreaseCount = inventoryRecordDao.sumByItemAndResCode(categoryId, 10)
        return max(0, increaseCount - decreaseCount)
    }

    override fun getShopItemById(categoryId: Long): ShopItemModel? {
        return shopItemDao.findById(categoryId)
    }

    override fun findShopItemByRemoteId(remoteId: Long): ShopItemModel? {
        return shopItemDao.findByRemoteGoodsId(remoteId)
    }

    /**
     * Soft delete; returns false when no item has this id.
     */
    override fun deleteShopItem(id: Long): Boolean {
        val shopItem = shopItemDao.findById(id)
        shopItem?.isDel = true
        return shopItem?.save() ?: false
    }

    /**
     * -1, the all category, cannot be renamed. 0, the default category, keeps its name in
     * preferences, where getItemName2 reads it. Any other id renames the category row unless the
     * row is missing or soft-deleted.
     */
    override fun setItemName(header_id: Long, newName: String): Boolean {
        if (header_id == -1L) {
            return false
        }
        if (header_id == 0L) {
            // default shop list
            val pm = SharedPreferencesUtils.optionsPrefs.edit()
            pm.putString("defaultShopListName", newName)
            pm.apply()
            return true
        }
        val shopCategory =
            shopCategoryDao.findCategory(header_id) ?: return false
        if (shopCategory.isDelete) {
            return false
        }
        shopCategory.categoryName = newName
        return shopCategory.save()
    }

    /**
     * Works on today's bounds: the net coins for today minus the same decrease sum that
     * toTimestamp reports. Which log types count is decided inside coinDao.
     */
    override fun getTotalCoinNumber(): Long {
        val cal = Calendar.getInstance()
        val startTime = DateUtils3.getStartOfDay(cal)
        val endTime = DateUtils3.getEndOfDay(cal)
        return coinDao.calculateNetCoins(startTime, endTime) - coinDao.sumDecreaseExcludingResCodes(startTime, endTime)
    }

    /**
     * Name lookup by category id. 0 gives the stored default name, or the default string when none
     * is stored or the stored one is empty. -1 gives the all string, and an unknown id falls back
     * to the default string.
     */
    override fun getItemName2(categoryId: Long): String {
        if (categoryId == 0L) {
            return (SharedPreferencesUtils.optionsPrefs
                .getString(
                    "defaultShopListName",
                    ""
                ) ?: "")
                .takeIf { it.isNotEmpty() } ?: context.getString(
                R.string.category_default
            )
        }
        if (categoryId == -1L) {
            return context.getString(R.string.category_all)
        }
        return shopCategoryDao.findCategory(categoryId)?.categoryName
            ?: context.getString(
                R.string.category_default
            )
    }

    /**
     * Sum of coin decreases within the calendar day of cal, less the log types coinDao leaves out;
     * the time of day in cal does not matter.
     */
    override fun toTimestamp(cal: Calendar): Long {
        return coinDao.sumDecreaseExcludingResCodes(
            DateUtils3.getStartOfDay(cal),
            DateUtils3.getEndOfDay(cal)
        )
    }

    /**
     * Current running coin total, read from the latest coin record, or 0 with no records. Every
     * balance check and every new coin record starts from it.
     */
    override fun getMaxRecordId(): Long {
        return coinDao.getLastCoin()?.totalValue ?: 0
    }

    override fun getTimestampOf(cal: Calendar): Long {
        return coinDao.calculateNetCoins(
            DateUtils3.getStartOfDay(cal),
            DateUtils3.getEndOfDay(cal)
        )
    }

    /**
     * Soft-deletes every inventory record on the IO dispatcher; the checkDataLoaded bridge is what
     * calls it.
     */
    suspend fun deleteAllInventoryRecord(): Boolean {
        return withContext(Dispatchers.IO) {
            inventoryRecordDao.markAllDeleted()
        }
    }

    /**
     * Creates the sample item asynchronously on AppScope and returns at once; a failure is logged
     * and reported, not thrown. The sample has price 50 and remote goods id 1000, so
     * isShopItemUsable(1000) turns true once it is saved.
     */
    override fun resetShop() {
        AppScope.launch {
            try {
                val shopItem = ShopItemModel(
                    50L,
                    getApplicationContext().getString(R.string.sample_shop_item_name),
                    Date(),
                    getApplicationContext().getString(R.string.sample_shop_item_desc),
                    "lifeup_sample_182.png",
                    -1,
                    false
                )
                shopItem.remoteIsMine = false
                shopItem.remoteGoodsId = 1000L
                createShopItem(shopItem, emptyList())
            } catch (e: Exception) {
                AppLogger.logException(e)
                CrashReporter.getInstance().report(e)
            }
        }
    }

    /**
     * A null or -1 category means every category. needDefaultCategory switches from findByCategory
     * and findAllActive to their findLocal counterparts; the filters those apply live in
     * shopItemDao.
     */
    override fun listAllShopItems(
        needDefaultCategory: Boolean,
        categoryId: Long?
    ): List<ShopItemModel> {
        return if (!needDefaultCategory) {
            if (categoryId != null && categoryId != -1L)
                shopItemDao.findByCategory(categoryId)
            else shopItemDao.findAllActive()
        } else {
            if (categoryId != null && categoryId != -1L)
                shopItemDao.findLocalByCategory(categoryId)
            else shopItemDao.findLocal()
        }
    }

    /**
     * Paging and name matching belong to shopItemDao; this and the two methods below only move the
     * query onto the IO dispatcher.
     */
    suspend fun listShopItemsBySearch(
        categoryId: Long,
        limit: Int,
        offset: Int,
        s: String
    ): List<ShopItemModel> {
        return withContext(Dispatchers.IO) {
            shopItemDao.searchPage(categoryId, limit, offset, s)
        }
    }

    suspend fun listAllShopItemsBySearch(s: String): List<ShopItemModel> {
        return withContext(Dispatchers.IO){
            shopItemDao.searchByName(s)
        }
    }

    suspend fun listShopItems(
        categoryId: Long,
        limit: Int,
        offset: Int
    ): List<ShopItemModel> {
        return withContext(Dispatchers.IO){
            shopItemDao.findPage(categoryId, limit, offset)
        }
    }

    /**
     * Draws the loot box once. This is not a read: it changes stock and writes records as
     * drawLootBox does.
     */
    override fun listItemEffects(shopItemModel: ShopItemModel): List<SortKeyHolder> {
        return getEffectsFor(shopItemModel, 1)
    }

    /**
     * The argument is a category id. The default (0) and all (-1) categories are never removed.
     * Any other category is soft-deleted only when it holds no items, so a category with 2 items
     * returns false and stays.
     */
    override fun isItemUnlocked(model: Long): Boolean {
        when (model) {
            0L -> {
                return false
            }
            -1L -> {
                return false
            }
            else -> {
                val itemPrice = getItemPrice(model)
                if (itemPrice != 0) {
                    return false
                }

                val cateModel = shopCategoryDao.findCategory(model) ?: return false
                cateModel.isDelete = true

                return cateModel.save()
            }
        }
    }

    /**
     * Moves amount coins from the running total into savings, but only when the total covers it.
     * With a total of 200, savings of 50 and amount 80, the new record shows total 120 and savings
     * 130. It also stamps the interest date with now, so getLatestTimestamp pays nothing more
     * today.
     */
    override fun isItemSold(amount: Long): Boolean {
        if (getMaxRecordId() >= amount) {
            setLastAtmInterestDate(TimeUtils.now())
            val result = decreaseCoinNumber(
                amount,
                context.getString(R.string.deposit_desc, amount),
                15,
                null
            )
            // decreaseCoinNumber copied the old savings onto the new record; adding amount here
            // makes that one record carry both new balances.
            result.savingBalance = (result.savingBalance ?: 0) + amount
            result.save()
            return true
        }
        return false
    }

    /**
     * Moves amount from savings back to the running total when savings cover it. This is written
     * as one log type 16 record whose savings are lowered after the increase. The interest date is
     * left as it was.
     */
    override fun isItemLimited(amount: Long): Boolean {
        if (getLastRecordId() >= amount) {
            val model = increaseCoinNumber(
                amount,
                context.getString(R.string.withdrawal_desc, amount),
                16,
                null
            )
            model.savingBalance = (model.savingBalance ?: 0) - amount
            model.save()
            return true
        }
        return false
    }

    /**
     * Consumes countToUse units of the inventory row with this id, logs a type 1 record, then
     * applies the effects countToUse times. Using more than the stock returns false with nothing
     * changed; stock 2 with count 3 fails. The lowered stock is saved last, after the callback,
     * and that save's result is the return value.
     */
    suspend fun useInventoryItem(
        shopCategoryId: Long,
        countToUse: Int, useEffectCallback: UseEffectCallback?
    ): Boolean {
        val shopItem =
            inventoryDao.findInventoryItem(shopCategoryId) ?: return false
        if (shopItem.stockNumber - countToUse < 0) {
            return false
        }
        shopItem.stockNumber -= countToUse
        shopItem.updateTime = Date()
        val inventoryRecordModel = InventoryRecordModel(
            shopItem, 1, Date(),
            true, countToUse
        )
        inventoryRecordModel.shopItemModel = shopItem.shopItemModel
        inventoryRecordModel.save()
        val ge = GoodsEffects(
            goodsEffectDao.listByShopItemId(shopItem.shopItemModel.id),
            countToUse,
            ShopItemInfos(
                shopCategoryId,
                shopItem.shopItemModel.itemName,
                countToUse,
                shopItem.shopItemModel.icon
            ),
            HashMap()
        )
        processEffects(ge, shopItem.shopItemModel.itemName)
        useEffectCallback?.onUseEffects(ge)
        return shopItem.save()
    }

    /**
     * Crafts one unit of the item named by the source's synthesis effect, at a cost of
     * effect.values units of the source. Both records are type 23: the consumption with the flag
     * true and the gain with false. Returns false when the inventory row, the synthesis effect or
     * the target is missing, or when stock is short; stock 2 with a cost of 3 fails.
     */
    suspend fun synthesisItem(inventoryId: Long): Boolean {
        val inventoryModel = inventoryDao.findInventoryItem(inventoryId) ?: return false
        val synthesisEffect =
            inventoryModel.shopItemModel.getGoodsEffectsAsync().getSynthesisEffect() ?: return false
        val targetInventory =
            getShopItemById(synthesisEffect.relatedId)?.inventoryModel ?: return false
        if (inventoryModel.stockNumber < synthesisEffect.values) {
            return false
        }
        inventoryModel.stockNumber -= synthesisEffect.values
        val consumeRecord = InventoryRecordModel(
            inventoryModel, 23, Date(),
            true, synthesisEffect.values
        )
        consumeRecord.shopItemModel = inventoryModel.shopItemModel
        consumeRecord.save()
        // The target is saved first. When target and source are the same row, the later save of
        // inventoryModel sets the final stock: stock 5 and cost 3 give 5 - 3 + 1 = 3.
        targetInventory.stockNumber += 1
        targetInventory.save()
        val gainRecord = InventoryRecordModel(
            targetInventory, 23, Date(),
            false, 1
        )
        gainRecord.shopItemModel = getShopItemById(synthesisEffect.relatedId)
        gainRecord.save()
        // the synthesized item is the source item itself: keep the gained one when saving
        if (inventoryModel.id == targetInventory.id) {
            inventoryModel.stockNumber += 1
        }
        AchievementManager.notifyUnlock(
            UserAchievementManager.EventType.GOT_ITEM, null, null
        )
        AchievementManager.notifyUnlock(
            UserAchievementManager.EventType.SYNTHESIS, null, null
        )
        return inventoryModel.save()
    }

    /**
     * Links the shop item to this inventory row, undeletes it and sets its shop stock to -1, then
     * returns the save result. Returns false when the inventory has no shop item.
     */
    override fun addInventoryItem(inventoryModel: InventoryModel): Boolean {
        inventoryModel.shopItemModel?.run {
            this.inventoryModel = inventoryModel
            isDel = false
            stockNumber = -1
            return save()
        }
        return false
    }

    /**
     * Soft-deletes the coin record whose id is itemId by setting isDel to 1; returns false when no
     * such record exists.
     */
    override fun removeInventoryItem(itemId: Long, continuation: Continuation<in Boolean>): Boolean {
        val model = LitePal.find(CoinModel::class.java, itemId)
        if (model != null) {
            model.isDel = 1
            return model.save()
        }
        return false
    }

    /**
     * Appends a coin record whose total is the last total plus difference, with the current
     * savings carried forward. It then reports two values to AchievementManager. 305 gets the
     * total capped at 10000 plus savings, and 301 gets the capped total; a total of 12000 with
     * savings of 500 gives 10500 and 10000.
     */
    override fun increaseCoinNumber(
        difference: Long,
        content: String,
        logType: Int,
        relativeId: Long?
    ): CoinModel {
        val result =
            CoinModel(
                difference,
                logType,
                content,
                Date(),
                false,
                getMaxRecordId() + difference
            )
        // Read after the constructor but before save, so it still comes from the previous latest
        // record.
        result.savingBalance = getLastRecordId()
        result.relatedId = relativeId
        result.save()
        AchievementManager.notifySkill(
            305,
            min(10000L, result.totalValue).toInt() +
                    (result.savingBalance?.toInt() ?: 0)
        )
        AchievementManager.notifySkill(
            301,
            min(10000L, result.totalValue).toInt()
        )
        return result
    }

    /**
     * Same ledger step with the decrease flag set and the total lowered by difference. Callers
     * such as purchaseItem and isItemSold check the balance themselves. Here the total can fall
     * below zero, which resetCoins then handles. No achievement values are reported.
     */
    override fun decreaseCoinNumber(
        difference: Long,
        content: String,
        logType: Int,
        relativeId: Long?
    ): CoinModel {
        val result =
            CoinModel(
                difference,
                logType,
                content,
                Date(),
                true,
                getMaxRecordId() - difference
            )
        result.savingBalance = getLastRecordId()
        result.relatedId = relativeId
        result.save()
        return result
    }

    /**
     * Pays compound daily interest on savings at most once per calendar day and returns the coins
     * paid, or 0. The payout record has log type 25 and leaves the running total as it was; only
     * its savings grow. Example: rate 1, savings 1000 and two days since the last payout give 1000
     * × 1.01² − 1000 = 20.1, cut to 20.
     */
    override fun getLatestTimestamp(): Long {
        val lastcalendar = Date(getLastAtmInterestDate())
        val nowCal = Date()
        if (TimeUtils.isSameDay(lastcalendar, nowCal)) {
            return 0L
        }
        // A stored date that lies in the future pays nothing and leaves the stored date in place.
        if (lastcalendar.after(nowCal)) {
            return 0
        }

        // No stored date counts as one day. A gap that daysBetween reports as 0 across a date
        // change counts as one day, and so does a gap of 100 days or more.
        var daysTotal = if (getLastAtmInterestDate() == 0L) 1 else {
            TimeUtils.daysBetween(
                lastcalendar,
                nowCal
            )
        }
        if (daysTotal == 0) {
            daysTotal = 1
        }
        if (daysTotal >= 100) {
            daysTotal = 1
        }
        if (daysTotal >= 1) {
            val atmBalance = getLastRecordId().toDouble()
            val interestNum =
                (((1 + getDiscountRate() / 100.0).pow(daysTotal)) * atmBalance - atmBalance).toLong()
            // Small savings or a zero rate can cut the interest to 0. Then nothing is logged and
            // the date stays, so the days keep adding up until a payout is worth at least one
            // coin.
            if (interestNum > 0L) {
                val result = CoinModel(
                    interestNum,
                    25,
                    getApplicationContext().getString(R.string.atm_interest_desc, interestNum),
                    Date(),
                    false,
                    getMaxRecordId()
                )
                // Savings are capped at 8000000000000000000, which stays below the largest Long.
                if (getLastRecordId() + interestNum <= 8000000000000000000L) {
                    result.savingBalance = getLastRecordId() + interestNum
                } else {
                    result.savingBalance = 8000000000000000000L
                }
                result.save()
                setLastAtmInterestDate(System.currentTimeMillis())
                return interestNum
            }
        }
        return 0
    }

    /**
     * Soft-deletes every coin row in one update. Returns true when at least one row changed, so an
     * empty table gives false.
     */
    override fun clearCoinHistory(continuation: Continuation<in Boolean>): Boolean {
        val values = ContentValues()
        values.put("isDel", 1)

        return LitePal.updateAll(CoinModel::class.java, values) > 0
    }

    /**
     * Starts or restarts the countdown for itemId. A duration of five seconds or less clears both
     * the end time and the paused remainder. A longer one stores now plus the duration as the end
     * time and leaves any paused value for getNextRecordId to add.
     */
    override fun updateItemTimestamp(itemId: Long, timeStamp: Long) {
        if (timeStamp <= TimeUtils.secondsToMillis(5)) {
            val pm = AppPrefs.getCountDownPrefs().edit()
            pm.remove("countDownRemainTime_v2_$itemId")
            pm.putLong("countDownRemainTime_paused_$itemId", 0)
            pm.apply()
        } else {
            val pm = AppPrefs.getCountDownPrefs().edit()
            pm.putLong("countDownRemainTime_v2_$itemId", TimeUtils.now() + timeStamp)
            pm.apply()
        }
    }

    /**
     * Gives grantNumber units to inventory (type-20 gain). The shop-side stock is reduced only
     * when positive, floored at 0, and the item is soft-deleted at 0.
     */
    override fun grantTaskReward(taskRewardModel: TaskRewardModel, grantNumber: Int): Boolean {
        val shopItem = shopItemDao.findById(
            taskRewardModel.shopItemModelId ?: return false
        ) ?: return false
        if (shopItem.stockNumber > 0) {
            shopItem.stockNumber = max(0, shopItem.stockNumber - grantNumber)
            if(shopItem.stockNumber==0){
                shopItem.isDel = true
            }
            shopItem.save()
        }
        shopItem.inventoryModel?.stockNumber = (shopItem.inventoryModel?.stockNumber ?: 0) + grantNumber
        shopItem.inventoryModel?.updateTime = Date()
        shopItem.inventoryModel?.save()
        val inventoryRecordModel = shopItem.inventoryModel?.let {
            InventoryRecordModel(it, 20, Date(), false, grantNumber)
        }
        inventoryRecordModel?.taskRewardModel = taskRewardModel
        inventoryRecordModel?.shopItemModel = shopItem
        inventoryRecordModel?.save()
        AchievementManager.notifyUnlock(
            UserAchievementManager.EventType.GOT_ITEM,
            null,
            null
        )
        // Returns true even when the item has no inventory row, in which case nothing is added and
        // no record is written.
        return true
    }

    /**
     * Same steps as grantTaskReward with grantNumber.
     */
    override fun applyAchievementReward(
        userAchievementRewardModel: UserAchievementRewardModel,
        grantNumber: Int
    ): Boolean {
        val shopItem = shopItemDao.findById(
            userAchievementRewardModel.shopItemModelId ?: return false
        ) ?: return false
        if(shopItem.stockNumber > 0){
            shopItem.stockNumber = max(0, shopItem.stockNumber - grantNumber)
            if(shopItem.stockNumber==0){
                shopItem.isDel = true
            }
            shopItem.save()
        }
        shopItem.inventoryModel?.stockNumber = (shopItem.inventoryModel?.stockNumber ?: 0) + grantNumber
        shopItem.inventoryModel?.updateTime = Date()
        shopItem.inventoryModel?.save()
        val inventoryRecordModel = shopItem.inventoryModel?.let {
            InventoryRecordModel(it, 20, Date(), false, grantNumber)
        }
        inventoryRecordModel?.userAchievementRewardModel = userAchievementRewardModel
        inventoryRecordModel?.shopItemModel = shopItem
        inventoryRecordModel?.save()
        AchievementManager.notifyUnlock(
            UserAchievementManager.EventType.GOT_ITEM,
            null,
            null
        )
        return true
    }

    /**
     * Takes revokeNumber units back from the inventory and writes a type 21 removal record linked
     * to the achievement reward. The stock has no floor and can go negative, and the shop-side
     * stock is not touched.
     */
    override fun revokeAchievementReward(
        userAchievementRewardModel: UserAchievementRewardModel,
        revokeNumber: Int
    ): Boolean {
        val shopItem = shopItemDao.findById(
            userAchievementRewardModel.shopItemModelId ?: return false
        ) ?: return false
        shopItem.inventoryModel?.stockNumber = (shopItem.inventoryModel?.stockNumber ?: 0) - revokeNumber
        shopItem.inventoryModel?.save()
        val inventoryRecordModel = shopItem.inventoryModel?.let {
            InventoryRecordModel(it, 21, Date(), true, revokeNumber)
        }
        inventoryRecordModel?.userAchievementRewardModel = userAchievementRewardModel
        inventoryRecordModel?.shopItemModel = shopItem
        inventoryRecordModel?.save()
        return true
    }

    /**
     * Imports a shared goods entry as a local shop item and returns its new id. The item gets the
     * remote use effects except types 6 and 7. It also gets a synthesis effect pointing at a
     * separately created target item when the entry has one, and a loot-box effect built from its
     * box list. Extra info that cannot be parsed is logged and treated as absent, so the item is
     * still imported without those effects.
     */
    suspend fun importShopItem(
        openShopVO: OpenShopVO,
        localPrice: Long
    ): Result2<Long> {
        val goodsName = openShopVO.goodsName
            ?: return Result2.Failure(IllegalArgumentException("goods name should not be empty"))

        val extraInfo = try {
            openShopVO.extendInfo?.let {
                NetworkClient.gson.fromJson(it, ShareGoodsRequestVO.ExtraInfo::class.java)
            }
        } catch (e: JsonSyntaxException) {
            AppLogger.logException(e)
            CrashReporter.getInstance().report(e)
            null
        } catch (e: Exception) {
            AppLogger.logException(e)
            CrashReporter.getInstance().report(e)
            null
        }
        val refEffects = (extraInfo?.useEffects ?: emptyList())
            .filter {
                it.goodsEffectType != 6
                        && it.goodsEffectType != 7
            }.map {
                GoodsEffectModel().apply {
                    goodsEffectType = it.goodsEffectType
                    relatedInfos = it.relatedInfos
                    values = it.values
                }
            }.toMutableList()

        // The synthesis target is created first so that its id exists for the synthesis effect;
        // its own effects drop only type 6. Any failure here is logged, and the main item is
        // imported without a synthesis effect.
        extraInfo?.synthesisEffectInfo?.let {
            try {
                val shopItem = ShopItemModel(
                    it.goodsPrice.toLong(),
                    it.goodsName,
                    Date(),
                    it.goodsDesc,
                    it.goodsImg,
                    -1,
                    false
                )

                shopItem.remoteIsMine = false
                shopItem.remoteGoodsId = openShopVO.goodsId

                val useEffectsExtraInfo = try {
                    it.extendInfo?.let { info ->
                        NetworkClient.gson.fromJson(info, ShareGoodsRequestVO.ExtraInfo::class.java)
                    }
                } catch (e: JsonSyntaxException) {
                    AppLogger.logException(e)
                    CrashReporter.getInstance().report(e)
                    null
                } catch (e: Exception) {
                    AppLogger.logException(e)
                    CrashReporter.getInstance().report(e)
                    null
                }

                val refSynthesisEffects = (useEffectsExtraInfo?.useEffects ?: emptyList())
                    .filter { effect ->
                        effect.goodsEffectType != 6
                    }.map { effect ->
                        GoodsEffectModel().apply {
                            goodsEffectType = effect.goodsEffectType
                            relatedInfos = effect.relatedInfos
                            values = effect.values
                        }
                    }

                createShopItem(shopItem, refSynthesisEffects)

                // A requireNumber below 1 is raised to 1, so crafting always costs at least one
                // unit.
                shopItem.id?.let { itemId ->
                    refEffects.add(
                        GoodsEffectModel.createSynthesisEffectModel(
                            itemId, maxOf(1, it.requireNumber)
                        )
                    )
                }

            } catch (e: Exception) {
                AppLogger.logException(e)
                CrashReporter.getInstance().report(e)
            }
        }

        // A localPrice of 0 or more replaces the remote price; the recursive loot-box imports pass
        // -1 to keep the remote one.
        val addItem = with(openShopVO) {
            ShopItemModel(
                if (localPrice >= 0) localPrice else goodsPrice,
                goodsName,
                Date(),
                goodsDesc ?: "",
                goodsImg ?: "",
                -1,
                false
            )
        }.apply {
            remoteGoodsId = openShopVO.goodsId
            remoteIsMine = openShopVO.isMine
        }
        createShopItem(addItem, refEffects)
        val goodsId = addItem.id

        val boxInfos = extraInfo?.lootBoxInfos
        // Each entry with a positive remote id is matched to a local item by remote id, or fetched
        // and imported recursively, which can import that item's own boxes in turn. Entries that
        // cannot be fetched or imported are dropped. Probability defaults to 100 and amount to 1,
        // and both are clamped into the ranges written below.
        if (!boxInfos.isNullOrEmpty()) {
            val lootBox = LootBoxesEffectInfos()
            val items = mutableListOf<LootBoxesEffectInfos.Item>()
            for (boxInfo in boxInfos) {
                val remoteId = boxInfo.goodsId ?: 0L
                if (remoteId <= 0L) continue
                val shopItem = findShopItemByRemoteId(remoteId)
                if (shopItem == null) {
                    val goods = remoteGoodsSource.importGoods(remoteId)
                    if (goods != null) {
                        val addShopResult = importShopItem(goods, -1)
                        if (addShopResult.isSuccess()) {
                            val importedId = (addShopResult as Result2.Success).value
                            if (importedId > 0L) {
                                LootBoxesEffectInfos.Item().apply {
                                    shopItemModelId = importedId
                                    probability = min(max(0, boxInfo.probability
                                        ?: 100), 2147473647)
                                    amount = min(2147473647, max(1, boxInfo.amount
                                        ?: 1))
                                }.let {
                                    items.add(it)
                                }
                            }
                        }
                    }
                    continue
                }
                LootBoxesEffectInfos.Item().apply {
                    shopItemModelId = shopItem.id
                    probability = min(max(0, boxInfo.probability
                        ?: 100), 2147473647)
                    amount = min(2147473647, max(1, boxInfo.amount
                        ?: 1))
                }.let {
                    items.add(it)
                }
            }
            // The loot-box effect is saved on its own after createShopItem, so it is attached even
            // when items ended up empty.
            if (goodsId != null) {
                lootBox.itemsInfos = items
                GoodsEffectModel.createLootBoxesEffectModel(
                    goodsId
                ).apply {
                    relatedInfos = GsonUtils.toJson(lootBox)
                }.save()
            }
        }

        // Fails only when the main item got no id; problems with the synthesis or loot-box extras
        // do not fail the import.
        return goodsId?.let {
            Result2.Success(it)
        } ?: Result2.Failure(IllegalStateException("import error"))
    }

    /**
     * Overwrites the stored item modelId with the fields of shopItemModel and replaces its effect
     * list. Effects in goodsEffects are saved under modelId, and stored effects whose id is not in
     * the new list are soft-deleted. Example: stored effects 4 and 5 plus a new list of 5 and one
     * new effect leave 5 updated, the new one inserted and 4 marked deleted.
     */
    override fun applyItemEffects(modelId: Long, shopItemModel: ShopItemModel, goodsEffects: MutableList<GoodsEffectModel>): Boolean {
        val model = shopItemDao.findById(modelId)
        if (model == null)
            return false
        val currentGes = goodsEffectDao.listByShopItemId(modelId).toMutableList()
        model.price = shopItemModel.price
        model.itemName = shopItemModel.itemName
        model.description = shopItemModel.description
        model.icon = shopItemModel.icon
        model.shopCategoryId = shopItemModel.shopCategoryId
        model.customUseButtonText = shopItemModel.customUseButtonText
        model.stockNumber = shopItemModel.stockNumber
        model.isDel = false
        model.purchaseLimits = shopItemModel.purchaseLimits
        model.isDisablePurchase = shopItemModel.isDisablePurchase
        model.extraInfo = shopItemModel.extraInfo
        // An item imported from someone else loses its remote link once it is edited here; the
        // user's own items keep theirs.
        val oldRemoteId = model.remoteGoodsId ?:0L
        if(model.remoteIsMine == false && oldRemoteId>0L){
            model.remoteGoodsId = 0L
            model.remoteIsMine = false
        }
        // Effects are touched only after the item saves; a failed save returns false and leaves
        // the old effects as they were.
        return if (model.save()) {
            goodsEffects.forEach { 
                it.shopItemId = modelId
            }
            val toDeleteList = mutableListOf<GoodsEffectModel>()
            currentGes.forEach {old ->
                if(goodsEffects.none { it.id == old.id }){
                    toDeleteList.add(old)
                }
            }
            toDeleteList.forEach { 
                it.isDel = true
            }
            LitePal.saveAll(goodsEffects)
            LitePal.saveAll(toDeleteList)
            true
        }else {
            false
        }
    }

    /**
     * Pages inventory rows in the category from getInventoryCategoryId, then keeps the rows whose
     * item name contains query, ignoring case. The filter runs after the page is cut, so a page
     * can hold fewer than limit rows; an empty query keeps every row.
     */
    override fun listInventoryItems(
        limit: Int,
        offset: Int,
        query: String,
        continuation: Continuation<in List<InventoryModel>>
    ): Any? = suspend {
        withContext(Dispatchers.IO) {
            inventoryDao.queryInventoryPage(limit, offset, getInventoryCategoryId())
                .filter { it.shopItemModel.itemName.contains(query, true) }
        }
    }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * Subtracts takeBackNumber from the inventory stock with no floor. Writes a type 21 record
     * linked to the task reward and returns true whenever the item exists.
     */
    override fun takeBackTaskReward(taskRewardModel: TaskRewardModel, takeBackNumber: Int): Boolean {
        val shopItem = shopItemDao.findById(
            taskRewardModel.shopItemModelId ?: return false
        ) ?: return false
        shopItem.inventoryModel?.stockNumber = (shopItem.inventoryModel?.stockNumber ?: 0) - takeBackNumber
        shopItem.inventoryModel?.save()
        val inventoryRecordModel = shopItem.inventoryModel?.let {
            InventoryRecordModel(it, 21, Date(), true, takeBackNumber)
        }
        inventoryRecordModel?.taskRewardModel = taskRewardModel
        inventoryRecordModel?.shopItemModel = shopItem
        inventoryRecordModel?.save()
        return true
    }

    /**
     * Removes amount units from the inventory row with id value, logs a type 10 record, and
     * refunds 80% of their price rounded up as a log type 10 coin increase. No refund is paid when
     * purchase is disabled for the item or isComplete is true. Example: price 7 and amount 1 give
     * ceil(5.6) = 6 coins. Stock below amount returns false with nothing changed.
     */
    override fun setItemEnabled(
        value: Long,
        amount: Int,
        isComplete: Boolean
    ): Boolean {
        val shopItem = inventoryDao.findInventoryItem(value) ?: return false
        if (shopItem.stockNumber - amount < 0) {
            return false
        }
        var coinsAddNum = if (shopItem.shopItemModel.isDisablePurchase) {
            0L
        } else {
            ceil(shopItem.shopItemModel.price * amount * 0.8).toLong()
        }
        if(isComplete){
            coinsAddNum = 0
        }
        shopItem.stockNumber -= amount
        val inventoryRecordModel = InventoryRecordModel(
            shopItem, 10, Date(),
            true, amount
        )
        inventoryRecordModel.shopItemModel = shopItem.shopItemModel
        inventoryRecordModel.save()
        if(coinsAddNum>0L){
            val content = context.getString(R.string.tips_plan_cancelled)
                .plus("「")
                .plus(inventoryRecordModel.shopItemModel?.itemName)
                .plus("」")
            // The refund's related id is the inventory row's id, not the shop item's.
            increaseCoinNumber(coinsAddNum, content, 10, shopItem.id)
        }
        return shopItem.save()
    }

    /**
     * Buys purchaseNumber units. It fails only when the item is missing or, for a positive price,
     * when the running total plus currentMaximum is below the full cost. Example: total 100,
     * currentMaximum 0, price 30 and 4 units need 120 and fail; with currentMaximum 50 they pass
     * and the total drops to -20.
     */
    override fun purchaseItem(
        modelId: Long,
        autoUse: Boolean,
        currentMaximum: Long,
        purchaseNumber: Int,
        useEffectCallback: UseEffectCallback?
    ): Boolean {
        val item = shopItemDao.findById(modelId) ?: return false
        if (item.price > 0
            && getMaxRecordId() + currentMaximum < item.price * purchaseNumber
            ) {
                return false
        }
        // An item that never got an inventory row gets one now at stock 0, built the same way as
        // in createShopItem.
        if (item.inventoryModel == null) {
            val inventoryModel =
                InventoryModel(item, item.createTime, item.createTime, 0)
            inventoryModel.save()
            item.inventoryModel = inventoryModel
            item.save()
        }
        item.inventoryModel?.stockNumber = (item.inventoryModel?.stockNumber ?: 0) + purchaseNumber
        item.inventoryModel?.updateTime = Date()
        item.inventoryModel?.save()
        // The coin record is written even at price 0. It is linked to the type 0 inventory record
        // below, which getUseCount counts.
        val consumeRecord = decreaseCoinNumber(
            item.price * purchaseNumber,
            context.getString(
                R.string.shop_purchase_desc,
                item.itemName,
                purchaseNumber
            ),
            0,
            item.id
        )
        val inventoryRecordModel = item.inventoryModel?.let {
            InventoryRecordModel(it, 0, Date(), false, purchaseNumber)
        }
        inventoryRecordModel?.coinModel = consumeRecord
        inventoryRecordModel?.shopItemModel = item
        inventoryRecordModel?.save()
        // stock related
        if (item.isNotUnlimitedStock()) {
            // Limited shop stock is reduced, and the item is soft-deleted when it reaches exactly
            // 0; isNotUnlimitedStock decides what counts as limited.
            item.stockNumber -= purchaseNumber
            if (item.stockNumber == 0) {
                item.isDel = true
            }
            item.save()
        }
        // Auto-use runs later on AppScope. This method returns true before the units are used, and
        // the callback fires afterwards; a failed use does not undo the purchase.
        if(autoUse) {
            AppScope.launch {
                useInventoryItem(item.inventoryModel?.id ?: 0L, purchaseNumber, useEffectCallback)
            }
        }
        AchievementManager.notifyUnlock(
            UserAchievementManager.EventType.GOT_ITEM, null, null
        )
        return true
    }

    /**
     * Draws sample times and sorts the rewards by probability, lowest first, so fixed rewards,
     * which carry 0.0, come first.
     */
    override fun getEffectsFor(
        item: ShopItemModel,
        sample: Int
    ): List<SortKeyHolder> {
        val effects = drawLootBox(item, sample)
        return effects.sortedWith(compareBy { it.probability })
    }

    /**
     * Opens sample loot boxes of item. Each draw picks one random entry weighted by its
     * probability, and every fixed entry is added sample times. Rewards go into inventory with
     * type 24 gain records, then sample units leave the box's inventory with a type 24 consumption
     * record. Returns an empty list with nothing changed when the item has no loot-box effect, the
     * effect yields no info, or there are neither weights nor fixed entries.
     */
    private fun drawLootBox(
        item: ShopItemModel,
        sample: Int
    ): List<SortKeyHolder> {
        if (!item.goodsEffects.hasLootBoxEffect()){
            return emptyList()
        }
        val lootBoxInfo = item.goodsEffects.getLootBoxEffect()?.getLootBoxInfos()
        if (lootBoxInfo == null) {
            return emptyList()
        }
        val randomItems = lootBoxInfo.itemsInfos.filterNot {
            it.isFixedReward
        }
        val fixedList = lootBoxInfo.itemsInfos.filter {
            it.isFixedReward
        }

        var total = 0
        randomItems.forEach {
            total += it.probability
        }

        AppLogger.debug("Loot Box 总数为 " + total)
        if(total == 0 && fixedList.isEmpty()){
            return emptyList()
        }
        val resultMap = mutableMapOf<Long, InternalLootBoxReward>()
        if(total>0 && sample>0){
                for (i in (1..sample)){
                    // Weights 30 and 70 give a total of 100. A roll of 45 misses the first range
                    // 0–29, moves acc to 30 and lands in 30–99, so the second entry wins with a
                    // recorded probability of 70 × 100 / 100 = 70.0 percent.
                    val rng = Random.nextInt(0, total)
                    AppLogger.debug("Loot Box 随机结果为 $rng")
                    var acc = 0
                    val (drawnItem, probInt, shopItemModelId) = randomItems.find {
                        if (rng in (acc until (acc+it.probability))) {
                            true
                        }else {
                            acc += it.probability
                            false
                        }
                    }.run {
                        val id = this?.shopItemModelId ?: 0L
                        Triple(this, this?.probability ?: 0, id)
                    }
                    // Entries without a shop item id are passed over, so their share of the weight
                    // yields nothing.
                    if(shopItemModelId!=0L && drawnItem!=null){
                        val rewardRecord = resultMap[shopItemModelId] ?: InternalLootBoxReward(
                            0,
                            (probInt * 100.0) / total ,
                            false
                        )
                        rewardRecord.amount += drawnItem.amount
                        resultMap[shopItemModelId] = rewardRecord
                    }
            }
        }
        fixedList.forEach {
            val id = it.shopItemModelId ?: return@forEach
            val rewardRecord = resultMap[id] ?: InternalLootBoxReward(
                0,
                0.0,
                true
            )
            // Fixed entries give amount times sample whatever the draws produced, and they are
            // added to any random hits for the same item.
            rewardRecord.amount += it.amount * sample
            resultMap[id] = rewardRecord
        }
        // Reward items that no longer exist are skipped. Each other item gets an inventory row on
        // demand before its stock is raised.
        val content = resultMap.mapNotNullTo(ArrayList(resultMap.size)) { (key, value) ->
            val shopItem = this.getShopItemById(key) ?: return@mapNotNullTo null
            if(shopItem.inventoryModel==null){
                AppLogger.debug("特殊情况2")
                val inventoryModel =
                    InventoryModel(shopItem, shopItem.createTime, shopItem.createTime, 0)
                shopItem.inventoryModel = inventoryModel
                inventoryModel.save()
                shopItem.inventoryModel = inventoryModel
                shopItem.save()
            }
            shopItem.inventoryModel?.let {
                it.stockNumber += value.amount
                it.save()
                val productExhaust = InventoryRecordModel(
                    it,
                    24,
                    Date(),
                    false,
                    value.amount
                )
                productExhaust.shopItemModel = shopItem
                productExhaust.save()
                SortKeyHolder(
                    shopItem, value.amount, value.probability, value.isFixedReward
                )
            }
        }

        if (item.inventoryModel == null) {
            AppLogger.debug("特殊情况1")
            val inventoryModel =
                InventoryModel(item, item.createTime, item.createTime, 0)
            item.inventoryModel = inventoryModel
            inventoryModel.save()
        }
        // The box's own inventory is fetched again by its stored key. When none is found, no stock
        // is taken and no consumption record is written.
        val boxItem = InventoryRepository.getInstance().findInventoryItem(item.inventorymodel_id ?: 0L)
        if(boxItem!=null){
            boxItem.stockNumber -= sample
            boxItem.save()
        }
        val productConsume = boxItem?.let {
            InventoryRecordModel(
                it,
                24,
                Date(),
                true,
                sample
            )
        }
        productConsume?.shopItemModel = item
        productConsume?.save()
        AchievementManager.notifyUnlock(
            UserAchievementManager.EventType.GOT_ITEM, null, null
        )
        return content
    }

    /**
     * Applies the item's use effects scaled by ge.multipleTimes. First comes the coin effect,
     * added or removed as log type 1. Then every experience removal is applied with type 104, and
     * every addition with type 10. Effects whose experience info cannot be read are skipped, and
     * each entry is tied to the effect's shopItemId.
     */
    private suspend fun processEffects(ge: GoodsEffects, shopItemName: String) {
        ge.useEffects.getCoinsEffect()?.let { coinsEffect ->
            if(coinsEffect.isCoinsAddEffect()){
                increaseCoinNumber(
                    coinsEffect.values.toLong() * ge.multipleTimes,
                    context.getString(R.string.used_item, shopItemName),
                    1,
                    coinsEffect.shopItemId
                )
            }else{
                decreaseCoinNumber(
                    coinsEffect.values.toLong() * ge.multipleTimes,
                    context.getString(R.string.used_item, shopItemName),
                    1,
                    coinsEffect.shopItemId
                )
            }

        }

        val skillsTobeDeducted = HashMap<Long, Int>()

        ge.useEffects.getRemoveExpEffect().forEach { ex ->
            val expInfos = ex.getExpInfos() ?: return@forEach
            expInfos.compactDeprecatedAttrsAndSetSkillModels()
            expInfos.skillModels.forEach {
                skillsTobeDeducted[it.id ?: return@forEach] = it.experience
            }
            experienceService.decreaseMultiExperience(
                expInfos.skills,
                ex.values * ge.multipleTimes,
                context.getString(
                    R.string.used_item, shopItemName
                ),
                104,
                ex.shopItemId
            )
        }

        ge.useEffects.getAddExpEffect().forEach {
            val expInfos = it.getExpInfos() ?: return@forEach
            expInfos.compactDeprecatedAttrsAndSetSkillModels()
            experienceService.increaseMultiExperience(
                expInfos.skills,
                it.values * ge.multipleTimes,
                context.getString(
                    R.string.used_item, shopItemName
                ),
                10,
                it.shopItemId
            )
            AppLogger.info("ShopService", "after increaseMultiExperience")
        }
    }

    /**
     * Non-experience effects come back unchanged. Experience effects are normalized by
     * compactDeprecatedAttrsAndSetSkillModels, written back into relatedInfos and cached in parsed
     * form. Those left with no skill models return null, which getGoodsEffectsByShopItemId filters
     * out.
     */
    private suspend fun GoodsEffectModel.compactExpGoodsEffects(): GoodsEffectModel? {
        if (!isAddExpEffect() && !isRemoveExpEffect()) {
            return this
        }
        val expInfos = getExpInfos()
        expInfos?.compactDeprecatedAttrsAndSetSkillModels()
        if (expInfos == null || expInfos.skillModels.isEmpty()) {
            return null
        }
        relatedInfos = GsonUtils.toJson(expInfos)
        cachedExpInfo = expInfos
        return this
    }

    /**
     * Running total for one reward item within a single drawLootBox call. amount grows with each
     * hit, probability is the percent share of the entry that was first hit, and isFixedReward
     * marks entries created from the fixed list.
     */
    private data class InternalLootBoxReward(
        var amount: Int,
        val probability: Double,
        val isFixedReward: Boolean,
    )

    // ShopService is a Java interface, so its suspending members take the continuation as the last
    // parameter; each one runs the suspend function above that does the job.
    override fun checkDataLoaded(continuation: Continuation<in Boolean>): Any? =
        suspend { deleteAllInventoryRecord() }.startCoroutineUninterceptedOrReturn(continuation)

    override fun queryShopItems(categoryId: Long, page: Int, pageSize: Int, keyword: String, continuation: Continuation<in List<ShopItemModel>>): Any? =
        suspend { listShopItemsBySearch(categoryId, page, pageSize, keyword) }.startCoroutineUninterceptedOrReturn(continuation)

    override fun searchShopItems(keyword: String, continuation: Continuation<in List<ShopItemModel>>): Any? =
        suspend { listAllShopItemsBySearch(keyword) }.startCoroutineUninterceptedOrReturn(continuation)

    override fun listShopItemsPaged(categoryId: Long, page: Int, pageSize: Int, continuation: Continuation<in List<ShopItemModel>>): Any? =
        suspend { listShopItems(categoryId, page, pageSize) }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * Runs synthesisItem, so this call changes inventory.
     */
    override fun loadItemDetails(id: Long, continuation: Continuation<in Boolean>): Any? =
        suspend { synthesisItem(id) }.startCoroutineUninterceptedOrReturn(continuation)

    override fun loadGoodsEffects(id: Long, continuation: Continuation<in List<GoodsEffectModel>>): Any? =
        suspend { getGoodsEffectsByShopItemId(id) }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * id goes in as localPrice, so a negative value keeps the remote price.
     */
    override fun syncOpenShop(openShopVO: OpenShopVO, id: Long, continuation: Continuation<in Result2<Long>>): Any? =
        suspend { importShopItem(openShopVO, id) }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * Only applies effects; useShopItem below also consumes the units and logs them.
     */
    override fun consumeShopItem(id: Long, amount: Int, useEffectCallback: UseEffectCallback?, continuation: Continuation<in Boolean>): Any? =
        suspend { triggerUseEffect(id, amount, useEffectCallback) }.startCoroutineUninterceptedOrReturn(continuation)

    override fun useShopItem(id: Long, amount: Int, useEffectCallback: UseEffectCallback?, continuation: Continuation<in Boolean>): Any? =
        suspend { useInventoryItem(id, amount, useEffectCallback) }.startCoroutineUninterceptedOrReturn(continuation)

    companion object{
        // Returns the one shared instance. InstanceHolder is initialized on first access, and that
        // is when the service and its repository lookups are created.
        fun getInstance(): ShopService {
            return InstanceHolder.instance
        }

        // Returns a new instance on each call; it shares the repository instances and stored data
        // with the shared one.
        fun create(): ShopService = ShopServiceImpl()
    }

    private object InstanceHolder {
        val instance: ShopServiceImpl = ShopServiceImpl()
    }

}
