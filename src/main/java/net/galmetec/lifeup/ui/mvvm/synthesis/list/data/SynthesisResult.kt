/*
 * Immutable pairing of a ShopItemModel with an integer amount for one result.
 */
package net.galmetec.lifeup.ui.mvvm.synthesis.list.data

import androidx.annotation.Keep

import net.galmetec.lifeup.models.ShopItemModel

@Keep
data class SynthesisResult(
    val shopItemModel: ShopItemModel,
    val amount: Int
)
