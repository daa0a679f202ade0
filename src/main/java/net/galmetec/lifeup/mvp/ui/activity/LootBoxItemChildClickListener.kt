/*
 * Handles taps on the controls inside a loot box item row and picks the action from the tapped
 * view's id. Delete removes the row. Edit opens a shop item picker whose result updates the entry
 * at that position. The fixed reward checkbox flips the item's flag and redraws the row.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.LootBoxItemAdapter
import net.galmetec.lifeup.models.GoodsEffectModel
import net.galmetec.lifeup.ui.mvp.addshop.LootBoxItemUpdateAction
import net.galmetec.lifeup.view.task.ShopItemSelectBottomSheetDialog
import com.afollestad.materialdialogs.MaterialDialog as AppDialog
import unnamed.CrashReporter
import unnamed.AppLogger as LogUtils

class LootBoxItemChildClickListener(
    private val focusView: View,
    dialog: AppDialog,
    private val activity: AddShopItemActivity,
    private val lootBoxAdapter: LootBoxItemAdapter,
    footView: (LootBoxItemAdapter) -> View,
    model: GoodsEffectModel?
) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<Any?, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        val item = lootBoxAdapter.getItem(position)

        // If there is no item at the position, for example because the position is out of range,
        // the handler returns without any action.
        item ?: return

        when (view.id) {
            R.id.ib_delete -> {
                try {
                    // Focus is cleared from the current view and moved to focusView before
                    // removal, so it does not stay on a view inside the row being removed.
                    val temp = activity.currentFocus
                    temp?.clearFocus()

                    focusView.requestFocus()

                    lootBoxAdapter.remove(position)
                } catch (e: Exception) {
                    LogUtils.logException(e)
                    CrashReporter.getInstance().recordException(e)
                }
            }

            // The update action receives both the item and its position, so it can change this
            // entry and refresh that row.
            R.id.btn_edit -> {
                // The item and its amount are re-picked; only this row is refreshed.
                ShopItemSelectBottomSheetDialog(
                    true,
                    activity,
                    activity
                ).setOnItemSelectedListener(activity, LootBoxItemUpdateAction(item, activity, focusView, lootBoxAdapter, position)).show()
            }

            R.id.cb_fixed_reward -> {
                // A fixed reward is given with every opened box, outside the draw.
                item.isFixedReward = !item.isFixedReward
                // Only this row is redrawn, so the checkbox shows the new state.
                lootBoxAdapter.notifyItemChanged(position)
            }
        }


    }
}
