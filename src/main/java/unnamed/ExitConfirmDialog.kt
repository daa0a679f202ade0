package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import net.galmetec.lifeup.R

/** Asks before a form is left with its input unsaved; the confirm listener runs on discard. */
class ExitConfirmDialog(context: Context, owner: LifecycleOwner?) : BaseDialog(context, owner) {
    override fun getTitleRes(): Int = R.string.edit_to_do_discard_change

    override fun getContentRes(): Int = R.string.edit_to_do_discard_change_desc

    fun setOnConfirmListener(listener: () -> kotlin.Unit) {
        setPositiveButton(R.string.btn_discard) { listener() }
        setNegativeButton(R.string.btn_cancel, null)
    }
}
