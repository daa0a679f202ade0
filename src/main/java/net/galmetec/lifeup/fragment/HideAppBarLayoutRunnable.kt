/*
 * Hides the fragment's add bar from a Runnable by launching a coroutine through tu2.a. Any
 * exception is logged and passed to it1.a().c.
 */
package net.galmetec.lifeup.fragment

import com.google.android.material.appbar.AppBarLayout

import kotlinx.coroutines.launch

import net.galmetec.lifeup.R

import unnamed.gone
import unnamed.it1
import unnamed.logException
import unnamed.tu2

class HideAppBarLayoutRunnable(
    private val fragment: ToDoFragment
) : Runnable {
    override fun run() {
        tu2.a(fragment).launch {
            try {
                // Nothing is hidden if the fragment has no view yet or no add_bar_layout.
                fragment.view?.findViewById<AppBarLayout>(R.id.add_bar_layout)?.gone()
            } catch (e: Exception) {
                e.logException()
                it1.a().c(e)
            }
        }
    }
}
