package unnamed

/**
 * Sort positions of the two shop lists that have no category row: "all" first, then the
 * default list, before the categories the user made (ordered 0, 10, 20 ...).
 */
object CategoryOrder {
    @JvmStatic
    fun allOrder(): Int = -2

    @JvmStatic
    fun defaultOrder(): Int = -1
}
