package net.galmetec.lifeup.datasource.network.vo

/** One group of the signed-in user's action records (the leaderboard's points detail): the action, how often, and the points it gave. */
class ActionRecordItemVO {
    var actionName: String? = null
    var count: Int? = null
    var points: Int? = null
}
