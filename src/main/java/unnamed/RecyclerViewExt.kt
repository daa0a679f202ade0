package unnamed

import androidx.recyclerview.widget.RecyclerView

/** Kotlin call form of RecyclerViewHelper.setup. */
fun RecyclerView.setupRecycler(adapter: RecyclerView.Adapter<*>, spanCount: Int) =
    RecyclerViewHelper.setup(this, adapter, spanCount)
