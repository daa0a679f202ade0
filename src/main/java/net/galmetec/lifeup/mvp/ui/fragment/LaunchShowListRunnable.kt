/*
 * When run, this Runnable waits until the ShopItemFragment is resumed and then fades in its fl_rv
 * container over 500 ms. It skips the animation if the container is already visible.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import net.galmetec.lifeup.R
import unnamed.show

class LaunchShowListRunnable(private val fragment: ShopItemFragment) : Runnable {
    override fun run() {
        fragment.lifecycleScope.launchWhenResumed {
            // Because of this visibility check, repeated runs do not replay the fade.
            if (fragment.requireView().findViewById<FrameLayout>(R.id.fl_rv).visibility != View.VISIBLE) {
                val fade_in = AnimationUtils.loadAnimation(fragment.requireContext(), android.R.anim.fade_in)
                fade_in.duration = 500
                fragment.requireView().findViewById<FrameLayout>(R.id.fl_rv).startAnimation(fade_in)
                fragment.requireView().findViewById<FrameLayout>(R.id.fl_rv).show()
            }
        }
    }

}
