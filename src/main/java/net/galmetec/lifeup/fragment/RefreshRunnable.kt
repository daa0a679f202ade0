/*
 * Runnable that calls DataRefresher.refresh() each time it runs.
 */
package net.galmetec.lifeup.fragment

import unnamed.DataRefresher

class RefreshRunnable : Runnable {
    override fun run() {
        DataRefresher.refresh()
    }
}
