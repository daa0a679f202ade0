package net.galmetec.lifeup.datasource.network.vo

// 商品信息VO
data class MerchandiseResponseVO(
    val merchandiseId: Long,
    val merchandiseCode: String,
    val merchandiseName: String,
    val merchandiseAmount: Int
)
