/*
 * Forwards each chosen integer to the activity as its selected value.
 */
package net.galmetec.lifeup.ui.deprecated

class SetValueAction(private val activity: AddToDoItemActivity):(Int)->Unit{
    override fun invoke(p1: Int) {
        activity.updateSelectedValue(p1)
    }
}
