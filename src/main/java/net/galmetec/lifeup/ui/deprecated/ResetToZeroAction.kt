/*
 * Sets the activity's selected value to 0 when called.
 */
package net.galmetec.lifeup.ui.deprecated

class ResetToZeroAction(private val activity: AddToDoItemActivity) : () -> Unit{
    override fun invoke() {
        activity.updateSelectedValue(0)
    }
}
