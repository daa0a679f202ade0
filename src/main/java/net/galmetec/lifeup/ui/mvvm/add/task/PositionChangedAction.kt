/*
 * Callback that forwards a selected position to the activity as its tag color index.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

internal class PositionChangedAction(private val activity: AddToDoItemActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.setTagColorIndex(position)
    }
}
