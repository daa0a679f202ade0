/*
 * Persists a category through LitePal; only the name and delete flag take part in data-class
 * equality, while the sort, order, status, type and colour settings live in the body.
 */
package net.galmetec.lifeup.models

import org.litepal.crud.LitePalSupport

/**
 * 分类模型
 */

data class CategoryModel(
    var categoryName: String,
    var isDelete: Boolean)
    : LitePalSupport() {

    var id: Long? = null

    var sortBy:String?=null
    var classBy: String?=null
    var isAsc: Boolean?=null

    /**
     * Starts at 0 for new instances but accepts null.
     */
    var orderInCategory: Int? = 0
    var categoryStatus: Int? = 0
    var categoryType: Int? = 0
    var categoryTagColor: Int?=null
}
