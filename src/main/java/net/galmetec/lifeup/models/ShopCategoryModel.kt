/*
 * Stores a shop category as a LitePal row with its name, deletion flag, order and sort settings.
 */
package net.galmetec.lifeup.models

import org.litepal.crud.LitePalSupport

data class ShopCategoryModel(
        var categoryName: String,//目录名称
        var isDelete: Boolean
) : LitePalSupport() {
    var id: Long? = null

    var orderInCategory: Int? = 0

    var sortBy: String? = null

    var isAsc: Boolean? = null
}
