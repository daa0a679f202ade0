package unnamed

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import net.galmetec.lifeup.models.CategoryModel

/** The task-list pickers that are not the to-do tab's own (the task widget's list). */
object CategoryDialogs {
    /** What a picked list does; the owner shows the messages. */
    abstract class Callback(val owner: ErrorHandler) {
        abstract fun onSelected(ca: Long)

        abstract fun onCancel()
    }

    /**
     * The task lists by name ("all lists", -1, first with [showAll]); with [showCount] each name
     * tells its tasks to do. Picking one or cancelling tells [callback].
     */
    fun createCategorySelectDialog(
        context: Context,
        includeHidden: Boolean,
        includeArchived: Boolean,
        showCount: Boolean,
        showAll: Boolean,
        callback: Callback
    ): MaterialDialog {
        val service = ToDoServiceImpl.getInstance()
        val all = CategoryModel(service.getCategoryName(-1L), false).apply { id = -1L }
        val categories = (if (showAll) listOf(all) else emptyList()) + service.listCategory(includeHidden, includeArchived)
        val names = categories.map { if (showCount) "${it.categoryName} (${service.getUnfinishedCount(it.id ?: 0L)})" else it.categoryName }
        return MaterialDialog(context).listItems(items = names) { _, index, _ -> callback.onSelected(categories[index].id ?: 0L) }
            .apply { setOnCancelListener { callback.onCancel() } }
    }
}
