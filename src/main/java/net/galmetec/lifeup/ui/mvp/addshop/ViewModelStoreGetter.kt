/*
 * Returns the activity's ViewModelStore each time it is called, as a plain function.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreGetter(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
