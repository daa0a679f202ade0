package net.galmetec.lifeup.datasource.network.vo

// 支付请求VO
data class PaymentRequestVO(
    val merchandiseCode: String
)
