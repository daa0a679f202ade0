/*
 * Pairs a feature description with an integer version code.
 */
package net.galmetec.lifeup.datasource.repository.featureflag.data

import androidx.annotation.Keep

@Keep
data class ExtendVipFeature(val versionCode: Int, val featureDesc: String)
