package net.galmetec.lifeup.datasource.network.vo

import java.util.Date

/**
 * 运营者对用户的运营限制VO
 */
data class OperationLimitationVO(
    val itemType: String,  // 类型名称
    val limitStartTime: Date,
    val limitEndTime: Date,
    val targetUserId: Long
)
