package unnamed

/** The add/rename screen of a category (ui.mvp.addcategory.AddCategoryActivity), as its presenters drive it. */
interface AddCategoryView : MessageView {
    /** The category being renamed; [color] 0 is none. */
    fun fillCategory(name: String, color: Int)

    fun onAddSuccess(categoryId: Long)

    fun onRenameSuccess()

    fun onRenameFail()
}
