package unnamed

/** What the user chose on the exact-alarm permission sheet: 0 not asked yet, 2 skipped (the sheet is not shown again). */
object PermissionStore {
    private const val KEY = "exactAlarmDismissState"

    var dismissState: Int
        get() = Prefs.get().getInt(KEY, 0)
        set(value) = Prefs.get().edit().putInt(KEY, value).apply()
}
