/*
 * Describes one configurable button with a click type; minVersion and maxVersion are optional and
 * default to null.
 */
package net.galmetec.lifeup.datasource.repository.featureflag.data

import androidx.annotation.Keep

@Keep
data class CustomAboutButtonConfig(
    val text: String,
    val drawable: String,
    val clickType: ClickType,
    val content: String,
    val minVersion: Int? = null,
    val maxVersion: Int? = null
)
