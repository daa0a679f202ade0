package unnamed

/** Log tags from the class that logs: its simple name, or none for a class without a name. */
object LogTags {
    fun ownerOf(owner: Any): Class<*> = owner.javaClass

    fun tagOf(owner: Class<*>): String? = owner.simpleName.ifEmpty { null }

    fun toPriority(level: LogLevel): Int = level.priority

    // The same three under the names the settings page calls.
    fun fromObject(owner: Any): Class<*> = ownerOf(owner)

    fun normalize(owner: Class<*>): String? = tagOf(owner)

    fun toCategory(level: LogLevel): Int = toPriority(level)
}
