package listutil

import com.chad.library.adapter.base.BaseQuickAdapter

object SelectionItems {
    /** The row of the first selected position, null when it is gone. */
    fun getFirstItem(adapter: BaseQuickAdapter<*, *>, ids: List<Int>): Any? = ids.firstOrNull()?.let { adapter.data.getOrNull(it) }
}
