package unnamed

/** What a backup check hands back: whether the backup is in order, and the text that tells about it. */
class ProcessData(private val successful: Boolean, private val detail: String) {
    fun isSuccessful(): Boolean = successful

    fun detail(): String = detail
}
