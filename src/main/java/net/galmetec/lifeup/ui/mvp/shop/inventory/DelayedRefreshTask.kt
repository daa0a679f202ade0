/*
 * Turns load-more off and then asks the presenter to refresh, so no page request fires during the
 * refresh; applyNewList turns it back on.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

class DelayedRefreshTask(
    private val fragment: InventoryItemFragment
) : Runnable {
    override fun run() {
        fragment.mAdapter.setEnableLoadMore(false)
        fragment.presenter?.refresh()
    }
}
