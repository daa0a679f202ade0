package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One what's-new card (FeatureActivity): title, text, picture (0: none) and the version it came with. */
data class FeatureCardData(
    @StringRes val titleRes: Int,
    @StringRes val contentRes: Int,
    @DrawableRes val imageRes: Int,
    val version: String
)
