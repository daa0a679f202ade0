package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import net.galmetec.lifeup.R

/** Tells, on switching into the count-up mode, that the counted time is rewarded when it stops. */
class PositiveTimerHint {
    fun show(context: Context, owner: LifecycleOwner) {
        MaterialDialog(context).show {
            title(R.string.pomodoro_mode_timer)
            message(R.string.positive_timer_receive_reward)
            positiveButton(R.string.dialog_ok)
            lifecycleOwner(owner)
        }
    }
}
