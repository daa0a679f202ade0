/*
 * Callback that resets the activity's tag color index to the first entry, 0.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

internal class ResetPositionAction(private val activity: AddToDoItemActivity) : () -> Unit {
    override fun invoke() {
        activity.setTagColorIndex(0)
    }
}
