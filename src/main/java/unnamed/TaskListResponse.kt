package unnamed

/** How often a shop item was bought, used, given as a reward and won from loot boxes (the item sheet's statistics). */
class TaskListResponse(private val purchases: Int, private val uses: Int, private val rewards: Int, private val fromLootBoxes: Int) {
    fun purchaseTimes() = purchases
    fun usedTimes() = uses
    fun rewardsTimes() = rewards
    fun gainedFromLootBoxes() = fromLootBoxes
}
