package net.galmetec.lifeup.datasource.network.vo

/**
 * One entry of an activity feed as the server sends it: who posted it (user and team), its text,
 * kind (activityIcon), photos, times and likes (isLike: whether the signed-in user liked it).
 */
class TeamActivityListVO {
    var memberRecordId: Long? = null
    var userId: Long? = null
    var teamId: Long? = null
    var nickname: String? = null
    var userHead: String? = null
    var userType: Int? = null
    var teamTitle: String? = null
    var userActivity: String? = null
    var activityIcon: Int? = null
    var activityImages: ArrayList<String>? = null
    var createTime: Long? = null
    var localCreateTime: Long? = null
    var localTimeZone: String? = null
    var likeCount: Int? = null
    var isLike: Int? = null
}
