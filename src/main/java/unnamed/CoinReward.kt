package unnamed

/**
 * The coin reward of a task being edited: none, calculated from importance and difficulty, or
 * entered by hand (a base and a random extra of up to coinVariable).
 */
sealed class CoinReward {
    object Disabled : CoinReward()
    data class Auto(val coin: Int) : CoinReward()
    data class Custom(val coin: Long, val coinVariable: Long) : CoinReward()
}
