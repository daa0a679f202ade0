package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Shows the given rows in place of the adapter's current ones. */
fun <T> BaseQuickAdapter<T, out BaseViewHolder>.setData(data: List<T>) = setNewData(data.toMutableList())

/** Opens the sheet at its full height and lets it close without stopping half way. */
fun BottomSheetBehavior<*>.setFullScreen() {
    skipCollapsed = true
    state = BottomSheetBehavior.STATE_EXPANDED
}
