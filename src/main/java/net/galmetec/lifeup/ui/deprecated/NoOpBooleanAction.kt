/*
 * A Boolean callback that ignores its argument and does nothing.
 */
package net.galmetec.lifeup.ui.deprecated

internal object NoOpBooleanAction : (Boolean) -> Unit {
    override fun invoke(it: Boolean) = Unit
}
