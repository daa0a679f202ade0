package net.galmetec.lifeup.datasource.network.vo

import java.util.Date

/**
 * A user's profile as the server sends and receives it.
 */
open class ProfileVO {
    var userId: Long? = null
    var userType: Int? = null
    var nickname: String? = null
    var userHead: String? = null
    var userSex: Int? = null
    var userAddress: String? = null
    var phone: String? = null
    var createTime: Date? = null
}
