package net.galmetec.lifeup.mvp.ui.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import net.galmetec.lifeup.adapters.LootBoxItemAdapter
import net.galmetec.lifeup.datasource.service.goodseffect.LootBoxesEffectInfos
import net.galmetec.lifeup.models.GoodsEffectModel
import unnamed.AppDialog
import unnamed.AppLogger as LogUtils
import unnamed.LootBoxDialogFactory
import unnamed.UiHandler
import unnamed.onDismiss
import unnamed.toJsonString

class SaveLootBoxLambda(
    private val view: View,
    private val dialog: AppDialog,
    private val activity: AddShopItemActivity,
    private val adapter: LootBoxItemAdapter,
    private val footView: (LootBoxItemAdapter) -> View,
    private val model: GoodsEffectModel?
) : (AppDialog) -> Unit {
    override fun invoke(it: AppDialog) {

        // When editing, the passed model is changed in place. Otherwise a new effect is built.
        val goodsModel = model ?: GoodsEffectModel()
        // 7 is the loot box effect type
        goodsModel.goodsEffectType = 7

        // The adapter's current items are stored as JSON in relatedInfos.
        goodsModel.relatedInfos = LootBoxesEffectInfos()
            .also {
                it.itemsInfos = adapter.data
            }.toJsonString()

        // The preview only opens when there are items, 300 ms later. After it closes, another 300
        // ms pass, and the activity callback runs only once resumed.
        if (adapter.data.isNotEmpty())
            UiHandler.handler.postDelayed({
                val lootBoxDialog = LootBoxDialogFactory().create(
                    view.context,
                    activity,
                    adapter.data
                )
                lootBoxDialog.onDismiss {
                    UiHandler.handler.postDelayed({
                        activity.lifecycleScope.launchWhenResumed { activity.onLootBoxDialogDismissed() }
                    }, 300)
                }
                lootBoxDialog.show()
            }, 300)


        LogUtils.log("loot box relate infos = ${goodsModel.relatedInfos}")

        // New models are appended. An existing one was changed in place, so the list is only
        // refreshed.
        if (model == null)
            activity.getGoodsEffectAdapter().addData(goodsModel)
        else activity.getGoodsEffectAdapter().notifyDataSetChanged()

        dialog.dismiss()
    }
}
