/*
 * Nullable coin settings: an unset flag plus coinNumber, coinVariable and autoSumResult longs.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import androidx.annotation.Keep

@Keep
data class TCoinData (
    val unset: Boolean?,
    val coinNumber: Long?,
    val coinVariable: Long?,
    val autoSumResult: Long?
)
