package unnamed

/**
 * The global punishment factors set on the settings' custom page: the share of a task's EXP and
 * coin reward that giving the task up, or letting it go overdue, takes away (0 to 5).
 */
object PunishmentConfig {
    var expFactor: Float
        get() = Prefs.get().getFloat("expPunishmentFactor", 0.2f)
        set(value) = Prefs.get().edit().putFloat("expPunishmentFactor", value).apply()

    var coinFactor: Float
        get() = Prefs.get().getFloat("coinPunishmentFactor", 0f)
        set(value) = Prefs.get().edit().putFloat("coinPunishmentFactor", value).apply()
}
