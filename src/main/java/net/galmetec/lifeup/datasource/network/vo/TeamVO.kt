package net.galmetec.lifeup.datasource.network.vo

/**
 * A new team as TeamApi.createTeam sends it (AddTeamActivity's form): [coin] is the reward, and
 * with [coinVariable] > 0 the reward is random in coin..coin+coinVariable.
 */
class TeamVO {
    var teamTitle: String = ""
    var teamDesc: String = ""
    var coin: Long = 0
    var coinVariable: Long = 0
    var subTasks: List<String> = emptyList()
}
