/*
 * Mutator applied to a SimpleInputData that writes the experience factor, then the coin factor,
 * both captured at construction.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import unnamed.SimpleInputData

internal class ExpCoinFactorUpdater(
    private val expFactor: Float,
    private val coinFactor: Float
) : (SimpleInputData) -> Unit {
    override fun invoke(input: SimpleInputData) {
        input.setExpFactor(expFactor)
        input.setCoinFactor(coinFactor)
    }
}
