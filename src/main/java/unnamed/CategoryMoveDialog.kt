package unnamed

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.UserAchCategoryModel

/** Lists the user's own achievement categories to move achievements into; [onPicked] gets the picked one's id. */
object CategoryMoveDialog {
    fun create(context: Context, onPicked: (Long) -> kotlin.Unit): MaterialDialog {
        val categories = AchCategoryRepository.getAllCategories()
            .filter { it.categoryType == UserAchCategoryModel.USER_ACHIEVEMENT_TYPE_USER && it.id != null }
        return MaterialDialog(context).title(R.string.move_to)
            .listItems(items = categories.map { it.categoryName }) { _, index, _ -> onPicked(categories[index].id!!) }
    }
}
