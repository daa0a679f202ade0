/*
 * Pushes a new shop item list into the fragment's adapter via the RecyclerView's message queue,
 * using a precomputed diff when one exists, then re-enables paged loading.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlin.jvm.internal.Ref
import unnamed.ShopItemEntity
import unnamed.ViewUtils

class NewListCoroutine(
    private val fragment: ShopItemFragment,
    private val diffResult: Ref.ObjectRef<DiffUtil.DiffResult?>,
    private val list: List<ShopItemEntity>
) {

    /**
     * The diff is read before posting, so later changes to the shared Ref don't affect this
     * update; both posts run in order, so load-more is wired after the new data is set.
     */
    fun run() {
        val dataCopy = diffResult.element

        fragment.recyclerView.post {
            if (dataCopy != null) {
                fragment.adapter.setNewDiffData(dataCopy, list)
            } else {
                ViewUtils.setNewData(fragment.adapter, list)
            }
        }

        fragment.recyclerView.post {
            // Skipped while a load is in progress; otherwise the listener asks the presenter for
            // the next page.
            if (!fragment.adapter.isLoading) {
                fragment.adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        fragment.presenter?.loadMore()
                    }
                }, fragment.recyclerView)
                fragment.adapter.setEnableLoadMore(true)
                fragment.adapter.loadMoreComplete()
            }
        }
    }
}
