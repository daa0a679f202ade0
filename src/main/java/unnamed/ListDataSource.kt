package unnamed

/** The rows a ListViewModel diffs its next list against, and how two rows compare. */
interface ListDataSource<T> {
    val data: List<T>

    fun areItemsTheSame(oldItem: T, newItem: T): Boolean

    fun areContentsTheSame(oldItem: T, newItem: T): Boolean

    fun isDiffEnabled(): Boolean
}
