package unnamed

/** The to-do module's switches: the module itself and the team tasks in its list. */
object TodoSettings {
    fun isTodoEnabled(): Boolean = Prefs.get().getBoolean("isEnabledTodo", true)

    fun isTeamTaskEnabled(): Boolean = Prefs.get().getBoolean("isEnabledTeamTask", true)
}
