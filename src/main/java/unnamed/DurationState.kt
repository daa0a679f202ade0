package unnamed

/**
 * The focus time of a pomodoro record being added or edited ([duration], ms) and the longest it
 * may be ([maxFocusTime], ms: the span between its start and end, or a day while they are unset).
 */
data class DurationState(val duration: Long, val maxFocusTime: Long) {
    val focusTime: Long
        get() = duration
}
