/*
 * Forwards a pair of floats to the activity, the first to setValueA and the second to setValueB.
 */
package net.galmetec.lifeup.ui.deprecated

class FloatPairCallback(private val activity: AddToDoItemActivity) : (Float, Float) -> Unit {
    override fun invoke(p1: Float, p2: Float) {
        activity.setValueA(p1)
        activity.setValueB(p2)
    }
}
