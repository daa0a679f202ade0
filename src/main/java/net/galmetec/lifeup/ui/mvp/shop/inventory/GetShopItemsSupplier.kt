/*
 * Opens a shop item once through the fragment's presenter, first setting the shared flag so the
 * caller can tell an open was attempted.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import kotlin.jvm.internal.Ref.BooleanRef
import net.galmetec.lifeup.models.ShopItemModel
import unnamed.OpenedItem

class GetShopItemsSupplier(
    private val isOpened: BooleanRef,
    private val fragment: InventoryItemFragment,
    private val shopItemModel: ShopItemModel,
) : () -> List<OpenedItem> {
    override fun invoke(): List<OpenedItem> {
        isOpened.element = true
        // A null presenter gives an empty list, but the flag stays true.
        return fragment.presenter?.openItem(shopItemModel) ?: emptyList()
    }
}
