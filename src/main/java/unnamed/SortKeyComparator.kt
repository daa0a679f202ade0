/*
 * Orders elements by sortKey; each element must be a SortKeyHolder, or the cast throws.
 */
package unnamed

import java.util.Comparator

class SortKeyComparator<T> : Comparator<T> {
    override fun compare(o: T?, o1: T?): Int {
        return compareValues(
            (o as SortKeyHolder).sortKey,
            (o1 as SortKeyHolder).sortKey,
        )
    }

}
