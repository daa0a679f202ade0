/*
 * Loads skills either with hidden ones included or through the repository's cache. A normal
 * database load is also published to the repository's skill flow.
 */
package unnamed

import net.galmetec.lifeup.models.skill.SkillModel

internal class ListSkillsBlock(
    private val showHidden: Boolean,
    private val repository: SkillRepositoryImpl,
) {
    suspend operator fun invoke(): List<SkillModel>? {
        return if (showHidden) {
            repository.getSkillDaoOf().listAllAndHidden()
        } else {
            // A cache hit returns straight from invoke, so nothing is emitted to the flow.
            repository.getCachedSkills()?.let { return it }
            // Runs on a cache miss only. Its result is emitted to the flow before being returned.
            repository.getSkillDaoOf().listAll().also {
                repository.getSkillModelsFlow().emit(it)
            }
        }
    }
}
