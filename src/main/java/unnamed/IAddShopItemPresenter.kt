package unnamed

import net.galmetec.lifeup.datasource.repository.bean.PurchaseLimit
import net.galmetec.lifeup.models.GoodsEffectModel

/** What the add/edit screen of a shop item asks of its presenter (AddShopItemPresenter). */
interface IAddShopItemPresenter {
    /** Loads the item [id] to edit it, or, with [fromCopy], to save a copy of it. */
    fun getEditItemData(id: Long, fromCopy: Boolean)

    /** [item_id] is the price. */
    fun createItem(
        avatarFile: String,
        name: String,
        item_id: Long,
        desc: String,
        shopCategoryId: Long,
        customUseButtonText: String?,
        stockNumber: Int,
        list: MutableList<GoodsEffectModel?>,
        limitList: MutableList<PurchaseLimit>,
        disPurchasable: Boolean,
        customColor: Int?
    )

    fun getItemName(itemId: Long)

    fun getItemNameOrEmpty(itemId: Long): String

    fun updateItem(
        itemId: Long,
        avatarFile: String,
        name: String,
        item_id: Long,
        desc: String,
        shopCategoryId: Long,
        customUseButtonText: String?,
        stockNumber: Int,
        list: MutableList<GoodsEffectModel?>,
        limitList: MutableList<PurchaseLimit>,
        disPurchasable: Boolean,
        customColor: Int?
    )

    fun showPurchaseData()
}
