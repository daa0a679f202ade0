package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Replaces all rows as one removal and one insertion, so the list's item animator fades the old
 * rows out and the new ones in (a plain replaceData only redraws).
 */
fun <T> BaseQuickAdapter<T, *>.animationReplaceData(newData: List<T>) {
    val oldSize = data.size
    data.clear()
    notifyItemRangeRemoved(headerLayoutCount, oldSize)
    data.addAll(newData)
    notifyItemRangeInserted(headerLayoutCount, newData.size)
}
