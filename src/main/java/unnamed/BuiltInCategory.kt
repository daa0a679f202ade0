package unnamed

/** The task lists that are not stored: the default list and all lists together. */
enum class BuiltInCategory(val id: Long) {
    DEFAULT(0L),
    ALL(-1L)
}
