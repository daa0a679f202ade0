package net.galmetec.lifeup.datasource.network.vo

/**
 * The own server's reply envelope: a business [code] (200 means success), a Chinese [msg], a
 * [globalMsg] for other languages and the payload [data].
 */
data class ResultVO<T>(
    val code: Int = 0,
    val msg: String? = null,
    val globalMsg: String? = null,
    val data: T? = null
) {
    val isSuccess: Boolean
        get() = code == 200
}
