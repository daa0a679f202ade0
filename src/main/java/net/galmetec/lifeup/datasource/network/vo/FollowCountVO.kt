package net.galmetec.lifeup.datasource.network.vo

/** A user's counts of teams, of users they follow and of their followers. */
class FollowCountVO {
    var teamAmount: Int? = null
    var followingAmount: Int? = null
    var followerAmount: Int? = null
}
