/*
 * Mutator that sets both the coin and experience factors of a SimpleInputData back to 1.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import unnamed.SimpleInputData

internal object ResetFactorsAction : (SimpleInputData) -> Unit {
    override fun invoke(input: SimpleInputData) {
        input.setCoinFactor(1f)
        input.setExpFactor(1f)
    }
}
