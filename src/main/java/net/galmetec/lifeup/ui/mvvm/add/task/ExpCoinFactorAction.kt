/*
 * Two-float callback that wraps the experience and coin factors in an ExpCoinFactorUpdater and
 * passes it to updateSimpleInputData.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

internal class ExpCoinFactorAction(
    private val activity: AddToDoItemActivity
) : (Float, Float) -> Unit {

    override fun invoke(expFactor: Float, coinFactor: Float) {
        activity.updateSimpleInputData(
            ExpCoinFactorUpdater(expFactor, coinFactor)
        )
    }
}
