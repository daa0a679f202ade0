/*
 * Keeps a list of skills (custom attributes) for the screen and changes it through the shared
 * skill repository. Each change launches a coroutine on scope, calls the repository, then calls
 * fetchSkillList. fetchSkillList reloads the list, honouring the show-hidden flag, and emits it
 * into skillList. Refusals go out through messageLiveData.
 */
package net.galmetec.lifeup.ui.mvvm.customattribution

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.models.skill.SkillModel
import unnamed.AppSettingsHolder
import unnamed.CustomAttributionText
import unnamed.AttributeService

class CustomAttributeViewModel(
    private val attributeService: AttributeService,
) : BaseViewModel() {

    /**
     * The repository comes from AppSettingsHolder rather than the constructor, so it cannot be
     * swapped by whoever builds this view model.
     */
    private val skillService = AppSettingsHolder.skillRepository

    private val resultLiveData: MutableLiveData<CustomAttributionText> = attributeService.getCustomAttributionTextLiveData()
    /**
     * Holds an Int code with a text. It is posted with postValue because it is set from inside a
     * coroutine.
     */
    val messageLiveData = MutableLiveData<Pair<Int, String>>()
    private val skillListMutable = MutableStateFlow<List<SkillModel>>(arrayListOf())
    val skillList: StateFlow<List<SkillModel>> = skillListMutable

    // 是否显示隐藏属性的状态
    private val showHiddenMutable = MutableStateFlow(false)
    val showHidden: StateFlow<Boolean> = showHiddenMutable

    /**
     * skillList starts as an empty list and is filled by this first fetch.
     */
    init {
        fetchSkillList()
    }

    /**
     * The four update methods each pass one non-null argument to editSkillModel. Its position
     * selects the field, so the argument order matters.
     */
    fun updateAttrText(skillId: Long, text: String) {
        scope.launch {
            skillService.editSkillModel(skillId, text, null, null, null)
            fetchSkillList()
        }
    }

    fun updateAttrColor(skillId: Long, color: Int) {
        scope.launch {
            skillService.editSkillModel(skillId, null, null, null, color)
            fetchSkillList()
        }
    }

    fun updateAttrPic(skillId: Long, picStr: String) {
        scope.launch {
            skillService.editSkillModel(skillId, null, null, picStr, null)
            fetchSkillList()
        }
    }

    fun updateAttrDesc(skillId: Long, text: String) {
        scope.launch {
            skillService.editSkillModel(skillId, null, text, null, null)
            fetchSkillList()
        }
    }

    /**
     * Puts back the given name and empty strings in the two string slots, with null for the
     * colour.
     */
    fun resetAttr(skillId: Long, defaultName: String) {
        scope.launch {
            skillService.editSkillModel(skillId, defaultName, "", "", null)
            fetchSkillList()
        }
    }

    fun enableSkill(skillId: Long) {
        scope.launch {
            skillService.enableSkill(skillId)
            fetchSkillList()
        }
    }

    fun deleteSkill(skillId: Long) {
        scope.launch {
            skillService.deleteSkillModel(skillId)
            fetchSkillList()
        }
    }

    fun addSkill(defaultName: String) {
        scope.launch {
            if (!skillService.isAllowToAddMoreSkills()) {
                messageLiveData.postValue(Pair(2, "非会员只能新增至多6个自定义属性"))
                return@launch
            }

            val skill = SkillModel.create {
                content = defaultName
                // With 4 skills loaded this gives (4 + 2) * 10 = 60.
                orderInCategory = (skillListMutable.value.size + 2) * 10
            }
            skillService.addOrUpdateSkillModel(skill)
            fetchSkillList()
        }
    }

    /**
     * There is no refetch here, so skillList keeps the order the caller passed in.
     */
    fun applyCustomSort(data: List<SkillModel>) {
        scope.launch {
            skillService.saveSkillCustomSort(data)
        }
    }

    fun fetchSkillList() {
        scope.launch {
            val isShowHidden = showHiddenMutable.value
            val list = skillService.getSkillList(isShowHidden)
            skillListMutable.emit(list)
        }
    }

    /**
     * This runs synchronously and does not refetch the list.
     */
    fun setVisibleLimit(limit: Int) {
        skillService.setMaxSkillCount(limit)
    }

    fun getCustomAttrCount(): Int = skillService.getMaxSkillCount()

    fun setShowHidden(show: Boolean) {
        scope.launch {
            // The flag is set before the fetch starts, so the fetch reads the new value.
            showHiddenMutable.value = show
            fetchSkillList()
        }
    }
}
