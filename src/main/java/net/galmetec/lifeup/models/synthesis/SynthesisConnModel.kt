/*
 * One row per ingredient or product of a recipe. synthesisModelId names the recipe,
 * shopItemModelId the item, and amount how many.
 */
package net.galmetec.lifeup.models.synthesis

import org.litepal.crud.LitePalSupport

/**
 * 合成配方与物品的关联：isOutput 为 0 是原料，1 是产物
 */
class SynthesisConnModel : LitePalSupport() {
    var id: Long? = null
    var synthesisModelId: Long? = null
    var shopItemModelId: Long? = null
    var amount: Int? = null
    var isOutput: Int? = null
    var isDel: Int = 0
}
