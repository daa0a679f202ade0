package net.galmetec.lifeup.datasource.repository.bean

import androidx.annotation.Keep

/**
 * 购买限制：limitType 0 每天，1 每周，2 每月，3 每年；limitNumber 为周期内可购买的数量
 */
@Keep
class PurchaseLimit {
    var limitType: Int? = null
    var limitNumber: Int? = null
}
