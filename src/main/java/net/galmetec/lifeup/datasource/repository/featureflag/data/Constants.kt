/*
 * Holds general configuration values; every field is nullable, and all but qqChannel default to
 * null in the constructor.
 */
package net.galmetec.lifeup.datasource.repository.featureflag.data

import androidx.annotation.Keep

@Keep
data class Constants(
    val contactEmail: String? = null,
    val configVersion: Long? = null,
    val qqChannel: String? = "https://channel.example/s/community",
    val internalBackgroundRunningUrl: String? = null,
    val internalWidgetAddGuideUrl: String? = null,
    val internalCompatibilityUrl: String? = null,
)
