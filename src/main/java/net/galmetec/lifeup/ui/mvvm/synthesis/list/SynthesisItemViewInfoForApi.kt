/*
 * The same fields as SynthesisItemViewInfo, but with the id exposed as itemId.
 */
package net.galmetec.lifeup.ui.mvvm.synthesis.list

import androidx.annotation.Keep

@Keep
data class SynthesisItemViewInfoForApi(
    val itemId: Long,
    val itemName: String,
    val amount: Int,
    val ownedNumber: Int,
    val icon: String
)
