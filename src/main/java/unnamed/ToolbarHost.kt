package unnamed

import androidx.appcompat.widget.Toolbar

/** A tab of a container screen that shares the container's toolbar (OpenShopFragment). */
interface ToolbarHost {

    fun setupToolbar(toolbar: Toolbar)

    /** First load, once the tab is shown. */
    fun loadInitialData()

    fun onBackToMain()
}
