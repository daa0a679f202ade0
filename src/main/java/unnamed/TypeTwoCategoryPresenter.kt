/*
 * Drives the same add-category screen for synthesis categories through one repository. Loading
 * fills the found name with color 0, adding saves a new model, and renaming saves the found one.
 */
package unnamed

import net.galmetec.lifeup.models.synthesis.SynthesisCategory

/** Synthesis recipe categories (categoryType 2, SynthesisCategory), as the recipe category sheet opens the screen. */
class TypeTwoCategoryPresenter : BasePresenter<AddCategoryView>(), AddCategoryPresenter {
    private val categories = SynthesisCategoryRepository.companion.repository

    override fun loadCategory(categoryId: Long) {
        categories.findById(categoryId)?.let { view?.fillCategory(it.categoryName, 0) }
    }

    override fun addCategory(name: String, color: Int) {
        val category = SynthesisCategory(name, false)
        // A failed save reports nothing. After a successful save, a null id is reported as 0.
        if (categories.save(category)) view?.onAddSuccess(category.id ?: 0L)
    }

    override fun updateCategory(categoryId: Long, name: String, color: Int) {
        val category = categories.findById(categoryId)
        category?.categoryName = name
        // Renaming fails when the id is unknown or when save returns false.
        if (category != null && categories.save(category)) view?.onRenameSuccess() else view?.onRenameFail()
    }
}
