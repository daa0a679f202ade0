package unnamed

import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication

/** The names of the six default attributes, in AttributeType2's order. */
object AttributionUtils {
    fun getAttributionTypeNames(): List<String> = listOf(
        R.string.attr_strength, R.string.attr_learning, R.string.attr_charm,
        R.string.attr_endurance, R.string.attr_vitality, R.string.attr_creative
    ).map { LifeUpApplication.lifeUpApplication.getString(it) }
}
