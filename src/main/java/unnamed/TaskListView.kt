package unnamed

/** A screen that lists tasks; the task service holds it weakly while it checks overdue tasks. */
interface TaskListView
