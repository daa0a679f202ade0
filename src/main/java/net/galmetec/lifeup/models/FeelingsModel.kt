/*
 * Stores a feeling entry as a LitePal record with text, timestamps, attachments and favourite and
 * deleted flags, and looks up the achievement or task it is linked to.
 */
package net.galmetec.lifeup.models

import java.util.Date
import org.litepal.crud.LitePalSupport
import unnamed.AppSettingsHolder
import unnamed.DetailLauncher
import unnamed.ToDoServiceImpl
import unnamed.ToDoServiceImpl as TodoService
import unnamed.getById

data class FeelingsModel
    (var content:String, var createTime: Date?) : LitePalSupport() {
    var attachments: ArrayList<String>? = null

    // Starts at 0 rather than null, so a new entry points at task id 0 until it is set.
    var taskModelId: Long? = 0
    var isFav: Boolean = false
    var isDel: Boolean = false
    var id: Long? = null
    var relatedId: Long? = 0
    var relateType: Int = 0
    var updateTime: Date? = null

    // Only feelings related to an achievement resolve to one.
    fun getAchievementModel(): UserAchievementModel? {
        if (relatedId == null)return null
        if(relateType != DetailLauncher.RelateType.TYPE_ACHIEVEMENT.value)return null
        // The null check above has already returned, so the elvis only gives the mutable property
        // a non-null type for the repository call.
        return AppSettingsHolder.getAchCategoryRepository().getById(relatedId ?: 0)
    }
    fun getTaskModel():TaskModel?{
        val fs: TodoService = ToDoServiceImpl.getInstance()
        // A null taskModelId is looked up as id 0.
        return fs.getTaskById(taskModelId ?: 0)
    }
}
