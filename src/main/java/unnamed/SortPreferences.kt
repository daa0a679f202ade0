package unnamed

/** The feelings list's order, "asc" (oldest first) or "desc" (newest first, the default), that its sort sheet saves. */
object SortPreferences {
    fun saveOrder(order: String) = Prefs.get().edit().putString("feelingsSortOrder", order).apply()

    fun loadOrder(): String = Prefs.get().getString("feelingsSortOrder", "desc") ?: "desc"
}
