/*
 * Presenter for the shop-item form. It loads an existing item with its effects for editing or
 * copying, and it builds a ShopItemModel from the form's values to create or update an item
 * through the ShopService singleton. Each path ends by calling one success or failure method on
 * the attached view, which may be absent, so every view call is null-safe. Only getEditItemData
 * runs inside the presenter's coroutine scope; the create, update and name lookups call the
 * repository directly on the caller's thread.
 */
package unnamed

import java.util.Date
import kotlinx.coroutines.launch
import net.galmetec.lifeup.datasource.repository.bean.PurchaseLimit
import net.galmetec.lifeup.models.GoodsEffectModel
import net.galmetec.lifeup.models.ShopItemModel

class AddShopItemPresenter : BasePresenter<IAddShopItemView>(), IAddShopItemPresenter {
    private val repository: ShopService = ShopServiceImpl.getInstance()
    private val goodsEffects: MutableList<GoodsEffectModel> = ArrayList<GoodsEffectModel>()
    private val purchaseLimits: MutableList<PurchaseLimit> = ArrayList<PurchaseLimit>()
    override fun getEditItemData(id: Long, fromCopy: Boolean) {
        // The item and its effects are both fetched before the null check, so effects are loaded
        // even for an id with no item; a null item or null limit list leaves an empty limit list.
        scope.launch {
            val shopItem: ShopItemModel? = repository.getShopItemById(id)
            val itemEffects: MutableList<GoodsEffectModel> = repository.loadGoodsEffects(id).toMutableList()
            val purchaseLimit: List<PurchaseLimit> =
                shopItem?.purchaseLimitList ?: emptyList<PurchaseLimit>()
            if (shopItem == null) {
                this@AddShopItemPresenter.view?.showItemNotFound()
            } else {
                // When the form is opened as a copy, each loaded effect is reset with
                // clearSavedState before the view gets it; a plain edit passes the effects as
                // loaded.
                if (fromCopy) {
                    for (itemEffect in itemEffects) {
                        itemEffect.clearSavedState()
                    }
                }

                // The item's price goes into the view's item_id parameter, and a null category
                // becomes 0.
                view?.showEditItemData(
                    iconURI = shopItem.icon,
                    name = shopItem.itemName,
                    item_id = shopItem.price,
                    remark = shopItem.description,
                    shopCategoryId = shopItem.shopCategoryId ?: 0L,
                    stockNumber = shopItem.stockNumber,
                    goodsEffects = itemEffects,
                    purchaseLimits = purchaseLimit,
                    customUseButtonText = shopItem.customUseButtonText,
                    disPurchasable = shopItem.isDisablePurchase,
                    customTitleColor = shopItem.shopExtraInfo.customTitleColor
                )
            }
        }
    }

    override fun createItem(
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
    ) {
        // An item_id of -1 aborts creation, and neither the success nor the failure callback
        // reaches the view.
        if (item_id == -1L) return
        // Example: customColor -16777216 (0xFF000000) is stored as null, while null or any other
        // value is stored unchanged.
        val shopItem = ShopItemModel(item_id, name, Date(), desc, avatarFile, -1, false).apply {
            this.shopCategoryId = shopCategoryId
            this.customUseButtonText = customUseButtonText
            this.stockNumber = stockNumber
            this.purchaseLimitList = limitList
            this.isDisablePurchase = disPurchasable
            setExtraInfo {
                // Opaque black is stored as "no custom title color"
                this.customTitleColor =
                    if (customColor != null && customColor == -0x1000000) null else customColor
            }
        }
        // Null effect entries are dropped before saving. On success the view gets the item's id as
        // read after the save, or 0 if it is still null, and the create event is tracked only in
        // that case.
        if (repository.createShopItem(shopItem, list.filterNotNull())) {
            view?.onItemCreated(shopItem.id ?: 0L)
            //埋点回调
            Analytics.instance.track(ActionType.CREATE_GOODS.actionId)
        } else {
            view?.onCreateItemFailed()
        }
    }

    /**
     * Runs synchronously, and the view gets whatever getItemName2 returns for the id.
     */
    override fun getItemName(itemId: Long) {
        view?.showItemName(repository.getItemName2(itemId))
    }

    /**
     * Uses the full item lookup and returns its name, or an empty string when no item has the id.
     */
    override fun getItemNameOrEmpty(itemId: Long): String = repository.getShopItemById(itemId)?.itemName ?: ""

    override fun updateItem(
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
    ) {
        // Here the guard is on itemId, the stored item being replaced, while item_id fills the
        // model's first constructor argument as in createItem.
        if (itemId == -1L) return
        val data = ShopItemModel(item_id, name, Date(), desc, avatarFile, -1, false).apply {
            this.shopCategoryId = shopCategoryId
            this.customUseButtonText = customUseButtonText
            this.stockNumber = stockNumber
            this.purchaseLimitList = limitList
            this.isDisablePurchase = disPurchasable
            setExtraInfo {
                // Opaque black is stored as "no custom title color"
                this.customTitleColor =
                    if (customColor != null && customColor == -0x1000000) null else customColor
            }
        }

        // The repository gets the stored id, the new model and the non-null effects, and its
        // boolean result decides which view callback runs.
        if (repository.applyItemEffects(itemId, data, list.filterNotNull()))
            view?.onItemUpdated()
        else view?.onUpdateItemFailed()
    }

    /**
     * Hands the presenter's own effect list and limit list to the view, in that order.
     */
    override fun showPurchaseData() {
        view?.showGoodsEffects(this.goodsEffects)
        this.view?.showPurchaseLimits(this.purchaseLimits)
    }


}
