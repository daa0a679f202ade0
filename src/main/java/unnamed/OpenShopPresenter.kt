/*
 * Presenter for a shop list loaded page by page, backed by several repositories, with each result
 * pushed to the attached view from coroutines started in scope. startSearch and loadNextPage set
 * the loading flag and reset the page counter, then call searchGoods or loadNewData, which fetch
 * one page of 30 items and clear the flag when done. The filter fields (listType, status,
 * categoryId, tabIndex, currentUserId, searchKeyword) are set by the setters and are read on every
 * page request. Sharing, importing, taking goods off, reporting and tag loading are separate
 * one-shot requests.
 */
package unnamed

import android.util.Log
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.datasource.network.vo.OpenShopVO
import net.galmetec.lifeup.datasource.network.vo.PageVO
import net.galmetec.lifeup.datasource.network.vo.ReportDetailVO
import retrofit2.HttpException

/**
 * 全站商店 Presenter
 */
class OpenShopPresenter : BasePresenter<OpenShopView>(), OpenShopContract {
    /**
     * Set only by startSearch and loadNextPage, so a second call while a page request is running
     * returns at once; it is cleared in the finally block of searchGoods and loadNewData.
     */
    private var loading: Boolean = false
    /** 种类 */
    private var listType: Int = 0
    /**
     * Number of the last page requested; it is raised before each request and lowered again when
     * the request does not succeed.
     */
    private var currentPage: Long = 0
    /**
     * Page count from the last successful response, or the current page when that response held no
     * items.
     */
    private var totalPage: Long? = null
    /**
     * Trimmed by searchGoods and emptied by loadNewData, so hasSearchKeyword reports which of the
     * two ran last.
     */
    private var searchKeyword: String = ""
    // 当前登录 user id
    private var currentUserId: Long? = null
    // 商品状态
    private var status: Int = 0
    /**筛选 - id */
    private var categoryId: Int? = null
    private val tagRepository: TagRepository = TagRepository(null)
    /** tab - index */
    private var tabIndex : Int = -1
    private val shopRepository: GoodsNetworkImpl = GoodsNetworkImpl.getInstance()
    private val goodsList: MutableList<OpenShopVO> = mutableListOf<OpenShopVO>().toMutableList()
    private val purchaseRepository: ShopService = ShopServiceImpl.getInstance()
    private val goodsRepository: ShopItemRepository2 = GoodsRepositoryImpl.getRepository()
    /** 举报相关 */
    private val reportRepository: ReportNetworkImpl = ReportNetworkImpl()

    fun isLoading(): Boolean = loading

    /**
     * A positive index sets status to 2 and any other index, including the default -1, sets it to
     * 0; for example, index 1 gives status 2 and index 0 gives status 0.
     */
    override fun setTabIndex(index: Int) {
        tabIndex = index
        if(index > 0){
            status = 2
        }else{
            status = 0
        }
    }

