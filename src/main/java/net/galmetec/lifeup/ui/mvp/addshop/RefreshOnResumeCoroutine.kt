/*
 * Suspend wrapper that calls the activity's playLootBoxEffect, serving as the coroutine body
 * launched by ResumeRefreshRunnable.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity

class RefreshOnResumeCoroutine(
    private val activity: AddShopItemActivity
) {
    suspend fun refreshAfterResume() {
        activity.playLootBoxEffect()
    }
}
