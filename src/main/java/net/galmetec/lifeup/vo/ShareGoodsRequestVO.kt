/*
 * Holds the fields of a goods item being shared, with nested types for loot box entries, a
 * synthesis result and use effects; the @SerializedName annotations are Gson's, giving short JSON
 * keys.
 */
package net.galmetec.lifeup.vo

import com.google.gson.annotations.SerializedName
import unnamed.CreateSourceDefaults

class ShareGoodsRequestVO {
    /**
     * Gson reads and writes these fields under the keys "g", "a" and "p".
     */
    data class LootBoxEffect(
        @SerializedName("g") val goodsId: Long?,
        @SerializedName("a") val amount: Int?,
        @SerializedName("p") val probability: Int?
    )

    data class SynthesisEffectInfo(
        val goodsName: String,
        val goodsImg: String,
        val goodsDesc: String,
        val goodsPrice: Int,
        val extendInfo: String,
        val requireNumber: Int
    )

    class SimplyUseEffects{
        var goodsEffectType = 0
        var values = 0
        var relatedInfos = ""
    }

    class ExtraInfo {
        /**
         * The list is stored under JSON key "l".
         */
        @SerializedName("l")
        var lootBoxInfos: List<LootBoxEffect>? = null
        var synthesisEffectInfo: SynthesisEffectInfo? = null
        var useEffects: List<SimplyUseEffects> = emptyList()
    }

    var goodsId: Long? = null
    var goodsPrice = 0
    var goodsName: String? = ""
    var goodsImg: String? = ""
    var goodsDesc: String? = ""
    /**
     * Set from CreateSourceDefaults.defaultSource() each time an instance is built.
     */
    var createSource: Int? = CreateSourceDefaults.defaultSource()
    var extendInfo: String = ""
}
