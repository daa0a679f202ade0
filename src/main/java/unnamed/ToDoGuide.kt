package unnamed

import android.app.Activity
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import net.galmetec.lifeup.R
import net.galmetec.lifeup.databinding.FragmentTodoBinding

/** The to-do tab's first-use guide: the add button, then the drawer's button on the toolbar. */
class ToDoGuide {
    fun show(activity: Activity, binding: FragmentTodoBinding) {
        TapTargetSequence(activity).targets(
            TapTarget.forView(binding.fab, activity.getString(R.string.to_do_taptarget_new), activity.getString(R.string.to_do_taptarget_content)),
            TapTarget.forToolbarNavigationIcon(binding.toolbar, activity.getString(R.string.to_do_taptarget_nav), activity.getString(R.string.to_do_taptarget_nav_content))
        ).start()
    }
}
