package unnamed

import android.content.Context
import android.content.Intent

/** lifeup://api/edit_tag?id=...&name=...[&color=#RRGGBB]: renames the task list as the list editor does (its colour stays unless given). */
class EditTagCallableImpl : SchemeCallable {
    override val path = "edit_tag"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val id = param.requireLong("id")
        val list = CategoryRepository.getInstance().findCategory(id) ?: return null
        val color = param.color("color") ?: list.categoryTagColor ?: 0
        DefaultCategoryPresenter().updateCategory(id, param.requireString("name"), color)
        return Intent().putExtra("id", id)
    }
}
