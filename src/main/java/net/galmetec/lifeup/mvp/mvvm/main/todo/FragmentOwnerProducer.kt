/*
 * Hands back the same fragment each time it is invoked.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
