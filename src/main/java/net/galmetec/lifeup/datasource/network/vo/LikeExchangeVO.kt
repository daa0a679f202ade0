package net.galmetec.lifeup.datasource.network.vo

/** A likes-for-EXP exchange: the [count] asked for, and in the reply the [exchangedLikeCount] the server took. */
class LikeExchangeVO {
    var count: Int? = null
    var exchangedLikeCount: Int? = null
}
