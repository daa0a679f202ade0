/*
 * Defines a LitePal-persisted shop item whose plain columns are stored directly, while richer
 * views are rebuilt from them on access. The linked inventory item, the purchase-limit list and
 * the extra-info object each live in a field excluded from persistence. Each is filled from a
 * stored id or JSON string when empty, and the setters write the stored column back so both stay
 * in step. Goods effects are looked up through a DAO by the item's id. Equality and hashing use
 * the constructor fields, id, ordering, category, limits and remote fields, plus the linked
 * inventory's stock number.
 */
package net.galmetec.lifeup.models

import com.google.gson.JsonSyntaxException
import java.util.Date
import kotlin.random.Random
import net.galmetec.lifeup.datasource.repository.bean.PurchaseLimit
import net.galmetec.lifeup.models.shop.ShopExtraInfo
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport
import unnamed.CrashReporter
import unnamed.GsonUtils
import unnamed.GoodsEffectDao
import unnamed.InventoryRepository
import unnamed.AppLogger as Logger3
import unnamed.NetworkClient

data class ShopItemModel(
    var price: Long,
    var itemName: String,
    var createTime: Date?,
    var description: String,
    var icon: String,
    var stockNumber: Int,
    var isDel: Boolean
) : LitePalSupport() {

    var id: Long? = null

    // Loaded lazily from the inventory repository by inventorymodel_id
    @Column(ignore = true)
    var inventoryModel: InventoryModel? = null
        get() {
            if (field == null) {
                // An unset id is passed as 0L; if the lookup returns null the field stays null, so
                // the repository is queried again on the next read.
                field = InventoryRepository.getInstance().findInventoryItem(inventorymodel_id ?: 0L)
            }
            return field
        }
        set(value) {
            field = value
            // Assigning null also clears the stored id, so a later read looks up id 0.
            inventorymodel_id = value?.id
        }

    var inventorymodel_id: Long? = null
    var isDisablePurchase: Boolean = false

    // Parsed from purchaseLimits on first access; setting it also updates purchaseLimits
    @Column(ignore = true)
    var purchaseLimitList: List<PurchaseLimit>? = null
        get() {
            if (field != null) return field
            // A null or blank column yields an empty list, which is cached so the check is not
            // repeated.
            if (purchaseLimits.isNullOrBlank()) {
                field = emptyList()
                return field
            }
            // The parsed list is cached; assigning a new string to purchaseLimits directly does
            // not clear it, so only the setter keeps both in step.
            field = getPurchaseLimits(this)
            return field
        }
        set(value) {
            field = value
            // Serializing here keeps the persisted column matching the cached list.
            purchaseLimits = GsonUtils.toJson(value)
        }

    var purchaseLimits: String? = ""

    @Column(ignore = true)
    var inventoryRecordModelList: ArrayList<InventoryRecordModel?> = arrayListOf()

    var orderInCategory: Int? = 0
    var shopCategoryId: Long? = 0L
    var customUseButtonText: String? = ""
    var remoteGoodsId: Long? = 0
    var remoteIsMine: Boolean? = false
    var extraInfo: String? = ""

    /**
     * The inventory is compared only by stockNumber, read through the lazy getter, so comparing
     * can query the repository for both items; extraInfo, isDisablePurchase and inventorymodel_id
     * are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ShopItemModel

        if (price != other.price) return false
        if (itemName != other.itemName) return false
        if (createTime != other.createTime) return false
        if (description != other.description) return false
        if (icon != other.icon) return false
        if (stockNumber != other.stockNumber) return false
        if (isDel != other.isDel) return false
        if (id != other.id) return false
        if (inventoryModel?.stockNumber != other.inventoryModel?.stockNumber) return false
        if (orderInCategory != other.orderInCategory) return false
        if (shopCategoryId != other.shopCategoryId) return false
        if (customUseButtonText != other.customUseButtonText) return false
        if (purchaseLimits != other.purchaseLimits) return false
        if (remoteGoodsId != other.remoteGoodsId) return false
        if (remoteIsMine != other.remoteIsMine) return false

        return true
    }

    /**
     * A null id returns an empty list without querying, whereas goodsEffects below passes the id
     * through unchanged.
     */
    suspend fun getGoodsEffectsAsync(): List<GoodsEffectModel> {
        return id?.let { goodId ->
            GoodsEffectDao.getInstance().listByShopItemId(goodId)
        } ?: emptyList()
    }

    val goodsEffects: List<GoodsEffectModel>
        get() = GoodsEffectDao.getInstance().listByShopItemId(id)

    /**
     * Mixes the same fields as equals with the 31-multiplier pattern so equal items hash equally;
     * each null field adds 0.
     */
    override fun hashCode(): Int {
        var result = price.hashCode()
        result = 31 * result + itemName.hashCode()
        result = 31 * result + (createTime?.hashCode() ?: 0)
        result = 31 * result + description.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + stockNumber
        result = 31 * result + isDel.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (inventoryModel?.stockNumber ?: 0)
        result = 31 * result + (orderInCategory ?: 0)
        result = 31 * result + (shopCategoryId?.hashCode() ?: 0)
        result = 31 * result + (customUseButtonText?.hashCode() ?: 0)
        result = 31 * result + (purchaseLimits?.hashCode() ?: 0)
        result = 31 * result + (remoteGoodsId?.hashCode() ?: 0)
        result = 31 * result + (remoteIsMine?.hashCode() ?: 0)
        return result
    }

    fun isUnlimitedStock(): Boolean {
        // -1 marks unlimited stock, as createFakeItem uses; any other value, including 0, counts
        // as limited.
        return stockNumber == -1
    }

    fun isNotUnlimitedStock(): Boolean {
        return !isUnlimitedStock()
    }

    fun updateInventoryModel() {
        // Reloads only when the linked inventory has a positive id; going through the setter also
        // refreshes inventorymodel_id, and a null result clears both.
        if (inventoryModel?.id != null && inventoryModel!!.id!! > 0) {
            inventoryModel = InventoryRepository.getInstance().findInventoryItem(inventoryModel!!.id!!)
        }
    }

    @Column(ignore = true)
    private var cachedExtraInfo: ShopExtraInfo? = null

    // Parsed from the extraInfo JSON, falling back to an empty ShopExtraInfo
    val shopExtraInfo: ShopExtraInfo
        get() {
            // On a cache miss, a null extraInfo, a null parse result or any exception all end in a
            // new empty ShopExtraInfo; exceptions are logged and reported first.
            var ob = cachedExtraInfo
            if (ob == null) {
                try {
                    ob = extraInfo?.run {
                        NetworkClient.getGson().fromJson(this, ShopExtraInfo::class.java)
                    }
                } catch (je: JsonSyntaxException) {
                    Logger3.error(je)
                    CrashReporter.getInstance().report(je)
                } catch (e: Exception) {
                    Logger3.error(e)
                    CrashReporter.getInstance().report(e)
                }
                if (ob == null) {
                    ob = ShopExtraInfo()
                }
            }
            // The fallback is cached too, so a bad string is parsed and reported once per
            // instance; writing extraInfo directly leaves the old cache in place.
            if (cachedExtraInfo !== ob) {
                cachedExtraInfo = ob
            }
            return ob
        }

    /**
     * Mutates the cached object in place, then serializes it into extraInfo so the column and
     * cache agree; on an unparsable extraInfo the block starts from an empty ShopExtraInfo.
     */
    fun setExtraInfo(block: ShopExtraInfo.() -> Unit) {
        val ob = shopExtraInfo
        block.invoke(ob)
        extraInfo = GsonUtils.toJson(ob)
        cachedExtraInfo = ob
        Logger3.info("extraInfo = $extraInfo")
    }

    companion object {
        fun createFakeItem(): ShopItemModel {
            // Builds an unsaved item with a random price and unlimited stock; id stays null until
            // saved.
            return ShopItemModel(Random.nextInt().toLong(), "111", Date(), "222", "", -1, false)
        }
    }

}
