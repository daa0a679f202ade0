package ed

/** The log tag that a caller gets when none is given: its class's simple name. */
object AppUtils {
    @JvmStatic
    fun defaultTag(caller: Any): String = caller.javaClass.simpleName
}
