/*
 * Builds the horizontal category header for the inventory list: an adapter is created, stored on
 * the fragment and given the selected-id getter, then attached to the RecyclerView. Taps change
 * the selected category in the shop view model and refresh the list. Long presses ask a parent
 * ShopFragment for its sort dialog. Category updates, observed for the fragment's lifecycle,
 * replace the adapter data and scroll to the current category.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.coroutineScope
import net.galmetec.lifeup.adapters.ShopCategoryHeadAdapter
import net.galmetec.lifeup.models.ShopCategoryModel
import net.galmetec.lifeup.mvp.ui.fragment.ShopFragment

internal suspend fun SetupHeaderCategoryCoroutine(
    recyclerView: RecyclerView,
    fragment: InventoryItemFragment,
) {
    coroutineScope {
        val adapter = ShopCategoryHeadAdapter(data = emptyList()).also {
            fragment.categoryAdapter = it
            it.setSelectedIdGetter(CurrentCountSupplier(fragment))
        }
        adapter.onAttachedToRecyclerView(recyclerView)
        recyclerView.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            ((adapter.getItem(position)) as? ShopCategoryModel)?.run {
                // A category without an id selects 0, unlike the -1 the getter reports when
                // nothing is selected.
                fragment.shopViewModel.setSelectedId(this.id ?: 0)
                // Rebinds every row so each one re-reads the selected id through
                // CurrentCountSupplier.
                adapter.notifyDataSetChanged()
                fragment.refreshData()
            }
        }
        //长按排序
        adapter.setOnItemLongClickListener { adapter, view, position ->
            (fragment.parentFragment as? ShopFragment)?.showInventorySortDialog()
            // Returning true consumes the long press even when the parent is not a ShopFragment.
            true
        }
        fragment.shopViewModel.categories.observe(fragment) {
            adapter.setNewData(it)
            fragment.scrollToCurrentCategory(recyclerView)

        }
    }

}
