/*
 * Loads pages of level ranges for the list screen and wraps each one as a list item. The visible
 * flag is held in a state flow and mirrored to Settings. It decides whether a page comes straight
 * from the repository or is sliced out of the full list. Toggling it or deleting rows calls
 * refresh(true), which reloads through loadData.
 */
package net.galmetec.lifeup.ui.mvvm.level

import kotlin.math.min
import net.galmetec.lifeup.base.list.ListViewModel
import unnamed.LevelRepository
import unnamed.Database
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.Settings
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import net.galmetec.lifeup.ui.mvvm.level.LevelItem as LevelListItem

class LevelViewModel: ListViewModel<LevelListItem>() {
    private val mutableVisible = MutableStateFlow(Settings.levelVisible)
    val visible: StateFlow<Boolean> = mutableVisible

    private val levelRepository: LevelRepository =
        Database.instance.levelRepository()

    fun setVisibleAndRefresh(visible: Boolean) {
        mutableVisible.value = visible
        Settings.levelVisible = visible
        refresh(true)
    }

    override suspend fun loadData(previousItems: List<LevelListItem>, start: Int, size: Int): List<LevelListItem> {
        return if (mutableVisible.value) {
            levelRepository.getLevels(start, size).map { LevelListItem(it) }
        } else {
            // Page through the full list in memory
            val levels = levelRepository.allLevels.run {
                if (start >= this.size) {
                    listOf()
                } else {
                    // The end is capped at the list size, so with 12 levels, start 10 and size 10
                    // the slice is 10 to 12; a start at or past the end gives an empty page.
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

    /** Deletes the ranges of these rows, then loads the list again. */
    fun deleteLevels(items: List<LevelListItem>) {
        scope().launch {
            // Rows whose level has no id are dropped before deleting.
            delete(items.mapNotNull { it.level.id })
            refresh(true)
        }
    }
}
