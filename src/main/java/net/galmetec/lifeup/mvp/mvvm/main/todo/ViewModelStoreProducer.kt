/*
 * Looks up the view model store lazily, asking the producer for its owner on every call.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
