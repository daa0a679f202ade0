package unnamed

/** The loot box sheet's rows: each possible outcome with its chance in percent; a miss gives no item. */
object LootBoxProbabilityData {
    class Entry(val name: String, val amount: Int, val probability: Double, val isMiss: Boolean)
}
