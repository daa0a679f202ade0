package unnamed

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/** The view with [viewId] in the row of the item at data [position], if that row is laid out. */
fun BaseQuickAdapter<*, *>.findViewByPosition(position: Int, viewId: Int): View? =
    getViewByPosition(position + headerLayoutCount, viewId)
