/*
 * Groups a nullable validity flag with in-memory and on-demand settings, all defaulted.
 */
package net.galmetec.lifeup.datasource.repository.featureflag.data

import androidx.annotation.Keep

@Keep
data class FeatureFlags(
    val valid:Boolean? = false,
    val inMemoryConfig: InMemoryConfig = InMemoryConfig(),
    val onDemandConfig:OnDemandConfig = OnDemandConfig(),

)
