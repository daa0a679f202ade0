package unnamed

import android.view.View

/** A tab that gives its container's floating action button its action (OpenShopFragment, TeamListFragment). */
interface FabHost {

    fun bindFab(fab: View)
}
