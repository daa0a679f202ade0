package unnamed

import androidx.appcompat.widget.Toolbar

/** A page of a container screen that puts its menu on the container's toolbar (CloudFragment's pages). */
interface ToolbarMenuHost {

    fun setupToolbarMenu(toolbar: Toolbar)
}
