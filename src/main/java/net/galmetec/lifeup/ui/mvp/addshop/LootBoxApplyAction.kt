/*
 * Confirm action for the loot box editor dialog. It turns the adapter's current entries into a
 * loot box goods effect, adds or refreshes that effect in the activity's effect list, and closes
 * the dialog. When entries exist, it also posts LootBoxDialogShowRunnable 300 ms later on the
 * main-thread handler, which shows a dialog built from the same entries.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import android.view.View
import net.galmetec.lifeup.adapters.LootBoxItemAdapter
import net.galmetec.lifeup.datasource.service.goodseffect.LootBoxesEffectInfos
import net.galmetec.lifeup.models.GoodsEffectModel
import unnamed.AppLogger
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder
import unnamed.GsonUtils
import unnamed.MainThreadPoster as MainThreadHandler

class LootBoxApplyAction(
    private val editItem: GoodsEffectModel?,
    private val adapter: LootBoxItemAdapter,
    private val activity: AddShopItemActivity,
    private val dialog: DialogBuilder,
    private val applyView: View
) : (DialogBuilder) -> Unit {
    override fun invoke(it: DialogBuilder) {
        // When editing, the existing model is reused and changed in place; otherwise a new one is
        // built.
        val goodsEffectModel = editItem ?: GoodsEffectModel()
        // 7 is the loot box effect type
        goodsEffectModel.goodsEffectType = 7
        goodsEffectModel.relatedInfos = GsonUtils.toJson(
            LootBoxesEffectInfos().apply {
                this.itemsInfos = adapter.data
            }
        )
        if (adapter.data.isNotEmpty()) {
            MainThreadHandler.handler.postDelayed(
                LootBoxDialogShowRunnable(applyView, activity, adapter),
                300
            )
        }
        AppLogger.debug("loot box relate infos = ${goodsEffectModel.relatedInfos}")
        // A new model must be appended to the list. An edited model was changed in place above, so
        // only a redraw is needed.
        if (editItem == null) {
            activity.goodsEffectAdapter.addData(goodsEffectModel)
        } else {
            activity.goodsEffectAdapter.notifyDataSetChanged()
        }
        dialog.dismiss()
    }
}
