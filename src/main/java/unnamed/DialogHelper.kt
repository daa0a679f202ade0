package unnamed

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.CategoryModel

/** The to-do tab's pickers. */
object DialogHelper {
    /** What a picked task list does; the picker's last entry adds a list. The owner shows the messages. */
    abstract class PickerCallback(val owner: ErrorHandler) {
        abstract fun onAddCategory()

        abstract fun onCategorySelected(categoryId: Long)
    }

    /** The task lists by name, then the entry that adds one. */
    fun createCategoryPicker(context: Context, categories: List<CategoryModel>, callback: PickerCallback): MaterialDialog =
        MaterialDialog(context).listItems(items = categories.map { it.categoryName } + context.getString(R.string.dialog_category_new)) { _, index, _ ->
            val category = categories.getOrNull(index) ?: return@listItems callback.onAddCategory()
            callback.onCategorySelected(category.id ?: 0L)
        }
}
