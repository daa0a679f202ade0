/*
 * Turns the link's name into an AttributeType index, then into the SkillType with that index. It
 * then edits the default skill of that type through the skill repository and returns the skill's
 * id.
 */
package unnamed

import android.content.Context
import android.content.Intent
import net.galmetec.lifeup.models.skill.SkillType
import net.galmetec.lifeup.ui.mvvm.scheme.MissRequiredParamException

/**
 * lifeup://api/edit_attribute?name=strength|learning|charm|endurance|vitality|creative[&content=...&desc=...&color=#RRGGBB]:
 * edits the attribute's skill (the default skill of that type) as the skill route does.
 */
class EditAttributeCallableImpl : SchemeCallable {
    override val path = "edit_attribute"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val index = AttributeType.values().find { it.attr == param.requireString("name") }?.index
        // An unknown name gives a null index, which matches no SkillType, so it is reported as a
        // missing name parameter.
        val type = SkillType.values().find { it.type == index } ?: throw MissRequiredParamException("name")
        val skills = AppSettingsHolder.skillRepository
        val id = skills.getSkillModelOfSkillType(type)?.id ?: return null
        // Parameters that the link leaves out are passed as null, and so is the fourth argument.
        // If the edit fails, null is returned instead of the id.
        skills.editSkillModel(id, param.string("content"), param.string("desc"), null, param.color("color"))
            .getOrElse { return null }
        return Intent().putExtra("id", id)
    }
}
