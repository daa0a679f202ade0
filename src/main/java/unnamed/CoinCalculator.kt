package unnamed

/** Coin rewards of a task from its importance and difficulty (both 1 to 4). */
object CoinCalculator {
    fun calCoin(base: Int, importance: Int, difficulty: Int): Int = base + importance * difficulty

    /** Each linked skill adds the base reward once more. */
    fun calCoinAdditionSky(selectedSkillNum: Int, importance: Int, difficulty: Int): Int =
        calCoin(0, importance, difficulty) * (1 + selectedSkillNum)
}
