/*
 * A toggle action that ignores its Boolean value and asks ActivityManager to recreate the main
 * activity.
 */
package net.galmetec.lifeup.activities

import net.galmetec.lifeup.application.ActivityManager

internal object RecreateMainActivityAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        ActivityManager.recreateMainActivity()
    }
}