    /**
     * The page number is raised before the coroutine starts, so the request asks for the page
     * after the last one; startSearch resets it to 0 first, which makes this page 1.
     */
    override fun searchGoods(searchStr: String)  {
        val isSuccess = Ref.BooleanRef()
        searchKeyword = searchStr.trim()
        val pageVO: PageVO<OpenShopVO> = PageVO()
        pageVO.size = 30
        currentPage ++
        pageVO.currentPage = currentPage
        Log.i("PageVO", pageVO.toString())
        scope.launch {
            try {
                val result = shopRepository.getGoodsList(pageVO
                    ,listType
                    ,status
                    ,searchKeyword
                    ,currentUserId
                    ,tabIndex
                    ,categoryId)
                if (result?.list != null) {
                    val list = (result.list as List<OpenShopVO>).toMutableList()
                    list.forEach { shopItem ->
                        shopItem.isAlreadyOwn = goodsRepository.removeById(shopItem.goodsId)
                    }
                    // When the page is empty, totalPage becomes the current page, so the check
                    // below passes true. For example, with currentPage 1 and a server totalPage of
                    // 3 the view gets false, while with currentPage 3 it gets true.
                    totalPage = if(list.isEmpty()){
                        currentPage
                    } else result.totalPage
                    isSuccess.element = true
                    if(currentPage < totalPage!! && currentPage >= 0){
                        view?.updateGoodsList(false,list)
                    } else view?.updateGoodsList(true,list)
                }
            } catch (e: HttpException) {
                view?.showLoadError(e)
                view?.refresh()
            } catch (e:Throwable){
                view?.showLoadError(e)
            } finally {
                view?.dismissLoadingDialog()
                // A null result or list also leaves isSuccess false, so the counter goes back to
                // the last page that loaded and the view is told that the request failed.
                if(!isSuccess.element){
                    currentPage -= 1
                    view?.onRequestFailed()
                }
                // The flag is cleared whether the request succeeded or not, which lets the next
                // startSearch or loadNextPage go through.
                if(loading) loading = false
            }
        }
    }

    override fun shareGoods(shopItemId: Long) {
        scope.launch {
            // Only a Result2.Success counts as a successful share; on success the view waits 300
            // ms after the dialog closes before onShareSuccess is called.
            when(val result = goodsRepository.observeExists(shopItemId)){
                is Result2.Success -> {
                    view?.showMessage(getString2(R.string.market_share_succeed))
                    view?.dismissLoadingDialog()
                    delay(300L)
                    view?.onShareSuccess()
                }
                else -> {
                    // For a result that is not Result2.Failure, the message part renders as "null".
                    view?.showMessage("${getString2(R.string.market_share_fail)}: ${(result as? Result2.Failure)?.exception?.message}")
                    view?.dismissLoadingDialog()
                }
            }

        }
    }

    override fun setCategoryId(categoryId: Int?) {
        this.categoryId = categoryId
    }

    override fun showGoodsList() {
        view?.displayGoodsList(goodsList)
    }

    /**
     * Works like searchGoods but with an empty keyword, and it does not dismiss the loading dialog
     * in its finally block.
     */
    override fun loadNewData() {
        val isSuccess = Ref.BooleanRef()
        AppLogger.d("get new data")
        searchKeyword = ""
        val pageVO: PageVO<OpenShopVO> = PageVO()
        pageVO.size = 30
        currentPage ++
        pageVO.currentPage = currentPage
        Log.i("PageVO", pageVO.toString())
        scope.launch {
            try {
                val result = shopRepository.getGoodsList(pageVO
                    ,listType
                    ,status
                    ,searchKeyword
                    ,currentUserId
                    ,tabIndex
                    ,categoryId)
                if (result?.list != null) {
                    val list = (result.list as List<OpenShopVO>).toMutableList()
                    list.forEach { shopItem ->
                        shopItem.isAlreadyOwn = goodsRepository.removeById(shopItem.goodsId)
                    }
                    totalPage = if(list.isEmpty()){
                        currentPage
                    } else result.totalPage
                    isSuccess.element = true
                    if(currentPage < totalPage!! && currentPage >= 0){
                        view?.updateGoodsList(false,list)
                    } else view?.updateGoodsList(true,list)
                }
            } catch (e: HttpException) {
                view?.showLoadError(e)
                view?.refresh()
            } catch (e:Throwable){
                view?.showLoadError(e)
            }
            finally {
                // As in searchGoods, a failed or empty response rolls the page counter back and
                // reports the failure to the view.
                if(!isSuccess.element){
                    currentPage -= 1
                    view?.onRequestFailed()
                }
                if(loading) loading = false
            }
        }
    }

    override fun setStatus(status: Int) {
        this.status = status
    }

