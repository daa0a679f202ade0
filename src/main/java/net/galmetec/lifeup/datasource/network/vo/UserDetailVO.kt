package net.galmetec.lifeup.datasource.network.vo

/**
 * A user's public page as the server sends it: the profile, team and follow counts, and whether
 * the signed-in user follows them (isFollow).
 */
class UserDetailVO : ProfileVO() {
    var teamAmount: Int? = null
    var followingAmount: Int? = null
    var followerAmount: Int? = null
    var isFollow: Int? = null
}
