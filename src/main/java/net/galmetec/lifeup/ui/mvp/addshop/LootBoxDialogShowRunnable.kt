/*
 * Runnable that builds a loot box dialog from the adapter's entries, using the view's context, and
 * shows it. When the dialog appears, DelayedResumeCallback schedules the activity's loot box
 * effect to play once the activity is resumed.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import android.view.View
import net.galmetec.lifeup.adapters.LootBoxItemAdapter
import unnamed.LootBoxDialogFactory
import com.afollestad.materialdialogs.callbacks.onShow

class LootBoxDialogShowRunnable(
    private val view: View,
    private val activity: AddShopItemActivity,
    private val adapter: LootBoxItemAdapter
) : Runnable {
    override fun run() {
        val context = view.context
        val dialogAdapter = LootBoxDialogFactory().create(context, activity, adapter.data)
        dialogAdapter.onShow(DelayedResumeCallback(activity))
        dialogAdapter.show()
    }
}
