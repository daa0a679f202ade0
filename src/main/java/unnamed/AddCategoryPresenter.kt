package unnamed

/** What the add/rename category screen asks of its presenter; one presenter a kind of category. */
interface AddCategoryPresenter {
    fun loadCategory(categoryId: Long)

    fun addCategory(name: String, color: Int)

    fun updateCategory(categoryId: Long, name: String, color: Int)
}
