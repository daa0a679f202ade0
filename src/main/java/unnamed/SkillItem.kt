package unnamed

import net.galmetec.lifeup.models.skill.SkillModel

/** A skill offered for selection. */
class SkillItem(val data: SkillModel) {
    var isSelected: Boolean = false
    var isSelectable: Boolean = false

    /** The skill, as the EXP input dialog names it. */
    val skill: SkillModel
        get() = data
}
