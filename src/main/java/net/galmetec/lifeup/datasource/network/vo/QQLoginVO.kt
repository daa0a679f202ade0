package net.galmetec.lifeup.datasource.network.vo

/**
 * The QQ sign-in answer (JSON) that LoginPresenter reads: the token, its expiry, the user's
 * open id, and a message when no token came.
 */
data class QQLoginVO(
    val access_token: String?,
    val expires_time: String?,
    val openid: String?,
    val msg: String?
)
