package unnamed

import android.content.Context
import android.content.Intent

/** lifeup://api/category_list: the task lists (ids and names), the default list first. */
class CategoryListCallableImpl : SchemeCallable {
    override val path = "category_list"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val lists = ToDoServiceImpl.getInstance().listCategory(true)
        return Intent().putExtra("ids", lists.map { it.id ?: 0L }.toLongArray())
            .putExtra("names", lists.map { it.categoryName }.toTypedArray())
    }
}
