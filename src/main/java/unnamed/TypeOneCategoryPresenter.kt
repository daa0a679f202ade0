/*
 * Drives the add-category screen for shop categories. Loading fills the view with the found name
 * and color 0. Adding reports the id that the shop service returns.
 */
package unnamed

import net.galmetec.lifeup.models.ShopCategoryModel

/** Shop categories (categoryType 1, ShopCategoryModel), as the shop tab opens the screen. */
class TypeOneCategoryPresenter : BasePresenter<AddCategoryView>(), AddCategoryPresenter {
    override fun loadCategory(categoryId: Long) {
        ShopCategoryRepository.getInstance().findCategory(categoryId)?.let { view?.fillCategory(it.categoryName, 0) }
    }

    override fun addCategory(name: String, color: Int) {
        // A null result from createCategory reports neither success nor failure.
        ShopServiceImpl.getInstance().createCategory(ShopCategoryModel(name, false))?.let { view?.onAddSuccess(it) }
    }

    override fun updateCategory(categoryId: Long, name: String, color: Int) {
        val category = ShopCategoryRepository.getInstance().findCategory(categoryId)
        category?.categoryName = name
        // An unknown id and a failed save both report onRenameFail.
        if (category?.save() == true) view?.onRenameSuccess() else view?.onRenameFail()
    }
}
