/*
 * Each constant carries the Int that SkillModel.type stores, so numbers, not names, reach the
 * database.
 */
package net.galmetec.lifeup.models.skill

/**
 * 技能类型：0 为用户自定义，1-6 为默认属性（与 AttributeType2 的序号一致）
 */
enum class SkillType(val type: Int) {
    USER(0),
    DEFAULT_STRENGTH(1),
    DEFAULT_LEARNING(2),
    DEFAULT_CHARM(3),
    DEFAULT_ENDURANCE(4),
    DEFAULT_VITALITY(5),
    DEFAULT_CREATIVE(6)
}
