package unnamed

/** The status tab's coin card: coins the unfinished tasks promise, today's net coins, coins held. */
data class CoinState(val expected: Long, val today: Long, val total: Long)

/** The status tab's pomodoro card: hidden while the pomodoro module is off. */
data class PomodoroState(val isEnabled: Boolean, val todayFocusTime: Int, val todayCount: Int, val totalCount: Int)

/** The status tab's pedometer card. */
data class PedometerState(
    val isSportHidden: Boolean,
    val stepCount: Long,
    val isRewardReceived: Boolean,
    val isListenerEnabled: Boolean,
)
