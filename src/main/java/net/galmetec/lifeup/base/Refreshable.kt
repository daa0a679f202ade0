package net.galmetec.lifeup.base

/** A page that reloads its data when the main screen asks (its tab shown again). */
interface Refreshable {
    fun refreshData()
}
