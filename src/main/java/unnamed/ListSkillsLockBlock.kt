/*
 * Runs the skill-list query either directly or under the repository's mutex, which it shares with
 * the custom-sort writer.
 */
package unnamed

import kotlinx.coroutines.sync.withLock
import net.galmetec.lifeup.models.skill.SkillModel

internal class ListSkillsLockBlock(
    private val needLock: Boolean,
    private val repository: SkillRepositoryImpl,
    private val showHidden: Boolean,
) {
    suspend operator fun invoke(): List<SkillModel>? {
        // Without the lock, a read can overlap a running order update.
        if (!needLock) return ListSkillsBlock(showHidden, repository).invoke()
        val mutex = repository.getMutexOf()
        return mutex.withLock {
            ListSkillsBlock(showHidden, repository).invoke()
        }
    }
}
