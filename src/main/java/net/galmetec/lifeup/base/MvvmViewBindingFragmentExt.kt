@file:JvmName("MvvmViewBindingFragmentKt")

package net.galmetec.lifeup.base

import androidx.appcompat.widget.Toolbar

/** Runs the block on the binding as its receiver; does nothing while there is no binding. */
fun <B> MvvmViewBindingFragment<B>.whenBindingNotNull(block: B.() -> Unit) {
    binding?.block()
}

/** The binding of the shown view, null while there is none. */
fun <B> MvvmViewBindingFragment<B>.replaceViewBinding(): B? = binding

val <B> MvvmViewBindingFragment<B>.vb: B?
    get() = binding

/** Makes the toolbar the action bar with the title; showNavigationIcon turns on the up button. */
fun MvvmViewBindingFragment<*>.setupToolbar(toolbar: Toolbar, title: String, showNavigationIcon: Boolean = true) {
    initToolbar(toolbar, title, showNavigationIcon)
}
