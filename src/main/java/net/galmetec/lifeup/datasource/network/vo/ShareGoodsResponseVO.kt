package net.galmetec.lifeup.datasource.network.vo

/**
 * The server's reply to a shared goods: the id it has in the open shop.
 */
data class ShareGoodsResponseVO(
    val goodsId: Long? = null
)
