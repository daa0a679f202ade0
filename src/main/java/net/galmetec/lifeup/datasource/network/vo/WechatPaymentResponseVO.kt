package net.galmetec.lifeup.datasource.network.vo

// 微信支付响应VO
data class WechatPaymentResponseVO(
    val appid: String,
    val partnerId: String,
    val prepayId: String,
    val packageVal: String,
    val nonceStr: String,
    val timestamp: String,
    val sign: String
)
