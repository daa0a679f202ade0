package net.galmetec.lifeup.view.select

/** A list that leaves its select mode when SelectToolbarDirector closes the select toolbar. */
interface SelectView {
    fun restoreSelectState(animated: Boolean = true)
}
