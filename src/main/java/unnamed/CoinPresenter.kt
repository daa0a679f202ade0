package unnamed

import java.text.DateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.models.CoinModel
import org.litepal.LitePal

/** The coin history's data: the records page by page, newest first, and their removal. */
interface CoinPresenter {
    fun getInitData()

    fun getMoreData()

    suspend fun deleteCoinRecord(id: Long): Boolean
}

class CoinPresenterImpl : BasePresenter<CoinView>(), CoinPresenter {
    private val coinDao = CoinRecordQuery.getInstance()
    private val dayFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
    private var loaded = 0
    private var lastDay: String? = null

    override fun getInitData() {
        loaded = 0
        lastDay = null
        scope.launch { view?.onGetInitDataSucceed(loadPage().second) }
    }

    override fun getMoreData() {
        scope.launch {
            val (isEnd, sections) = loadPage()
            view?.onGetMoreDataSucceed(isEnd, sections)
        }
    }

    /** A removed record is kept but marked, so that the history skips it. */
    override suspend fun deleteCoinRecord(id: Long): Boolean = withContext(Dispatchers.IO) {
        LitePal.update(CoinModel::class.java, android.content.ContentValues().apply { put("isDel", 1) }, id) > 0
    }

    /** The next page, with a header before the first record of each new day. */
    private suspend fun loadPage(): Pair<Boolean, List<CoinSection>> {
        val records = withContext(Dispatchers.IO) { coinDao.findCoinPage(PAGE_SIZE, loaded) }
        loaded += records.size
        val sections = ArrayList<CoinSection>()
        for (record in records) {
            val day = record.createTime?.let { dayFormat.format(it) } ?: ""
            if (day != lastDay) sections.add(CoinSection(day))
            lastDay = day
            sections.add(CoinSection(record))
        }
        return Pair(records.size < PAGE_SIZE, sections)
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
