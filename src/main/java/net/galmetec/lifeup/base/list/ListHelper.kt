package net.galmetec.lifeup.base.list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** A list screen's adapter and its rows, which the selection reads. */
class ListHelper(private val activity: Activity) {
    lateinit var adapter: BaseQuickAdapter<Any?, BaseViewHolder>
    private var rows: () -> List<Any?> = { emptyList() }

    /** [rows] gives the list's rows (without the header); [hasFixedSize] as the RecyclerView's. */
    @Suppress("UNCHECKED_CAST")
    fun setupRecyclerView(adapter: BaseQuickAdapter<*, BaseViewHolder>, recyclerView: RecyclerView, rows: () -> List<Any?>, hasFixedSize: Boolean) {
        this.adapter = adapter as BaseQuickAdapter<Any?, BaseViewHolder>
        this.rows = rows
        recyclerView.setHasFixedSize(hasFixedSize)
        if (recyclerView.adapter !== adapter) recyclerView.adapter = adapter
    }

    fun getItemOrNull(position: Int): Any? = rows().getOrNull(position)
}
