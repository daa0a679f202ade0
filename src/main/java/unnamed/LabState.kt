package unnamed

/** What the lab screen's switches show; a null switch value leaves the switch as it is. */
data class LabState(
    val refactorAdd: Boolean,
    val compact: Boolean?,
    val feelings: Boolean?,
    val tomatoes: Boolean?,
    val newIconSet: Boolean?,
    val listFlags: ListFlags?
) {
    /** The smart lists' switches: all lists, the daily, weekly and monthly list, grouping by list. */
    data class ListFlags(
        val smartAll: Boolean,
        val dailyAll: Boolean,
        val weeklyAll: Boolean,
        val monthlyAll: Boolean,
        val groupBy: Boolean
    )
}
