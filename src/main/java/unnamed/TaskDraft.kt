package unnamed

/** The texts of the task being edited. */
class TaskDraft {
    var title: String = ""
    var description: String = ""
}
