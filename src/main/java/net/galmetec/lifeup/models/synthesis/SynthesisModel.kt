/*
 * A recipe's own row; its ingredients and products are SynthesisConnModel rows that point back
 * through synthesisModelId.
 */
package net.galmetec.lifeup.models.synthesis

import org.litepal.crud.LitePalSupport

/**
 * 合成配方
 */
class SynthesisModel : LitePalSupport() {
    var id: Long? = null
    var name: String? = ""
    var description: String? = ""
    var categoryId: Long? = 0
    var orderInCategory: Int = 0
    var isDel: Int = 0
}
