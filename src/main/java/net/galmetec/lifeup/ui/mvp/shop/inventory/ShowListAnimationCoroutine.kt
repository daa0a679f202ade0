/*
 * Reveals the inventory list container with a 250 ms animation, but only while the container is
 * not yet visible.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import net.galmetec.lifeup.R
import unnamed.show

fun InventoryItemFragment.showListAnimation() {
    // This check stops the animation from replaying on later loads once the container is already
    // shown.
    if (requireView().findViewById<FrameLayout>(R.id.fl_rv).visibility != View.VISIBLE) {
        val anim = AnimationUtils.loadAnimation(
            requireContext(), 2130771998
        )
        anim.duration = 250
        requireView().findViewById<FrameLayout>(R.id.fl_rv).startAnimation(anim)
        requireView().findViewById<FrameLayout>(R.id.fl_rv).show()
    }
}
