/*
 * Dialog callback that posts a ResumeRefreshRunnable for the activity to the main-thread handler
 * 300 ms later. That runnable plays the loot box effect once the activity is resumed. The dialog
 * argument is ignored.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder
import unnamed.MainThreadPoster as MainThreadHandler

class DelayedResumeCallback(
    private val activity: AddShopItemActivity
) : (DialogBuilder) -> Unit {
    override fun invoke(it: DialogBuilder) {
        MainThreadHandler.handler.postDelayed(
            ResumeRefreshRunnable(activity),
            300
        )
    }
}
