/*
 * Declares the calls the open shop list makes on its presenter. They set what the list filters by
 * (tab, category, status, list type, owner and search keyword), load and page it, and act on one
 * item: sharing, importing, taking it down or reporting it.
 */
package unnamed

import net.galmetec.lifeup.datasource.network.vo.OpenShopVO
import net.galmetec.lifeup.datasource.network.vo.ReportDetailVO

/** What the open shop list asks of its presenter (OpenShopPresenter). */
interface OpenShopContract {

    fun setTabIndex(index: Int)

    fun searchGoods(searchStr: String)

    fun shareGoods(shopItemId: Long)

    fun setCategoryId(categoryId: Int?)

    fun showGoodsList()

    fun loadNewData()

    fun setStatus(status: Int)

    /**
     * position may be null; OpenShopView.onGoodsOff receives it back together with the goods id.
     */
    fun offGoods(position: Int?, goodsId: Long)

    fun importGoods(goods: OpenShopVO, realPrice: Long)

    fun startSearch(searchStr: String)

    fun loadNextPage()

    fun reportGoods(reportDetailVO: ReportDetailVO)

    fun loadTagItems()

    fun hasSearchKeyword(): Boolean

    fun setCurrentUserId(id: Long)

    fun setListType(listType: Int)

    fun requestReportType(reportDetailVO: ReportDetailVO)
}
