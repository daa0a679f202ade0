package unnamed

import java.util.TimeZone

/** The device's time zone as the server and the activity lists write it. */
class TimeZoneUtils {
    companion object {
        /** The current GMT offset in hours with its sign, e.g. "+8", "-5" or "+5.5". */
        fun getOffset(): String {
            val minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000
            val hours = if (minutes % 60 == 0) (minutes / 60).toString() else (minutes / 60.0).toString()
            return if (minutes >= 0) "+$hours" else hours
        }
    }
}
