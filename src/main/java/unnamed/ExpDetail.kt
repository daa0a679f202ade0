package unnamed

import net.galmetec.lifeup.models.ExpModel
import net.galmetec.lifeup.models.skill.SkillModel

/** An EXP record with the skills it was given to. */
data class ExpDetail(val expModel: ExpModel, val skillModels: List<SkillModel>)
