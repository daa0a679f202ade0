package unnamed

/**
 * The status page's data (StatusRepositoryImpl): manual step input and the step reward, the
 * attributes, task count and skills, the coin, pomodoro and pedometer cards.
 */
interface StatusRepository {
    /** Sets today's step count by hand; false for a negative count or a failed save. */
    fun isFeatureEnabled(timestamp: Long): Boolean

    /** Claims today's step reward and returns the EXP it gave. */
    fun getCurrentCoins(): Long

    suspend fun getStatusState(): ItemSnapshot

    suspend fun getCoinState(): CoinState

    suspend fun getPomodoroState(): PomodoroState

    fun getPedometerState(): PedometerState
}
