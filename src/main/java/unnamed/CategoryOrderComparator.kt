/*
 * Orders any T by orderInCategory, ascending, after casting both values to CategoryModel; values
 * of any other type fail the cast with ClassCastException.
 */
package unnamed

import java.util.Comparator

import net.galmetec.lifeup.models.CategoryModel

class CategoryOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        o1 as CategoryModel
        o2 as CategoryModel
        return compareValues(o1.orderInCategory, o2.orderInCategory)
    }

}
