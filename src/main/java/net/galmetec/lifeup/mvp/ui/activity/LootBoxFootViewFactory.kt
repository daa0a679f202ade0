/*
 * Builds the footer view for the loot box item list. The footer's add button opens a shop item
 * picker, and each picked item is appended to the adapter as a new loot box entry with default
 * values.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.LootBoxItemAdapter
import net.galmetec.lifeup.datasource.service.goodseffect.LootBoxesEffectInfos
import net.galmetec.lifeup.view.task.ShopItemSelectBottomSheetDialog

class LootBoxFootViewFactory (private val activity: AddShopItemActivity) : (LootBoxItemAdapter) -> View {
    /**
     * The footer is inflated with no parent, so it is attached later by its user; the lint warning
     * about a null root is suppressed for this reason.
     */
    @SuppressLint("InflateParams")
    override fun invoke(adapter: LootBoxItemAdapter): View = LayoutInflater.from(activity).inflate(2131493061, null).also { v ->
        v.findViewById<Button>(R.id.ib_add).setOnClickListener {
            // This passes false, where the row edit button passes true.
            ShopItemSelectBottomSheetDialog(false,
                activity,
                activity
            ).setOnItemSelectedListener(activity) { _, id, _ ->
                adapter.addData(LootBoxesEffectInfos.Item().also {
                    // New entries start with amount 1 and probability 100 until the user edits the
                    // row.
                    it.shopItemModelId = id
                    it.amount = 1
                    it.probability = 100
                })
            }.show()
        }
    }

}
