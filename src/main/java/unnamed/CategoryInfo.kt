package unnamed

/** The header row of a category in the to-do list: its name, its number of tasks and its colour (0 = none). */
data class CategoryInfo(val name: String, val count: Int) : ToDoSection {
    var color: Int = 0

    /** The list's id, where a screen picks a list (the random tasks' target list). */
    var id: Long = 0

    constructor(id: Long, name: String) : this(name, 0) {
        this.id = id
    }
}
