/*
 * Stand-in for UnPeekLiveData of the unpeek-livedata library (com.kunminx.arch), which Maven
 * Central does not serve: a LiveData for one-off events. An observer gets only the values set
 * after it started observing, never one set before; null values are dropped unless allowed.
 */
package com.kunminx.architecture.ui.callback

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class UnPeekLiveData<T> : MutableLiveData<T>() {
    private var version = 0
    private var allowNullValue = false

    override fun setValue(value: T?) {
        if (value == null && !allowNullValue) return
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, fresh(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(fresh(observer))
    }

    /** Passes on only values newer than the one current when the observer was added. */
    private fun fresh(observer: Observer<in T>): Observer<T> {
        val seen = version
        return Observer { if (version > seen) observer.onChanged(it) }
    }

    class Builder<T> {
        private var allowNullValue = false

        fun setAllowNullValue(allowNullValue: Boolean): Builder<T> = apply { this.allowNullValue = allowNullValue }

        fun create(): UnPeekLiveData<T> = UnPeekLiveData<T>().also { it.allowNullValue = allowNullValue }
    }
}
