/*
 * Groups the donation methods with the dialog texts around them; every field is required and
 * non-null.
 */
package net.galmetec.lifeup.datasource.repository.featureflag.data

import androidx.annotation.Keep

@Keep
data class DonateConfig(
    val donateMethods: List<DonateMethod>,
    val title: String,
    val finishTitle: String,
    val finishMessage: String,
    val finishMessageWhenPurchase: String,
    val positiveText: String,
    val negativeText: String
)
