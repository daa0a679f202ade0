/*
 * Loads, creates and renames task categories through CategoryRepository and CategoryModel.save,
 * and reports each outcome to the attached view, which may be null.
 */
package unnamed

import net.galmetec.lifeup.models.CategoryModel

/** Task categories (categoryType 0, CategoryModel). */
class DefaultCategoryPresenter : BasePresenter<AddCategoryView>(), AddCategoryPresenter {
    override fun loadCategory(categoryId: Long) {
        CategoryRepository.getInstance().findCategory(categoryId)?.let {
            view?.fillCategory(it.categoryName, it.categoryTagColor ?: 0)
        }
    }

    override fun addCategory(name: String, color: Int) {
        // A colour of 0 is stored as null, meaning no tag colour; loadCategory turns null back
        // into 0 for the view.
        val category = CategoryModel(name, false).apply { categoryTagColor = color.takeIf { it != 0 } }
        // When the save fails the view hears nothing, and an id that is still null is reported as
        // 0.
        if (category.save()) view?.onAddSuccess(category.id ?: 0L)
    }

    override fun updateCategory(categoryId: Long, name: String, color: Int) {
        val category = CategoryRepository.getInstance().findCategory(categoryId)
        category?.categoryName = name
        category?.categoryTagColor = color.takeIf { it != 0 }
        // If no category has this id, save() is never called and the view gets onRenameFail.
        if (category?.save() == true) view?.onRenameSuccess() else view?.onRenameFail()
    }
}
