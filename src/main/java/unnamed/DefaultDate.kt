package unnamed

/** The deadline a new task starts with. */
enum class DefaultDate {
    TODAY, TOMORROW, WEEKEND, MONTH, YEAR
}
