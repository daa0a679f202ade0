/*
 * Stores one inventory change as a LitePal row tied to an inventory entry and optional coin, task
 * and achievement rewards; the shop item persists only as its id.
 */
package net.galmetec.lifeup.models

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport
import java.util.Date
import unnamed.ShopItemRepository

data class InventoryRecordModel(var inventoryModel: InventoryModel, var resCode: Int, var createTime: Date?, var isDecrease: Boolean, var changeNumber: Int) : LitePalSupport() {
    var id : Long? = null

    var shopitemmodel_id : Long? = null

    var transactionId: String? = null

    var isDel = false

    var coinModel : CoinModel? = null
    var taskRewardModel : TaskRewardModel? = null
    @Column(ignore = true)
    var shopItemModel : ShopItemModel? = null
    get() {
        if(field == null) {
            // A null id is looked up as 0; a null result isn't cached, so later reads query again.
            field = ShopItemRepository.getInstance().findById(shopitemmodel_id ?: 0)
        }
        return field
    }
    set(value) {
        field = value
        this.shopitemmodel_id = value?.id
    }
    var userAchievementRewardModel : UserAchievementRewardModel? = null
}
