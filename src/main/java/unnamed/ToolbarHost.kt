package unnamed

import androidx.appcompat.widget.Toolbar

/** A tab of a container screen that shares the container's toolbar (OpenShopFragment). */
interface ToolbarHost : ToolbarMenuHost {

    fun setupToolbar(toolbar: Toolbar)

    override fun setupToolbarMenu(toolbar: Toolbar) = setupToolbar(toolbar)

    /** First load, once the view is made (MvpFragment.initData). */
    fun loadInitialData()

    fun onBackToMain()
}
