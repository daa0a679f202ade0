/*
 * Supplies the given activity's default ViewModel factory on each call, so code expecting a
 * factory-producing function can use the activity.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
