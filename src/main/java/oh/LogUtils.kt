package oh

import sg.LogEntry

/** Log priorities, as Android's log numbers them. */
enum class LogLevel(val priority: Int) { VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6) }

/** How the WeChat entry activities tag and rank what they log. */
object LogUtils {
    /** Tag each line with the caller's class name, rather than the app's tag. */
    @JvmField
    var useClassTag = true

    @JvmStatic
    fun className(caller: Any): String = caller.javaClass.name

    @JvmStatic
    fun toTag(className: String): String = className.substringAfterLast('.')

    @JvmStatic
    fun toEntry(level: LogLevel): LogEntry = LogEntry(level.priority)
}
