package unnamed

import net.galmetec.lifeup.fragment.OptionsPreferencesProvider

/**
 * How the default list and the list of all tasks are grouped ("today" ...), kept in the options
 * preferences; other lists keep theirs in CategoryModel.classBy.
 */
object ClassBySettings {
    val defaultClassBy: String?
        get() = OptionsPreferencesProvider().getString("classBy", "today")

    val allClassBy: String?
        get() = OptionsPreferencesProvider().getString("allClassBy", "today")
}
