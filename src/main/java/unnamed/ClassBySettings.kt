package unnamed

/**
 * How the default list and the list of all tasks are grouped ("today" ...), kept in the options
 * preferences; other lists keep theirs in CategoryModel.classBy.
 */
object ClassBySettings {
    val defaultClassBy: String?
        get() = PrefsProvider.INSTANCE.invoke().getString("classBy", "today")

    val allClassBy: String?
        get() = PrefsProvider.INSTANCE.invoke().getString("allClassBy", "today")
}
