package unnamed

import java.util.Date

/** The feelings list screen (FeelingsActivity) as its presenter drives it. */
interface FeelingsView : ErrorHandler {
    fun setupRecyclerView(feelingsItems: List<FeelingsItem>)

    fun loadFeelings()

    fun appendFeelings(isFiltered: Boolean, data: List<FeelingsItem>, refresh: Boolean)

    /** Filter type 0 none, 1 template name, 2 content, 3 date, 4 favourites. */
    fun updateFilterLabel(filterType: Int, content: String?, date: Date?)
}
