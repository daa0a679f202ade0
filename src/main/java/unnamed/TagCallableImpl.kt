package unnamed

import android.content.Context
import android.content.Intent

/** lifeup://api/tag?name=...[&color=#RRGGBB]: adds a task list as the list editor does. */
class TagCallableImpl : SchemeCallable {
    override val path = "tag"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val name = param.requireString("name")
        DefaultCategoryPresenter().addCategory(name, param.color("color") ?: 0)
        val id = ToDoServiceImpl.getInstance().listCategory(true).lastOrNull { it.categoryName == name }?.id ?: return null
        return Intent().putExtra("id", id)
    }
}
