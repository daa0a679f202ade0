/*
 * One donation entry: a display name, an integer type and a string parameter.
 */
package net.galmetec.lifeup.datasource.repository.featureflag.data

import androidx.annotation.Keep

@Keep
data class DonateMethod(
    val name: String,
    val type: Int,
    val param: String
)
