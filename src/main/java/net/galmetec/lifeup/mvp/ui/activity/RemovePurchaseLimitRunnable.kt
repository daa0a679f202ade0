/*
 * When run, removes the first entry equal to limit from the adapter's list. The whole list is then
 * redrawn, even if nothing matched.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import net.galmetec.lifeup.datasource.repository.bean.PurchaseLimit

class RemovePurchaseLimitRunnable(
    view: View,
    private val adapter: BaseQuickAdapter<PurchaseLimit, *>,
    private val limit: PurchaseLimit,
) : Runnable {
    override fun run() {
        adapter.data.remove(limit)
        adapter.notifyDataSetChanged()
    }
}
