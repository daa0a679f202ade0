/*
 * Runnable that launches a coroutine in the fragment's lifecycle scope to apply the navigation-bar
 * spacer height to its app bar, logging and reporting any exception.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.CrashReporter
import unnamed.AppLogger as LogUtils
import unnamed.applyNavigationBarSpacerHeight

class HideAppBarLayoutRunnable(private val fragment: ToDoFragment) : Runnable {
    override fun run() {
        fragment.lifecycleScope.launch {
            try {
                // Does nothing when the binding or its app bar is null.
                fragment.binding?.appBarLayout?.applyNavigationBarSpacerHeight()
            } catch (e: Exception) {
                LogUtils.logException(e)
                CrashReporter.getInstance().recordException(e)
            }
        }
    }
}
