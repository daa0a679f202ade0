/*
 * A (Boolean) -> Unit action that ignores its argument and does nothing.
 */
package net.galmetec.lifeup.activities

object NoOpBooleanAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = Unit
}
