package net.galmetec.lifeup.datasource.network.vo

/**
 * One user in a member list (a team's members, a user's followers or followings, a search) as the
 * server sends it; isFollow is whether the signed-in user follows them.
 */
class TeamMembaerListVO {
    var userId: Long? = null
    var nickname: String? = null
    var userHead: String? = null
    var isFollow: Int? = null
}
