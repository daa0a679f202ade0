/*
 * Loads achievements, drops those with achievementType 5 when the isHideCommunity option is set,
 * orders them by the stored sort mode and hands them to the view as AchievementSection rows.
 * getNewData sorts on Dispatchers.IO, then switches to Dispatchers.Main for appendData. sortMethod
 * must agree between the comparator picked in getNewData and the row shape picked in sortList;
 * setSortMethod changes it, reloads and persists it.
 */
package unnamed

import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AchievementService
import unnamed.AttributeService
import unnamed.AchievementServiceImpl
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.achievement.AchievementInfoModel
import unnamed.BasePresenter
import unnamed.FeatureFlags2
import unnamed.FeatureFlags2 as Prefs

class AchievementPresenter: BasePresenter<AchievementContract.View>(), AchievementContract {
    val items: MutableList<AchievementSection> = ArrayList()
    private var loadedCount: Int = 0
    private val pageSize: Int = 100
    val achievementService: AttributeService = AttributeServiceImpl.getInstance()

    private val repository: AchievementService = AchievementServiceImpl.getInstance()

    /**
     * Shows the current items immediately, then starts an asynchronous load whose result is
     * appended later.
     */
    override fun refresh() {
        view?.setData(items)
        getNewData()
    }

    override fun getNewData() {
        val isCommunityAccountHide =
            FeatureFlags2.optionsPrefs.getBoolean("isHideCommunity", false)
        scope.launch {
            withContext(Dispatchers.IO){
                val achievementList = if (isCommunityAccountHide) {
                    repository.getAllAchievements().filter { it.achievementType != 5 }
                } else {
                    repository.getAllAchievements()
                }

                val sortedList = when (sortMethod) {
                    1 -> achievementList.sortedWith(FinishTimeComparator())
                    2 -> achievementList.sortedWith(AchievementComparator())
                    else -> achievementList
                }

                // Counts the filtered list, so it grows across repeated loads and is not reset
                // here.
                loadedCount += achievementList.size
                withContext(Dispatchers.Main) {
                    if (loadedCount < pageSize && loadedCount >= 0 && sortedList.isNotEmpty()) {
                        view?.appendData(true, sortList(sortedList))
                    } else {
                        view?.appendData(true, sortList(sortedList))
                    }
                }
            }
        }
    }

    /**
     * Orders by finishTime descending, because the arguments are swapped: a record finished at 300
     * comes before one at 200.
     */
    class FinishTimeComparator: Comparator<AchievementInfoModel> {
        override fun compare(o1: AchievementInfoModel, o2: AchievementInfoModel): Int {
            return compareValues(o2.achievementRecord.finishTime, o1.achievementRecord.finishTime)
        }
    }

    fun reload() = getNewData()

    /**
     * 0：默认
     * 1: 完成时间倒序
     * 2: 按 AchievementComparator 排序
     */
    private var sortMethod = Prefs.statusPrefs.getInt("statusAchievementSortMethod", 0)

    /**
     * Modes 1 and 2 yield plain rows, mode 0 yields type headers, and any other stored value
     * throws IllegalStateException.
     */
    private fun sortList(oriList: List<AchievementInfoModel>): List<AchievementSection> = when(sortMethod){
        1 -> wrapAchievements(oriList)
        2 -> wrapAchievements(oriList)
        0 -> groupByType(oriList)
        else -> error("Error sortMethod")
    }


    private fun groupByType(list: List<AchievementInfoModel>): List<AchievementSection> {
        val transformed = ArrayList<AchievementSection>(list.size + 10)
        // Continues from the type of the last existing row so a page starting with that type gets
        // no repeated header; only used when items holds at least two rows.
        var lastType: Int? = if (items.isNotEmpty() && items.size - 1 > 0)
            items.getOrNull(items.size - 1)?.achievementInfoModel?.achievementType else null
        for (item in list) {
            // Headers mark changes between neighbours, not distinct types: types [1,1,3] give
            // header 1, two rows, header 3, one row, while [1,3,1] gives three headers.
            val isSame = lastType != null && lastType == item.achievementType
            if (!isSame) {
                lastType = item.achievementType
                transformed.add(AchievementSection(true, item.achievementType.toString(), item.achievementType))
            }

            transformed.add(AchievementSection(item))
        }

        return transformed
    }

    private fun wrapAchievements(list: List<AchievementInfoModel>): List<AchievementSection> {
        val transformed = ArrayList<AchievementSection>(list.size + 10)

        for (item in list) {
            transformed.add(AchievementSection(item))
        }

        return transformed
    }
    /**
     * Does nothing when the mode is unchanged; otherwise reloads with the new mode before writing
     * it to statusPrefs.
     */
    override fun setSortMethod(i: Int) {
        if (sortMethod != i){
            sortMethod = i
            reload()
            Prefs.statusPrefs.edit {
                putInt("statusAchievementSortMethod", i)
            }
        }
    }

    /**
     * Runs the repository sync on the presenter scope without touching the view.
     */
    override fun checkSync() {
        scope.launch {
            repository.syncAchievements()
        }
    }
}
