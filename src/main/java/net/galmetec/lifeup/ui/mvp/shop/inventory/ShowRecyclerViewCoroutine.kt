/*
 * Reveals the fragment's list container with a 250 ms top-to-bottom animation, but only when it is
 * not already visible, so repeated calls do not replay it.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import kotlinx.coroutines.coroutineScope
import net.galmetec.lifeup.R

/**
 * Looks the container up on every access; the cast fails when the fragment has no view.
 */
private val InventoryItemFragment.fl_rv: FrameLayout
    get() = view?.findViewById<View>(R.id.fl_rv) as FrameLayout

internal suspend fun ShowRecyclerViewCoroutine(fragment: InventoryItemFragment) {
    coroutineScope {
        if (fragment.fl_rv.visibility != View.VISIBLE) {
            AnimationUtils.loadAnimation(
                fragment.requireContext(),
                R.anim.reveal_toptobottom
            ).let {
                it.duration = 250L
                fragment.fl_rv.startAnimation(it)
                // The view is made visible right after the animation starts, so it shows while the
                // animation plays.
                fragment.fl_rv.visibility = View.VISIBLE
            }
        }
    }
}
