package net.galmetec.lifeup.datasource.network.vo

/** One team in a list of teams as the server sends it. */
class TeamListVO {
    var teamId: Long? = null
    var teamTitle: String? = null
}
