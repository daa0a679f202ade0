/*
 * Clears the fragment's selection with the given flag and always reports the event as handled.
 */
package net.galmetec.lifeup.mvp.ui.fragment

class ResultHandler (private val fragment: ShopItemFragment) {
        operator fun invoke(result: Boolean = true): Boolean {
        fragment.clearSelection(result)
        return true
    }
}