    override fun offGoods(position: Int?, goodsId: Long) {
        scope.launch {
            // The view is told to remove the item at position only when saveShopItem returns true;
            // otherwise a failure message is shown and the list stays unchanged.
            val success = goodsRepository.saveShopItem(null,goodsId)
            if (success){
                view?.onGoodsOff(position, goodsId)
            }else view?.showMessage(getString2(R.string.market_delete_fail))
        }
    }

    override fun importGoods(goods: OpenShopVO,realPrice:Long) {
        scope.launch {
            view?.showLoadingDialog()
            // The sync with syncOpenShop runs on the IO dispatcher, and the view updates and
            // follow-up network calls run back on Main.
            withContext(Dispatchers.IO) {
                val isSuccess = purchaseRepository.syncOpenShop(goods,realPrice).isSuccess()
                withContext(Dispatchers.Main) {
                    if(isSuccess) {
                        view?.showMessage(getString2(R.string.market_import_succeed))
                        val goodsId = goods.goodsId
                        if (goodsId != null) {
                            // The import call and the like call sit in separate try blocks, so a
                            // failed import still lets the like go out. Only an explicit isLike of
                            // false sends a like, so a null isLike does not.
                            try {
                                shopRepository.importGoods(goodsId)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            try {
                                if(goods.isLike == false){
                                    shopRepository.likeGoods(goodsId)
                                }
                            } catch (e: Exception) {
                                AppLogger.e(e)
                                CrashReporter.getInstance().report(e)
                            }
                        }
                    }
                    // The dialog is dismissed whether the sync succeeded or not.
                    view?.dismissLoadingDialog()
                }
            }
        }
    }

    override fun startSearch(searchStr: String) {
        if(loading){
            return
        }else loading = true
        // The counter is reset so that searchGoods asks for page 1 of the new search.
        currentPage = 0
        searchGoods(searchStr)
    }

    override fun loadNextPage() {
        if(loading){
            return
        }else loading = true
        // Like startSearch, this resets the counter to 0, so the request that follows asks for
        // page 1.
        currentPage = 0
        loadNewData()
    }

    override fun reportGoods(reportDetailVO: ReportDetailVO) {
        scope.launch {
            try {
                // A success message is shown only when submitReport returns without throwing. An
                // HttpException also triggers a view refresh, while other errors are shown through
                // showError as well.
                reportRepository.submitReport(reportDetailVO)
                view?.showMessage(getString2(R.string.market_report_succeed))
            } catch (e: HttpException) {
                view?.showLoadError(e)
                view?.refresh()
            } catch (e:Throwable){
                view?.showLoadError(e)
                view?.showError(e)
            }
        }
    }

    override fun loadTagItems() {
        scope.launch {
            try {
                // A null tag list shows nothing and does not start a retry.
                tagRepository.getTagList(1)?.also { tags ->
                    view?.showTagItems(tags)
                }
            } catch (e: Exception) {
                AppLogger.e(e)
                // 3秒后重试
                MainThreadPoster.mainHandler.postDelayed({
                    loadTagItems()
                },3000L)
            }
        }
    }

    override fun hasSearchKeyword(): Boolean {
        return !searchKeyword.isBlank()
    }

    override fun setCurrentUserId(id: Long) {
        AppLogger.d("setCurrentUserId = $id")
        // An id of -1 leaves the stored user id unchanged, but status is set to 1 in either case.
        if(id != -1L){
            currentUserId = id
        }
        status = 1
    }

    override fun setListType(listType: Int) {
        this.listType = listType
    }

    override fun requestReportType(reportDetailVO: ReportDetailVO) {
        scope.launch {
            try {
                val typeList = reportRepository.getReportTypes()
                // When getReportTypes returns null, nothing is shown and no error is raised.
                typeList?.let {
                    view?.showReportTypes(it,reportDetailVO)
                }
            } catch (e: HttpException) {
                view?.showLoadError(e)
                view?.refresh()
            } catch (e:Throwable){
                view?.showLoadError(e)
                view?.showError(e)
            }
        }
    }
}
