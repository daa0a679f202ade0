/*
 * Wraps a list of ExtendVipFeature entries in one kept object.
 */
package net.galmetec.lifeup.datasource.repository.featureflag.data

import androidx.annotation.Keep

@Keep
data class ExtendVipFeatures(val features: List<ExtendVipFeature>)
