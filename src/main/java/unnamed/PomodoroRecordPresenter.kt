package unnamed

/** Loads the pomodoro records page by page and deletes one on request. */
interface PomodoroRecordPresenter : ModelCallback<PomodoroRecordView> {
    fun loadRecords()

    fun loadMore()

    /** True when the record was deleted. */
    fun deleteRecord(id: Long): Boolean
}
