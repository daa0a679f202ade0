/*
 * Sets an ImageView's icon from an attribute string. The string is matched to an AttributeType2
 * entry, whose index picks a SkillType, and the repository's skill model for that type supplies
 * the icon. If any lookup finds nothing, the "none" chip is shown instead.
 */
package unnamed

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.skill.SkillType
import unnamed.IoDispatcher as CoroutineScopes

fun ImageView.setAttributionDrawable(
    attribute: String?
)  {

    // Main.immediate keeps the view updates on the main thread and runs at once, without a
    // redispatch, when the caller is already there.
    CoroutineScopes.scope.launch(Dispatchers.Main.immediate) {
        val displayedAttribute = AttributeType2.values().firstOrNull { it.attr == attribute }
        val attributeValue = displayedAttribute?.index
        // A blank or unmatched attribute stops here, before any repository lookup.
        if (attribute.isNullOrBlank() || attributeValue == null) {
            setImageResource(R.drawable.chip_attribute_none)
            return@launch
        }

        val skillRepository = SkillRepositoryImpl.getInstance()
        val attributeType = SkillType.values().firstOrNull { it.type == attributeValue }
        val skillItem = skillRepository.getSkillModelOfSkillType(attributeType)

        if (skillItem == null) {
            setImageResource(R.drawable.chip_attribute_none)
        } else
            ImageLoader.load(context, skillItem.icon, skillItem.iconResName, this@setAttributionDrawable)
    }
}
