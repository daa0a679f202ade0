package unnamed

/** Reads the finished focus sessions from the tomato service, newest first, PAGE_SIZE at a time. */
class PomodoroRecordPresenterImpl : PomodoroRecordPresenter {
    private val tomatoes: CounterSource = TomatoRepositoryImpl.getRepository()
    private var view: PomodoroRecordView? = null
    private var loaded = 0

    override fun onModelChanged(model: PomodoroRecordView) {
        view = model
    }

    /** The screen calls this when it is destroyed: the view is dropped. */
    override fun onLoadingChanged(loading: Boolean) {
        view = null
    }

    override fun loadRecords() {
        loaded = 0
        view?.showRecords(nextPage())
    }

    override fun loadMore() {
        val page = nextPage()
        view?.appendRecords(page.size < PAGE_SIZE, page)
    }

    override fun deleteRecord(id: Long): Boolean = tomatoes.deleteRecord(id).also { if (it) loaded-- }

    // getRecordsPage hands its two numbers on to the record query as its limit and offset.
    private fun nextPage(): List<PomodoroRecord> {
        val tasks = ToDoServiceImpl.getInstance()
        return tomatoes.getRecordsPage(PAGE_SIZE, loaded).also { loaded += it.size }
            .map { PomodoroRecord(it, tasks.getTaskById(it.taskModelId)?.content ?: "") }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
