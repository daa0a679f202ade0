package net.galmetec.lifeup.datasource.dao

import net.galmetec.lifeup.models.skill.SkillModel

/**
 * Reads one skill by id; a soft-deleted one only when allowSoftDelete is set.
 */
interface SkillDataSource {
    suspend fun get(id: Long, allowSoftDelete: Boolean = false): SkillModel?
}
