/*
 * Makes the show-hidden menu checkbox match each emitted flag, and does nothing while the menu
 * does not exist yet.
 */
package net.galmetec.lifeup.ui.mvvm.customattribution

import kotlinx.coroutines.flow.FlowCollector
import net.galmetec.lifeup.R

internal class FavoriteStateCollector(
    private val fragment: CustomAttributeFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val item = this.fragment.menu?.findItem(R.id.action_show_hidden)
        if (item != null && value != item.isChecked) {
            item.isChecked = value
        }
    }
}
