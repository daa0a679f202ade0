package net.galmetec.lifeup.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * An in-app (local) broadcast receiver that lives as long as its owner: registered for the filter
 * when the owner is created, unregistered when it is destroyed. Without an owner or a filter it
 * registers nothing.
 */
abstract class LifecycleBroadcastReceiver(owner: LifecycleOwner?, filter: IntentFilter?) : BroadcastReceiver() {

    init {
        if (owner != null && filter != null) {
            owner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
                val manager = LocalBroadcastManager.getInstance(contextOf(source))
                when (event) {
                    Lifecycle.Event.ON_CREATE -> manager.registerReceiver(this, filter)
                    Lifecycle.Event.ON_DESTROY -> manager.unregisterReceiver(this)
                    else -> Unit
                }
            })
        }
    }

    private fun contextOf(owner: LifecycleOwner): Context = when (owner) {
        is Context -> owner
        is androidx.fragment.app.Fragment -> owner.requireContext()
        else -> throw IllegalArgumentException("owner $owner has no context")
    }
}
