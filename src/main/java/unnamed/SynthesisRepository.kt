package unnamed

import net.galmetec.lifeup.models.synthesis.SynthesisCategory

/** The synthesis recipes (formulas) and their categories. */
interface SynthesisRepository {
    suspend fun getSynthesisItem(id: Long?): SynthesisFormula?
    suspend fun addOrUpdate(obj: SynthesisFormula): Boolean
    suspend fun renameCategory(categoryId: Long, name: String): Boolean
    suspend fun saveCustomSort(synthesisItemList: List<SynthesisUiModel>)
    suspend fun deleteSynthesis(synthesisId: Long?): Result2<Any>
    suspend fun createCategory(name: String): Long
    suspend fun deleteFormula(synthesisId: Long): Boolean
    suspend fun listCategories(): List<SynthesisCategory>
    suspend fun getCategoryName(id: Long): String
    suspend fun setSynthesisOrder(type: Long, orderInCategory: Long)
    suspend fun synthesize(synthesisId: Long, count: Int): Result2<List<RecordItem>>
    suspend fun listSynthesisItems(categoryId: Long): List<SynthesisUiModel>
}

/** A recipe as the list shows it: its ingredients and products with the owned stock. */
data class SynthesisUiModel(
    val id: Long?,
    val title: String,
    val desc: String,
    val originItem: List<ItemUiModel>,
    val outputItem: List<ItemUiModel>
) {
    var timestamp: Long? = null

    /** How many times the owned ingredients make the recipe. */
    var maxTimes = 0

    /** Whether the list's selection holds this row. */
    private var selected = false

    fun getItemSynthesisId(): Long? = id

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun isSelected(): Boolean = selected
}

/** One ingredient or product of a listed recipe. */
data class ItemUiModel(val itemId: Long, val name: String, val amount: Int, val stockAmount: Int, val icon: String?)

/** What a synthesis put into the inventory: amount pieces of item. */
data class RecordItem(val item: net.galmetec.lifeup.models.ShopItemModel, val amount: Int)

/** What the recipe list's synthesis reports: the products it made, or that it failed. */
sealed class SynthesisDetailEvent {
    data class Loaded(val data: List<RecordItem>) : SynthesisDetailEvent()
    object Failed : SynthesisDetailEvent()
}
