package unnamed

import android.app.Activity
import java.lang.ref.WeakReference
import net.galmetec.lifeup.databinding.FragmentTodoBinding
import net.galmetec.lifeup.ui.mvp.main.MainActivity

/** Hands the to-do tab's toolbar to the main screen, so that its navigation button opens the drawer. */
class TodoActivityBinder {
    fun bind(activity: Activity, binding: FragmentTodoBinding) {
        (activity as? MainActivity)?.setupDrawer(WeakReference(binding.toolbar))
    }
}
