package net.galmetec.lifeup.datasource.network.vo

/** The signed-in user's likes as the server counts them: all received, and those still exchangeable for EXP. */
class LikeVO {
    var likeCount: Int? = null
    var exchangeableLikeCount: Int? = null
}
