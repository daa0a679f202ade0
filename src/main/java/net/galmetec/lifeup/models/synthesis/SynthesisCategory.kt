/*
 * A recipe category row. The name and isDelete come through the constructor, and the order
 * defaults to 0.
 */
package net.galmetec.lifeup.models.synthesis

import org.litepal.crud.LitePalSupport

/**
 * 合成配方分类
 */
class SynthesisCategory(
    var categoryName: String,
    var isDelete: Boolean
) : LitePalSupport() {
    var id: Long? = null
    var orderInCategory: Int = 0
}
