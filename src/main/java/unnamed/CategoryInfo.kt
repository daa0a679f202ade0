package unnamed

/** The header row of a category in the to-do list: its name, its number of tasks and its colour (0 = none). */
data class CategoryInfo(val name: String, val count: Int) : ToDoSection {
    var color: Int = 0
}
