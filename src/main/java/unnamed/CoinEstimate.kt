package unnamed

/** The coins a task is estimated to give; isAutoCalculated is false once a number was set by hand. */
data class CoinEstimate(val coin: Int, val isAutoCalculated: Boolean)
