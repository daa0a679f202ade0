package unnamed

/** Where the list of all tasks and the default list stand among the stored lists (order 0 and up). */
object CategoryOrderConstants {
    const val ORDER_ALL_TASKS = -2
    const val ORDER_EMPTY_CATEGORY = -1
}
