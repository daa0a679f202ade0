/*
 * Holds one LitePal-persisted inventory entry that pairs a shop item with its stock count,
 * timestamps, order within its category and last loot-box reward time. Equality and hashing are
 * written by hand over the same seven fields, leaving the reward time out.
 */
package net.galmetec.lifeup.models

import java.util.Date

import org.litepal.crud.LitePalSupport

data class InventoryModel(
    /**
     * 存储物品实体信息
     */
    var shopItemModel: ShopItemModel,
    /**
     * 创建时间
     */
    var createTime: Date?,
    /**
     * 更新时间
     */
    var updateTime: Date?,
    /**
     * 库存数量
     */
    var stockNumber: Int
) : LitePalSupport() {
    var id: Long? = null

    var shopitemmodel_id: Long? = null

    /**
     * 各个分类内排序
     */
    var orderInCategory: Int? = 0

    /**
     * 上一次进行宝箱收益计算的时间（时间戳）
     */
    var lastLootBoxRewardTime: Long = System.currentTimeMillis()

    /**
     * lastLootBoxRewardTime is not compared, so two entries that differ only in it are equal; this
     * replaces the data-class equality, which would cover only constructor properties.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InventoryModel

        if (shopItemModel != other.shopItemModel) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (stockNumber != other.stockNumber) return false
        if (id != other.id) return false
        if (orderInCategory != other.orderInCategory) return false
        if (shopitemmodel_id != other.shopitemmodel_id) return false

        return true
    }

    /**
     * Combines exactly the fields used by equals with the 31 multiplier, with nulls adding 0, so
     * equal entries always hash alike.
     */
    override fun hashCode(): Int {
        var result = shopItemModel.hashCode()
        result = 31 * result + (createTime?.hashCode() ?: 0)
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        result = 31 * result + stockNumber
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (orderInCategory ?: 0)
        result = 31 * result + (shopitemmodel_id?.hashCode() ?: 0)
        return result
    }

    /**
     * Delegates straight to LitePalSupport.save and returns its result with no extra steps.
     */
    override fun save(): Boolean {
        return super.save()
    }
}
