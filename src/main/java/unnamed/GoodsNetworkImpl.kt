/*
 * Wraps a Retrofit shop API in suspend functions that list, import, like, take off and share
 * goods, each awaiting its Retrofit call. Apart from the listing, each call passes the response
 * through unwrapWithDscp and reads its data or isSuccess. Callers share one instance through the
 * companion's getInstance.
 */
package unnamed

import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.OpenShopVO
import net.galmetec.lifeup.datasource.network.vo.PageVO
import net.galmetec.lifeup.datasource.network.vo.ResultVO
import net.galmetec.lifeup.datasource.network.vo.ShareGoodsRequestVO
import net.galmetec.lifeup.datasource.network.vo.ShareGoodsResponseVO
import retrofit2.Call
import retrofit2.await
import retrofit2.awaitResponse

class GoodsNetworkImpl : BaseNetwork() {

    val api: ShopApi = retrofit.create(ShopApi::class.java)

    suspend fun getGoodsList(
        vo: PageVO<OpenShopVO>,
        sortIndex: Int,
        timeFilterType: Int,
        searchContent: String?,
        userId: Long?,
        daysFilter: Int,
        offGoodsListId: Int?
    ): PageVO<OpenShopVO>? {
        val currentPage = vo.currentPage ?: 0
        val pageSize = vo.size ?: 0
        // A null page number or size falls back to 0, so a missing or zero value throws before any
        // request is sent.
        if (currentPage == 0L || pageSize == 0L) {
            throw IllegalStateException("请求参数不正确")
        }
        // Filter 1 sends "only_the_user", filter 2 sends "last_some_days", and any other value
        // sends an empty string.
        val timeFilterString = when (timeFilterType) {
            1 -> "only_the_user"
            2 -> "last_some_days"
            else -> ""
        }

        val offId: Long? = offGoodsListId?.toLong()
        // The day count is sent only with filter 2 and a positive count, so filter 2 with
        // daysFilter 0 sends null; likewise userId is sent only with filter 1.
        val days: Int? = if (timeFilterType == 2 && daysFilter > 0) {
            daysFilter
        } else {
            null
        }

        // ShopApi is Java: the cast picks await's non-null form.
        val queryResult = (api.listGoods(
            currentPage, pageSize, sortIndex,
            DeviceModeHelper.getDisplayMode(), timeFilterString, searchContent,
            if (timeFilterType == 1) userId else null, days, offId
        ) as Call<ResultVO<PageVO<OpenShopVO>>>).await()
        val pageResultVO = queryResult?.data
        // Negative prices are overwritten in place on the returned items, so callers never see a
        // goodsPrice below zero.
        pageResultVO?.list?.forEach {
            if (it.goodsPrice < 0) {
                it.goodsPrice = 999999999
            }
        }
        return pageResultVO
    }

    suspend fun importGoods(id: Long): OpenShopVO? {
        val importRes = api.importGoods(id).awaitResponse()
        AppLogger.debug("货物信息:${importRes.unwrapWithDscp()?.data}")
        return importRes.unwrapWithDscp()?.data
    }

    suspend fun likeGoods(id: Long) : Boolean {
        // A null unwrap result counts as false, but exceptions propagate, unlike offGoods, which
        // turns any Exception into false.
        return api.likeGoods(id).awaitResponse().unwrapWithDscp()?.isSuccess ?: false
    }

    suspend fun offGoods(id: Long) : Boolean {
        return try {
            api.takeGoodsOff(id).awaitResponse().unwrapWithDscp()?.isSuccess ?: false
        } catch (exception: Exception) {
            exception.printStackTrace()
            false
        }
    }


    /**
     * 分享商品，失败时最多重试 retry 次
     */
    suspend fun shareGoods(vo: ShareGoodsRequestVO, retry: Int = 2): ResultVO<ShareGoodsResponseVO>? {
        return try {
            api.shareGoods(vo).awaitResponse().unwrapWithDscp()
        } catch (exception: Exception) {
            if (retry <= 0) {
                AppLogger.error(exception)
                throw exception
            }
            shareGoods(vo, retry - 1)
        }
    }


    companion object {
        private val INSTANCE = GoodsNetworkImpl()
        fun getInstance(): GoodsNetworkImpl {
            return INSTANCE
        }
    }
}
