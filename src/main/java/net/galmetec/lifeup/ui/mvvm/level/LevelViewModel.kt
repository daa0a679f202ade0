package net.galmetec.lifeup.ui.mvvm.level

import kotlin.math.min
import net.galmetec.lifeup.base.list.ListViewModel
import unnamed.LevelListItem
import unnamed.LevelRepository
import unnamed.Database
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.Settings
import kotlinx.coroutines.flow.StateFlow

class LevelViewModel: ListViewModel() {
    private val mutableVisible = MutableStateFlow(Settings.levelVisible)
    val visible: StateFlow<Boolean> = mutableVisible

    private val levelRepository: LevelRepository =
        Database.instance.levelRepository()

    fun setVisibleAndRefresh(visible: Boolean) {
        mutableVisible.value = visible
        // Persisted so the choice outlives this view model.
        Settings.levelVisible = visible
        refresh(true)
    }

    override suspend fun loadItems(previousItems: List<Any>, start: Int, size: Int): List<Any> {
        return if (mutableVisible.value) {
            levelRepository.getLevels(start, size).map { LevelListItem(it) }
        } else {
            // Page through the full list in memory
            val levels = levelRepository.allLevels.run {
                // A start past the end gives an empty page instead of letting subList throw.
                if (start >= this.size) {
                    listOf()
                } else {
                    // Clamped so the last page may be short: 25 levels, start 20, size 10 gives
                    // items 20 to 24.
                    subList(start, min(this.size, size + start))
                }
            }
            levels.map { LevelListItem(it) }
        }
    }

    suspend fun delete(ids: List<Long>): Boolean {
        levelRepository.delete(ids)
        return true
    }
}
