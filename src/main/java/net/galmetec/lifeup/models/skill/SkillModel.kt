/*
 * A LitePal row for one skill, in which each text field is paired with a ResName field. create
 * applies a configuration block to a new instance, for example SkillModel.create { content =
 * "Reading" }.
 */
package net.galmetec.lifeup.models.skill

import org.litepal.crud.LitePalSupport

/**
 * 技能模型
 */
class SkillModel : LitePalSupport() {
    var id: Long? = null

    var content: String = ""
    var contentResName: String = ""
    var description: String = ""
    var descriptionResName: String = ""

    var icon: String = ""
    var iconResName: String = ""
    var hint: String = ""
    var color: Int? = null

    /**
     * SkillType.type of this skill
     */
    var type: Int = SkillType.USER.type
    var experience: Int = 0
    var orderInCategory: Int = 0

    /**
     * 1 when hidden or deleted
     */
    var isDel: Int = 0

    /**
     * Same value as orderInCategory.
     */
    var order: Int
        get() = orderInCategory
        set(value) {
            // order has no backing field, so this write goes to orderInCategory, the only stored
            // order.
            orderInCategory = value
        }

    /**
     * True only for type 0; the default types 1 to 6 give false.
     */
    fun isUserType(): Boolean = type == SkillType.USER.type

    companion object {
        fun create(block: SkillModel.() -> Unit): SkillModel = SkillModel().apply(block)
    }
}
