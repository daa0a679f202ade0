/*
 * Wraps the fragment's closeMenus as a function that always reports the click as handled.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

class MenuCloseAction(
    private val listener: TaskMenuItemClickListener
) : Function1<Boolean, Boolean> {
    override fun invoke(closeSwipeAction: Boolean): Boolean {
        listener.fragment.closeMenus(closeSwipeAction)
        return true
    }
}
