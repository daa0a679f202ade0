package unnamed

import com.google.android.material.tabs.TabLayout

/** Runs [onTabChanged] with each newly selected tab of the tab layout. */
object TabLayoutExtensions {
    @JvmStatic
    fun addTabCallback(tabLayout: TabLayout, onTabChanged: (TabLayout.Tab) -> kotlin.Unit) {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                onTabChanged(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
}
