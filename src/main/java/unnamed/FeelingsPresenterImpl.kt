package unnamed

import android.os.Handler
import android.os.Looper
import java.util.Date
import net.galmetec.lifeup.models.FeelingsModel

/**
 * Pages through the feelings (newest first) from the feelings store: all of them, or those of a
 * template (task) name, a content text, a day, or the favourites. A filtered list ends paging.
 */
class FeelingsPresenterImpl : BasePresenter<FeelingsView>(), FeelingsPresenter {
    private val dao: FeelingsDao = ServiceLocator.getFeelingsDao()
    private var offset = 0
    private var filterType = 0
    private var filterText = ""
    private var filterDate: Date? = null

    /** The view is handed over before its content is set, so the list is set up and loaded just after. */
    override fun onModelChanged(view: FeelingsView) {
        super.onModelChanged(view)
        Handler(Looper.getMainLooper()).post {
            view.setupRecyclerView(ArrayList())
            view.loadFeelings()
        }
    }

    override fun loadFeelings() = loadMore(true)

    override fun loadMore(refresh: Boolean) {
        if (refresh) offset = 0
        val page = when (filterType) {
            1 -> dao.filterFeelings(PAGE_SIZE, offset, filterText)
            2 -> dao.searchFeelings(PAGE_SIZE, offset, filterText)
            3 -> dao.listFeelingsSince(PAGE_SIZE, offset, filterDate ?: Date())
            4 -> dao.listAllFeelings(PAGE_SIZE, offset)
            else -> dao.listFeelings(PAGE_SIZE, offset)
        }
        offset += page.size
        view?.appendFeelings(filterType != 0 || page.isEmpty(), page.map { FeelingsItem(it) }, refresh)
    }

    private fun filter(type: Int, text: String = "", date: Date? = null) {
        filterType = type
        filterText = text
        filterDate = date
        view?.updateFilterLabel(type, text, date)
        loadMore(true)
    }

    override fun setFilterDate(date: Date?) = filter(3, date = date)

    override fun setTitleFilter(title: String) = filter(2, title)

    override fun setContentFilter(content: String) = filter(1, content)

    override fun toggleFavoriteFilter(): Boolean {
        filter(if (filterType == 4) 0 else 4)
        return filterType == 4
    }

    override fun clearFilter() = filter(0)

    /** The store's saveFeelings marks the entry deleted and removes its photos. */
    override fun deleteFeelings(feelingsModel: FeelingsModel?) {
        feelingsModel?.let { dao.saveFeelings(it) }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
