/*
 * Reads the activity's default ViewModelProvider.Factory on each invoke, for use where a function
 * returning a factory is expected.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
