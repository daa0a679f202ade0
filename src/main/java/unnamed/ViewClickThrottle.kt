/*
 * Throttles click handlers per view by keeping the last accepted click time and the interval in
 * view tags, so each view has its own state.
 */
package unnamed

import android.view.View
import net.galmetec.lifeup.R

private fun <T : View> T.isClickAllowed(): Boolean {
    val now = System.currentTimeMillis()
    // A rejected click keeps the old time. With last 1000 and interval 300, a click at 1200 is
    // dropped and one at 1300 runs.
    return if (now - lastClickTime >= throttleInterval) {
        lastClickTime = now
        true
    } else {
        false
    }
}

fun <T : View> T.throttleClick(
    millInterval: Long = 300L,
    block: (T) -> kotlin.Unit,
) {
    // The interval is rewritten before every check, so the value from the latest call applies.
    throttleInterval = millInterval
    if (isClickAllowed()) {
        block(this)
    }
}

var <T : View> T.lastClickTime: Long
    get() = if (getTag(R.id.delegate_preference_view_last_click_time_key) != null) {
        getTag(R.id.delegate_preference_view_last_click_time_key) as Long
    } else {
        0L
    }
    set(value) = setTag(R.id.delegate_preference_view_last_click_time_key, value)

private var <T : View> T.throttleInterval: Long
    get() = if (getTag(R.id.delegate_preference_view_throttle_interval_key) != null) {
        getTag(R.id.delegate_preference_view_throttle_interval_key) as Long
    } else {
        -1L
    }
    set(value) = setTag(R.id.delegate_preference_view_throttle_interval_key, value)
