/*
 * Runnable that launches a coroutine in the activity's lifecycle scope. The coroutine runs
 * playLootBoxEffect only while the activity is at least resumed and suspends until then.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import androidx.lifecycle.lifecycleScope

class ResumeRefreshRunnable(
    private val activity: AddShopItemActivity
) : Runnable {
    override fun run() {
        activity.lifecycleScope.launchWhenResumed {
            RefreshOnResumeCoroutine(activity).refreshAfterResume()
        }
    }
}
