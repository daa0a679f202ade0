/*
 * Yields the shop view model's selected id, or -1 when none is set.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

class CurrentCountSupplier(
    private val fragment: InventoryItemFragment,
) : () -> Long {
    override fun invoke(): Long = fragment.shopViewModel.selectedId.value ?: -1
}
