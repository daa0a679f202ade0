package unnamed

import androidx.recyclerview.widget.DiffUtil
import net.galmetec.lifeup.models.UserAchCategoryModel

/** One loaded list of achievement categories, with the diff from the list shown before (or null). */
class ListState {
    var items: List<ListItem>? = null
    var diffResult: DiffUtil.DiffResult? = null
}

/** A row of the achievement categories: the category, its unlocked share in percent, its selection. */
class ListItem(val model: UserAchCategoryModel) {
    var progress: Int = 0
    var isSelected: Boolean = false
}
