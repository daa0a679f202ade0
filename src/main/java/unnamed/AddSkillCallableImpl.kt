/*
 * Reads the required skill name and returns null, without saving, once the repository allows no
 * more skills. Otherwise it builds a SkillModel with an optional description and colour, saves it
 * and returns its id.
 */
package unnamed

import android.content.Context
import android.content.Intent
import net.galmetec.lifeup.models.skill.SkillModel

/**
 * lifeup://api/add_skill?content=...[&desc=...&color=#RRGGBB]: adds a skill as the skill editor's add
 * button does, within its limit for non-members.
 */
class AddSkillCallableImpl : SchemeCallable {
    override val path = "add_skill"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val name = param.requireString("content")
        val skills = AppSettingsHolder.skillRepository
        if (!skills.isAllowToAddMoreSkills()) {
            logd("add_skill: the skill limit is reached")
            return null
        }
        val skill = SkillModel.create {
            content = name
            description = param.string("desc").orEmpty()
            color = param.color("color")
        }
        skills.addOrUpdateSkillModel(skill)
        // The id is read after the save; 0 is returned when it is still null.
        return Intent().putExtra("id", skill.id ?: 0L)
    }
}
