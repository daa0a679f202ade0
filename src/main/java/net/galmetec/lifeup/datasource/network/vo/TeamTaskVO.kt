package net.galmetec.lifeup.datasource.network.vo

/** The team task that TeamApi's create, join, sign and give-up answers carry: what a member's to-do list holds of the team. */
class TeamTaskVO {
    var teamId: Long? = null
    var teamTitle: String? = null
    var teamDesc: String? = null
    var coin: Long? = null
    var coinVariable: Long? = null
}
