/*
 * Holds token, openid and registration flag; each may be null.
 */
package net.galmetec.lifeup.datasource.network.vo

data class WechatAccessTokenResponse(
    val accessToken: String?, // 用户Access Token
    val openid: String?,
    val registered: Boolean? // 是否已注册用户
)
