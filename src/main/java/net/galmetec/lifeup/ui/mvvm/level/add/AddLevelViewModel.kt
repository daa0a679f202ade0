/*
 * Drives the screen that adds a level range or edits an existing one. Init loads the stored ranges
 * and proposes the next range, while initEditItemId fills the draft from one stored range and
 * turns submitEnabled off. The UI changes the draft through updateEditingLevel. addOrEdit then
 * validates it, saves it with the other ranges in one transaction, and either finishes the screen
 * or proposes the range that follows.
 */
package net.galmetec.lifeup.ui.mvvm.level.add

import androidx.lifecycle.viewModelScope
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.base.coroutine.UiEvent
import net.galmetec.lifeup.models.LevelModel
import org.litepal.LitePal
import unnamed.Database
import kotlinx.coroutines.Job
import unnamed.LevelRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

class AddLevelViewModel : BaseViewModel() {
    private val levelRepository: LevelRepository =
        Database.instance.levelRepository()

    private var addOrEditJob: Job? = null

    /**
     * The default draft has no id, covers level 1 to 1 and gives 100 exp per level; it stays when
     * no ranges are stored.
     */
    private val mutableEditingLevel = MutableStateFlow(
        LevelModel(null, 1, 1, 100)
    )
    val editingLevel: StateFlow<LevelModel> = mutableEditingLevel

    private val mutableSubmitEnabled = MutableStateFlow(true)
    val submitEnabled: StateFlow<Boolean> = mutableSubmitEnabled

    private var levels: List<LevelModel> = emptyList()

    init {
        viewModelScope.launch {
            levelRepository.loadLevels().apply {
                if (isNotEmpty()) {
                    // Suggest the range right after the last level, keeping its span
                    val lastLevel = last()
                    val levelStart = lastLevel.levelEnd + 1
                    // With a last range of 1 to 10 this gives 11 to 20.
                    val levelEnd = lastLevel.levelEnd - lastLevel.levelStart + lastLevel.levelEnd + 1

                    mutableEditingLevel.value = LevelModel(
                        id = null,
                        levelStart = levelStart,
                        levelEnd = levelEnd,
                        perLevelExp = lastLevel.perLevelExp
                    )
                }

                levels = this
            }
        }
    }

    fun setSubmitEnabled(enabled: Boolean) {
        mutableSubmitEnabled.value = enabled
    }

    fun updateEditingLevel(block: (LevelModel) -> LevelModel) {
        mutableEditingLevel.value = block(mutableEditingLevel.value)
    }

    fun addOrEdit() {
        viewModelScope.launch {
            // A second call while a save is still running is ignored.
            if (addOrEditJob != null && addOrEditJob!!.isActive) {
                return@launch
            }

            emitEvent(UiEvent.ShowLoading)
            addOrEditJob = coroutineContext.job

            val level = mutableEditingLevel.value
            // Saving gives a new range its id, so whether it is new is read first.
            val isNew = level.id == null

            // Rejects a range that ends before it starts, a non-positive start or end, and a
            // non-positive exp per level, so 5 to 3 or 0 to 10 never reaches the repository.
            if (level.levelEnd < level.levelStart || level.levelEnd <= 0 || level.levelStart <= 0 || level.perLevelExp <= 0) {
                viewModelScope.launch {
                    emitEvent(UiEvent.Toast(R.string.illegal_input))
                    emitEvent(UiEvent.HideLoading)
                }
                return@launch
            }

            // Drops the stored copy of the edited range so that replaceLevel gets the other ranges
            // plus the draft.
            val updatedLevels = levels.filter { it.id != level.id }

            val saved = LitePal.runInTransaction {
                // The cached list is replaced by the saved result so the next save builds on it.
                levels = levelRepository.replaceLevel(updatedLevels, level)

                levelRepository.saveLevels(levels)

                true
            }

            emitEvent(UiEvent.HideLoading)

            if (!saved) {
                return@launch
            }

            if (isNew) {
                emitEvent(UiEvent.Toast(R.string.add_level_success))
            } else {
                emitEvent(UiEvent.Toast(R.string.edit_level_success))
            }

            // When submitEnabled has been turned off by initEditItemId or setSubmitEnabled(false),
            // the screen closes; otherwise it stays open with the next suggestion, e.g. 21 to 30
            // after saving 11 to 20.
            if (!submitEnabled.value) {
                emitEvent(UiEvent.Finish)
            } else {
                val levelStart = level.levelEnd + 1
                val levelEnd = level.levelEnd - level.levelStart + level.levelEnd + 1

                mutableEditingLevel.value = LevelModel(
                    id = null,
                    levelStart = levelStart,
                    levelEnd = levelEnd,
                    perLevelExp = level.perLevelExp
                )
            }
        }
    }

    fun initEditItemId(id: Long) {
        viewModelScope.launch {
            levelRepository.getLevel(id)?.let {
                updateEditingLevel { model ->
                    model.copy(
                        id = id,
                        levelStart = it.levelStart,
                        levelEnd = it.levelEnd,
                        perLevelExp = it.perLevelExp
                    )
                }

                // If no range has this id, the draft and submit state are left as they were.
                mutableSubmitEnabled.value = false
            }
        }
    }
}
