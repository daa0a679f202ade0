/*
 * Pushes a new shop list into ShopItemFragment's adapter. When the adapter already holds data, it
 * computes a DiffUtil diff on the caller's dispatcher. It then applies the diff on the main
 * thread, or replaces the data wholesale when no diff exists.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.adapters.diffcallback.ShopItemDiffCallback
import unnamed.ShopItemEntry as ShopListItem

suspend fun ShopItemFragment.receivedNewList(
    context: Context,
    list: List<ShopListItem>,
    diffResult: Ref.ObjectRef<DiffUtil.DiffResult?>
) {
    // An empty adapter skips diffing. Any diffResult the caller already set is still used below.
    if (mAdapter.data.isNotEmpty()) {
        val newDiffUtilsCallback = ShopItemDiffCallback(context, list)
        newDiffUtilsCallback.setOldList(mAdapter.data)
        // The true flag makes DiffUtil also detect moved items.
        diffResult.element = DiffUtil.calculateDiff(newDiffUtilsCallback, true)
    }

    withContext(Dispatchers.Main) {
        // Hand the new list to the adapter on the main thread
        val result = diffResult.element
        if (result != null) {
            mAdapter.setNewDiffData(result, list)
        } else {
            mAdapter.setNewData(list)
        }
    }
}
