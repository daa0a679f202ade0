/*
 * Lambda that returns the same captured fragment on every call.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import androidx.fragment.app.Fragment

private class FragmentOwnerProducer(private val viewModelsOwner: Fragment) : () -> Fragment {
  override fun invoke(): Fragment = viewModelsOwner
}
