package net.galmetec.lifeup.datasource.network.vo

// 支付宝支付响应VO
data class AlipayPaymentResponseVO(
    val orderStr: String // 支付宝订单字符串
)
