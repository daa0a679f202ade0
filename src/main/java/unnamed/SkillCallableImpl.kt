package unnamed

import android.content.Context
import android.content.Intent

/** lifeup://api/skill?id=...[&content=...&desc=...&color=#RRGGBB]: edits the skill as the skill editor does (what is not given stays). */
class SkillCallableImpl : SchemeCallable {
    override val path = "skill"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val id = param.requireLong("id")
        AppSettingsHolder.skillRepository.editSkillModel(id, param.string("content"), param.string("desc"), null, param.color("color"))
            .getOrElse { return null }
        return Intent().putExtra("id", id)
    }
}
