/*
 * Defers an achievement view call until a view is attached to a window and the fragment is
 * resumed.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.view.View

import androidx.lifecycle.lifecycleScope

class AchievementAttachListener(
    private val targetView: View,
    private val fragment: ToDoFragment,
    private val title: String,
    private val subtitle: String
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        // Unregisters from targetView first so later re-attachments do not repeat the call.
        targetView.removeOnAttachStateChangeListener(this)

        fragment.lifecycleScope.launchWhenResumed {
            fragment.binding?.achievementView?.q(
                title,
                subtitle
            )
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        // Nothing to do on detach.
    }
}
