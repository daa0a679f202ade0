package net.galmetec.lifeup.datasource.network.vo

import java.util.Date

/**
 * One goods of the open shop as the server lists it: what the shop screen shows and what an
 * import copies into a local shop item (extendInfo holds a ShareGoodsRequestVO.ExtraInfo as JSON).
 */
class OpenShopVO {
    var goodsId: Long? = null
    var goodsName: String? = null
    var goodsPrice: Long = 0
    var goodsDesc: String? = null
    var goodsImg: String? = null
    /** The user who shared it, and his profile. */
    var userId: Long? = null
    var creator: UserDetailVO? = null
    var extendInfo: String? = null
    var isMine: Boolean? = null
    var isLike: Boolean? = null
    var isAlreadyOwn: Boolean = false
    var likeCount: Int? = null
    var createTime: Date? = null
}
