package unnamed

import net.galmetec.lifeup.datasource.repository.bean.PurchaseLimit
import net.galmetec.lifeup.models.GoodsEffectModel

/** The add/edit screen of a shop item, as AddShopItemPresenter drives it. */
interface IAddShopItemView : MessageView {
    fun showItemNotFound()

    /** The item being edited; [item_id] is its price. */
    fun showEditItemData(
        iconURI: String,
        name: String,
        item_id: Long,
        remark: String,
        shopCategoryId: Long,
        stockNumber: Int,
        goodsEffects: List<GoodsEffectModel>,
        purchaseLimits: List<PurchaseLimit>,
        customUseButtonText: String?,
        disPurchasable: Boolean,
        customTitleColor: Int?
    )

    fun onItemCreated(id: Long)

    fun onCreateItemFailed()

    fun onItemUpdated()

    fun onUpdateItemFailed()

    fun showItemName(name: String)

    fun showGoodsEffects(goodsEffects: List<GoodsEffectModel>)

    fun showPurchaseLimits(purchaseLimits: List<PurchaseLimit>)
}
