package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import net.galmetec.lifeup.view.dialog.CommonHintDialog

/** A set of hint pages that is shown once per hint key (through HintManager's one-time hints). */
abstract class BaseHintProvider {
    abstract fun getHintKey(): String

    abstract fun getHintItems(): List<CommonHintDialog.HintItem>

    fun show(queue: DialogQueue, context: Context, lifecycleOwner: LifecycleOwner?) {
        HintManager.runOnce(getHintKey()) {
            queue.enqueue(CommonHintDialog(context, lifecycleOwner, getHintItems()))
        }
    }
}
