/*
 * A Runnable that calls ActivityManager.restartApplication(true) when run.
 */
package net.galmetec.lifeup.ui.deprecated

import net.galmetec.lifeup.application.ActivityManager

class RestartApplicationRunnable : Runnable {
    override fun run() {
        ActivityManager.restartApplication(true)
    }
}
