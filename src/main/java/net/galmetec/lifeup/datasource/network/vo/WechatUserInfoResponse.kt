/*
 * Holds a user profile response; every field except sex is nullable, so callers must handle
 * missing values.
 */
package net.galmetec.lifeup.datasource.network.vo

data class WechatUserInfoResponse(
    val openid: String?,
    val nickname: String?,
    val sex: Int,
    val province: String?,
    val city: String?,
    val country: String?,
    val headimgurl: String?,
    val privilege: List<String>?,
    val unionid: String?
)
