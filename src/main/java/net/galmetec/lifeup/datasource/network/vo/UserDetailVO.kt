package net.galmetec.lifeup.datasource.network.vo

/**
 * A user's public page as the server sends it: profile, team and follow counts, and whether the
 * signed-in user follows them (isFollow).
 */
class UserDetailVO {
    var userId: Long? = null
    var userType: Int? = null
    var nickname: String? = null
    var userHead: String? = null
    var userSex: Int? = null
    var userAddress: String? = null
    var teamAmount: Int? = null
    var followingAmount: Int? = null
    var followerAmount: Int? = null
    var isFollow: Int? = null
}
