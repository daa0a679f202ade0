/*
 * Orders elements by their ShopCategoryModel orderInCategory; every element must be a
 * ShopCategoryModel, or the cast throws ClassCastException.
 */
package unnamed

import java.util.Comparator

import net.galmetec.lifeup.models.ShopCategoryModel

class OrderInCategoryComparator<T> : Comparator<T> {
    override fun compare(o: T?, o1: T?): Int {
        return compareValues(
            (o as ShopCategoryModel).orderInCategory,
            (o1 as ShopCategoryModel).orderInCategory
        )
    }

}
