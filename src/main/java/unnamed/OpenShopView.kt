package unnamed

import net.galmetec.lifeup.datasource.network.vo.OpenShopVO
import net.galmetec.lifeup.datasource.network.vo.ReportDetailVO
import net.galmetec.lifeup.datasource.network.vo.ReportTypeVO
import net.galmetec.lifeup.vo.TagListResponseVO

/** The open shop list (OpenShopFragment), as OpenShopPresenter drives it. */
interface OpenShopView : MessageView {

    /** [lastPage] is true when no page follows [list]. */
    fun updateGoodsList(lastPage: Boolean, list: MutableList<OpenShopVO>)

    fun displayGoodsList(list: List<OpenShopVO>)

    fun onRequestFailed()

    fun onGoodsOff(position: Int?, goodsId: Long)

    fun showLoadError(throwable: Throwable)

    fun onShareSuccess()

    fun showTagItems(tags: List<TagListResponseVO.TagItem>)

    fun showReportTypes(reportTypeList: ArrayList<ReportTypeVO>, reportDetailVO: ReportDetailVO)
}
