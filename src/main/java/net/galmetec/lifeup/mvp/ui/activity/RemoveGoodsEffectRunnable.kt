/*
 * When run, removes the first entry equal to model from the adapter's data and refreshes the whole
 * list.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import net.galmetec.lifeup.models.GoodsEffectModel

class RemoveGoodsEffectRunnable(view: View, private val adapter: BaseQuickAdapter<GoodsEffectModel, *>, private val model: GoodsEffectModel) : Runnable {
    override fun run() {
        adapter.data.remove(model)
        adapter.notifyDataSetChanged()
    }
}
