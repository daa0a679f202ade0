package unnamed

import net.galmetec.lifeup.models.GoodsEffectModel
import org.litepal.LitePal

/**
 * LitePal queries for the use effects of shop items.
 */
class GoodsEffectDao private constructor() {

    /**
     * Effects of the item that are not deleted, in the order they were saved.
     */
    fun listByShopItemId(shopItemId: Long?): List<GoodsEffectModel> {
        if (shopItemId == null) return emptyList()
        return LitePal.where("shopItemId = ? and isDel = ?", shopItemId.toString(), "0")
            .order("id asc")
            .find(GoodsEffectModel::class.java)
    }

    companion object {
        fun getInstance(): GoodsEffectDao = Holder.instance
    }

    private object Holder {
        val instance = GoodsEffectDao()
    }
}
