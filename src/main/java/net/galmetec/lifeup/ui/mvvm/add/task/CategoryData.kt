/*
 * Nullable id and name pair for a task category.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import androidx.annotation.Keep

@Keep
data class CategoryData(
    val id: Long?,
    val name: String?
)
