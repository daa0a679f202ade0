package unnamed

/** The swipe action (SwipeSettings: 3 delete, 5 edit, 6 timer) with which a swiped task's handling goes on (ToDoFragment.handleTask). */
class TaskInfo(val swipeAction: Int)
