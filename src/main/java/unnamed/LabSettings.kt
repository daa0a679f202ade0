package unnamed

import android.app.Activity
import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity

/** The lab's settings; activities names the screens that callers open by role. */
object LabSettings {
    val activities = Activities

    /** The lab's switch for the new task page. */
    fun isLabEnabled() = Prefs.get().getBoolean("isLabEnabled", false)

    fun setLabEnabled(enabled: Boolean) = Prefs.get().edit().putBoolean("isLabEnabled", enabled).apply()

    object Activities {
        /** The screen that creates or edits a task and hands back its "taskModelId". */
        fun taskEditClass(): Class<out Activity> = AddToDoItemActivity::class.java
    }
}
