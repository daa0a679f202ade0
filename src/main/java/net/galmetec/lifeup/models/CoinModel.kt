/*
 * Persists one coin change through LitePal: the amount, its direction flag, a code, a text and the
 * total stored beside it.
 */
package net.galmetec.lifeup.models

import java.util.Date

import org.litepal.crud.LitePalSupport

/**
 * 金币模型
 */

data class CoinModel(
    var changedValue: Long,
    var resCode: Int,
    var content: String,
    var createTime: Date?,
    var isDecrease: Boolean,
    var totalValue: Long
) : LitePalSupport() {
    /**
     * Body fields such as this are left out of equals, hashCode and copy.
     */
    var id: Long? = null

    /**
     * 关联ID
     */
    var relatedId: Long? = null

    /**
     * Starts at 0 yet accepts null.
     */
    var savingBalance:Long ?=0

    var isDel:Int=0
}
