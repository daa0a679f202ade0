package net.galmetec.lifeup.datasource.network.vo

/** A team as the server's team detail answer sends it: the title and the description shown on the team screen. */
class TeamDetailVO {
    var teamId: Long? = null
    var teamTitle: String? = null
    var teamDesc: String? = null
    /** 1 when the signed-in user is a member. */
    var isMember: Int? = null
}
