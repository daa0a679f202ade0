package unnamed

/**
 * One ingredient or product of a synthesis formula: amount pieces of a shop item.
 */
data class SynthesisItem(val shopItemId: Long, val amount: Int)
