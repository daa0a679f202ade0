/*
 * Returns the ViewModelStore of whatever owner the wrapped producer gives, calling the producer on
 * each invoke.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
  () -> ViewModelStore {
  override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
