/*
 * Hands a freshly computed inventory list to the fragment's adapter and then turns paging back on.
 * applyNewList checks that the calling coroutine is still active, then posts to the recycler view
 * so the adapter is only touched from its message queue. applyNewData applies either the diff or
 * the full list, then posts a second step that installs the load-more listener, whose trigger asks
 * the presenter for the next page.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import unnamed.InventoryItem
import unnamed.AppLogger as Logger3

fun CoroutineScope.applyNewList(
    diffResult: DiffUtil.DiffResult?,
    fragment: InventoryItemFragment,
    newList: List<InventoryItem>
) {
    // ensureActive throws CancellationException if the scope was cancelled, so a list from a
    // cancelled load is never posted.
    ensureActive()
    fragment.mRecyclerView.post {
        applyNewData(diffResult, fragment, newList)
    }
}
// 在主线程中处理 UI 相关内容
private fun applyNewData(
    diffResult: DiffUtil.DiffResult?,
    fragment: InventoryItemFragment,
    newList: List<InventoryItem>
) {
    try {
        Logger3.info("InventoryItemFragment", "set new data")
        // With a diff result only the changed rows are updated; null means no diff was computed,
        // so the whole list replaces the data.
        if (diffResult != null) {
            fragment.mAdapter.setNewDiffData(diffResult, newList)
        } else {
            fragment.mAdapter.setNewData(newList)
        }
    } catch (e: java.lang.Exception) {
        Logger3.error(e)
    }

    // 设置加载之后的更多监听
    fragment.mRecyclerView.post {
        setupLoadMore(fragment)
    }
}

private fun setupLoadMore(fragment: InventoryItemFragment) {
    fragment.mAdapter.apply {
        setEnableLoadMore(true)
        // While a page is still loading, only the footer is completed; otherwise the listener is
        // registered again first.
        if (!isLoading) {
            val requestLoadMoreListener = BaseQuickAdapter.RequestLoadMoreListener { requestLoadMore(fragment) }
            setOnLoadMoreListener(requestLoadMoreListener, fragment.mRecyclerView)
            setEnableLoadMore(true)
            loadMoreComplete()
        } else {
            loadMoreComplete()
        }
    }
}

private fun requestLoadMore(fragment: InventoryItemFragment) {
    fragment.presenter?.loadData()
}
