@file:JvmName("MvvmViewBindingFragmentKt")

package net.galmetec.lifeup.base

import androidx.appcompat.widget.Toolbar

/** Runs the block on the binding as its receiver; does nothing while there is no binding. */
fun <B> MvvmViewBindingFragment<B>.whenBindingNotNull(block: B.() -> Unit) {
    binding?.block()
}

/** Makes the toolbar the action bar with the title; showNavigationIcon turns on the up button. */
fun MvvmViewBindingFragment<*>.setupToolbar(toolbar: Toolbar, title: String, showNavigationIcon: Boolean = true) {
    initToolbar(toolbar, title, showNavigationIcon)
}
