/*
 * Writes a new display order for a list of skills under the repository's mutex, then clears the
 * cached skills so later reads see the new order.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.utils.AppLogger

internal class ApplyCustomSortBlock(
    private val data: List<SkillModel>,
    private val repository: SkillRepositoryImpl,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        AppLogger.i("SkillRepositoryImpl", "saveCustomSort listSize ${data.size}")
        val list = data.toList()
        val mutex = repository.getMutexOf()

        mutex.withLock {
            var index = 0
            list.forEach { skillModel ->
                index += 1
                // Orders are spaced by ten from the first entry: 10, 20, 30. A model with a null
                // id is skipped but still uses up its slot.
                val order = 10 * index
                // A cancelled scope stops the update without clearing the cache
                if (!scope.isActive) return@withLock
                skillModel.id?.let {
                    repository.getSkillDaoOf().setOrderInCategory(it, order)
                }
            }
            // Runs only after every entry is handled, because a cancelled scope leaves the block
            // early.
            repository.callClearCachedSkills()
        }
    }
}
