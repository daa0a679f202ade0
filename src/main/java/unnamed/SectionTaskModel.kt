package unnamed

class SectionTaskModel : ToDoListItem {
    var sectionType: Int
    var categoryInfo: CategoryInfo? = null
    var extendTaskModel: ExtendTaskModel? = null
    override val taskItem: ToDoTaskItem? get() = extendTaskModel
    override val section: ToDoSection? get() = categoryInfo

    constructor(categoryInfo: CategoryInfo) {
        // category section
        sectionType = 2
        this.categoryInfo = categoryInfo
    }

    constructor(extendTaskModel: ExtendTaskModel) {
        // task item
        sectionType = 1
        this.extendTaskModel = extendTaskModel
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Compares exact classes, so an instance of a subclass never equals this one.
        if (other?.javaClass != SectionTaskModel::class.java) {
            return false
        }

        other as SectionTaskModel

        if (sectionType != other.sectionType) {
            return false
        }
        if (categoryInfo != other.categoryInfo) {
            return false
        }
        if (extendTaskModel != other.extendTaskModel) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = sectionType
        // Example: a task row with sectionType 1 and a null category gives 31 here, then 961 plus
        // the task's hash.
        result = 31 * result + (categoryInfo?.hashCode() ?: 0)
        result = 31 * result + (extendTaskModel?.hashCode() ?: 0)
        return result
    }
}
