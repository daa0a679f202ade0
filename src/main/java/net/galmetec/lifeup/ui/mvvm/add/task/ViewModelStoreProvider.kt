/*
 * Returns the activity's ViewModelStore on each invoke, so view models created through it are
 * scoped to that activity.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
