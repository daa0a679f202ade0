/*
 * Returns the hosting activity's ViewModelStore on each call, so ViewModels are held at activity
 * scope.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreSupplier(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
