package net.galmetec.lifeup.base

import com.google.android.material.floatingactionbutton.FloatingActionButton

/** A page of the world tab that gives the tab's floating action button its action. */
interface FloatingButtonHost {

    fun bindFab(fab: FloatingActionButton)
}
