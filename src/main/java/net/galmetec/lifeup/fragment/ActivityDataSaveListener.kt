/*
 * Saves a draft of a task's activity text and photos when its dialog closes. The draft goes into a
 * shared cache list with a capped length, and the whole list is handed to the fragment to persist.
 */
package net.galmetec.lifeup.fragment

import android.content.DialogInterface
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.vo.ActivityVO

class ActivityDataSaveListener(
    private val fragment: ToDoFragment,
    dialogMode: String,
    private val view: View,
    private val list: MutableList<CacheActivityData>,
    private val model: TaskModel,
    activityVO: ActivityVO?
) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        // Removes any earlier draft for the same task, so the list holds at most one entry per
        // task id. A null model id is treated as 0 both here and when the draft is stored.
        list.removeAll { cacheActivityData -> cacheActivityData.taskModelId == model.id ?: 0L }
        val data = CacheActivityData()
        data.taskModelId = model.id ?: 0L
        data.text = view.findViewById<TextInputEditText>(R.id.editText).text.toString()
        data.photos = fragment.photoLayout?.data
        list.add(data)
        // Caps the cache at 20 drafts by evicting the oldest entry. New drafts are appended, so
        // the oldest sits at index 0; for example, adding a 21st draft drops the first one.
        if (list.size > 20) {
            list.removeAt(0)
        }
        fragment.saveActivityCache(list)
        // Clears the fragment's pending activity only after the draft is stored.
        fragment.pendingActivity = null
    }
}
