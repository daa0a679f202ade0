package unnamed

import android.app.Activity
import java.lang.ref.WeakReference
import net.galmetec.lifeup.databinding.FragmentTodoBinding
import net.galmetec.lifeup.ui.mvp.main.MainActivity

/**
 * Hands the to-do tab's toolbar to the main screen, so that its navigation button opens the drawer; until the
 * guide was shown (a new device, or the settings' "show the guides again"), the tab's first-use guide shows.
 */
class TodoActivityBinder {
    fun bind(activity: Activity, binding: FragmentTodoBinding) {
        (activity as? MainActivity)?.setupDrawer(WeakReference(binding.toolbar))
        if (ToDoRepositoryImpl.getInstance().isGuidePending()) ToDoGuide().show(activity, binding)
    }
}
