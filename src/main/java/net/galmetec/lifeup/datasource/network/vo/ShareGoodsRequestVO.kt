/*
 * Holds the fields of a request that shares a goods item. The nested classes describe extra goods
 * data: loot box contents, simple use effects and a synthesis recipe. Gson maps the loot box
 * fields to one-letter JSON keys. createSource is filled from DeviceModeHelper.getDisplayMode()
 * each time an instance is built.
 */
package net.galmetec.lifeup.datasource.network.vo

import unnamed.DeviceModeHelper
import com.google.gson.annotations.SerializedName as JsonFieldName

class ShareGoodsRequestVO {
    var goodsId: Long? = null
    var goodsPrice: Int = 0
    var goodsName: String? = ""
    var goodsImg: String? = ""
    var goodsDesc: String? = ""
    var createSource: Int? = DeviceModeHelper.getDisplayMode()
    var extendInfo: String = ""
    var tagIdList: List<Long> = listOf()

    /**
     * 扩展信息
     */
    class ExtraInfo {
        // Gson reads and writes this list under the key "l" rather than the property name.
        @JsonFieldName("l")
        var lootBoxInfos: List<LootBoxEffect>? = null
        var useEffects: List<SimplyUseEffects> = listOf()
        var synthesisEffectInfo: SynthesisEffectInfo? = null
    }

    class SimplyUseEffects {
        var goodsEffectType: Int = 0
        var values: Int = 0
        var relatedInfos: String = ""
    }

    data class SynthesisEffectInfo(
        val goodsName: String,
        val goodsImg: String,
        val goodsDesc: String,
        val goodsPrice: Int,
        val extendInfo: String,
        val requireNumber: Int
    )

    /**
     * Each field is nullable and maps to a one-letter key: g, a or p.
     */
    data class LootBoxEffect(
        @JsonFieldName("g") val goodsId: Long?,
        @JsonFieldName("a") val amount: Int?,
        @JsonFieldName("p") val probability: Int?
    )
}
