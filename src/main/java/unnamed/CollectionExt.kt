package unnamed

/** Adds the element unless it is null. */
fun <T> MutableCollection<T>.addIfNotNull(element: T?) {
    if (element != null) add(element)
}
