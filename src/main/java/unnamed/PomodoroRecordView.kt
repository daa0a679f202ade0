package unnamed

/** The pomodoro record screen: the first page of records, then each further page. */
interface PomodoroRecordView : ErrorHandler {
    fun showRecords(list: List<PomodoroRecord>)

    fun appendRecords(isEnd: Boolean, data: List<PomodoroRecord>)
}
