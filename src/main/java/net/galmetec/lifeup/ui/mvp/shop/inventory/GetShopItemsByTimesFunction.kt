/*
 * Opens a shop item a given number of times through the fragment's presenter, first recording in
 * shared refs that an open happened and how many times.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef
import net.galmetec.lifeup.models.ShopItemModel
import unnamed.OpenedItem

class GetShopItemsByTimesFunction(
    private val isOpened: BooleanRef,
    private val times: IntRef,
    private val fragment: InventoryItemFragment,
    private val shopItemModel: ShopItemModel,
) : (Int) -> List<OpenedItem> {
    override fun invoke(times: Int): List<OpenedItem> {
        isOpened.element = true
        this.times.element = times
        // A null presenter gives an empty list, yet both refs have already been set.
        return fragment.presenter?.openItemTimes(shopItemModel, times) ?: emptyList()
    }
}
