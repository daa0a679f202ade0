package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.customListAdapter
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.LootBoxProbabilityList
import net.galmetec.lifeup.datasource.service.goodseffect.LootBoxesEffectInfos

/** The loot box editor's chance preview (LootBoxDialogShowRunnable): each item of the box with its chance, as the item's detail sheet lists them. */
class LootBoxDialogFactory {
    fun create(context: Context, owner: LifecycleOwner, items: List<LootBoxesEffectInfos.Item>): MaterialDialog =
        MaterialDialog(context).title(R.string.loot_box_probability_table)
            .customListAdapter(LootBoxProbabilityList(R.layout.item_lootbox_probability, LootBoxProbabilities.build(items)))
            .positiveButton(R.string.btn_ok)
            .lifecycleOwner(owner)
}
