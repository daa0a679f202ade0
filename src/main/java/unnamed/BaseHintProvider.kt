package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import net.galmetec.lifeup.view.dialog.CommonHintDialog

/** A set of hint pages that is shown once: the hint key is marked in the guide preferences. */
abstract class BaseHintProvider {
    abstract fun getHintKey(): String

    abstract fun getHintItems(): List<CommonHintDialog.HintItem>

    fun show(queue: DialogQueue, context: Context, lifecycleOwner: LifecycleOwner?) {
        val prefs = Prefs.guidePrefs()
        if (prefs.getBoolean(getHintKey(), false)) return
        prefs.edit().putBoolean(getHintKey(), true).apply()
        queue.enqueue(CommonHintDialog(context, lifecycleOwner, getHintItems()))
    }
}
