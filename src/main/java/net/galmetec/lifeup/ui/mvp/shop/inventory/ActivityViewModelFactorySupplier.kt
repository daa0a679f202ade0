/*
 * Returns the hosting activity's default ViewModel factory on each call; requireActivity throws if
 * the fragment is detached.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactorySupplier(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
