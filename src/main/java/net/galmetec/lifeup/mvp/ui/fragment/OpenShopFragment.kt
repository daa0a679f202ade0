/*
 * Shows a paged list of open shop goods that the presenter loads, and lets the user sort it,
 * filter it, import an item, report an item or take their own item off. displayGoodsList builds a
 * new adapter and header from the first list and wires every listener. After that, each page
 * reaches updateGoodsList and each failure reaches onRequestFailed. The SwipeRefreshLayout's
 * isRefreshing flag is shared state: any step that turns it on makes the next updateGoodsList
 * replace the list instead of appending to it. mRecyclerView and mAdapter are lateinit, so
 * requestShopData, refreshIfAtTop and scrollToTopAndRefresh need displayGoodsList to have run
 * first.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.OpenShopAdapter
import net.galmetec.lifeup.base.MvpFragment
import net.galmetec.lifeup.base.RecyclerViewNoBugLinearLayoutManager
import net.galmetec.lifeup.ui.mvvm.search.SearchActivity
import net.galmetec.lifeup.ui.mvvm.search.SearchViewModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.mvp.ui.activity.NewUserActivity
import net.galmetec.lifeup.ui.mvp.world.CloudFragment
import net.galmetec.lifeup.view.SpacesItemDecoration
import net.galmetec.lifeup.view.task.ShopItemSelectBottomSheetDialog
import net.galmetec.lifeup.datasource.network.vo.OpenShopVO
import net.galmetec.lifeup.datasource.network.vo.ReportDetailVO
import net.galmetec.lifeup.datasource.network.vo.ReportTypeVO
import net.galmetec.lifeup.vo.TagListResponseVO
import unnamed.CrashReporter
import unnamed.DensityUtils
import unnamed.TimeUtils as DateUtils
import unnamed.ImageLoader2
import unnamed.ImageSaver
import unnamed.AppLogger as Logger
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.OpenShopPresenter
import unnamed.OpenShopView
import com.bumptech.glide.request.RequestOptions
import unnamed.ScrollToTopHost
import unnamed.FabHost
import unnamed.AppUtils
import unnamed.ToolbarHost
import unnamed.getInputText
import unnamed.hide
import unnamed.setInputText
import com.google.android.material.textfield.TextInputLayout
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView

/**
 * Lists open shop items with sorting, filtering, reporting and taking one's own items off.
 * openMode 0 expects a CloudFragment parent, 1 shows the items of the user whose id is given (the user page), and 2 shows search
 * results from searchViewModel.
 */
class OpenShopFragment() : MvpFragment<OpenShopView, OpenShopPresenter>(), OpenShopView, ToolbarHost,
    GestureDetector.OnGestureListener, ScrollToTopHost, FabHost {
    /**
     * Shared with the host activity. In mode 2, each new value of its content starts a search.
     */
    private val searchViewModel: SearchViewModel by activityViewModels()
    /**
     * Set only in mode 0 by initParentCloudFragment. In modes 1 and 2 it stays null, so every
     * showFab and hideFab call through it does nothing.
     */
    private var cloudFragment: CloudFragment? = null
    /**
     * Every touch on the list reaches this detector through the listener set in displayGoodsList.
     * Of its callbacks, only onScroll acts.
     */
    private val gestureDetector = GestureDetector(activity, this)// 响应手势
    /**
     * Assigned in displayGoodsList and reassigned each time that method runs.
     */
    lateinit var mRecyclerView: RecyclerView

    /**
     * One lazily inflated header shared by every adapter that displayGoodsList creates, so the
     * sort and filter labels keep their text across rebuilds.
     */
    private val mHeadView: View by lazy { createListItemView() }

    /**
     * Opens a bottom sheet that picks one of the user's shop items, then a confirm dialog. On OK
     * it shows a loading dialog and calls shareGoods with the picked id. When sharing succeeds,
     * onShareSuccess scrolls to the top and reloads.
     */
    private val fabClickListener = View.OnClickListener {
        context?.let {
            ShopItemSelectBottomSheetDialog(
                false, this@OpenShopFragment, this@OpenShopFragment
            ).apply {
                setMode(1)
            }.create(it) { _, id, _ ->
                MaterialDialog(it).apply {
                    title(R.string.dialog_share_goods_title)
                    message(R.string.dialog_share_goods_desc)
                    positiveButton(R.string.btn_ok) {
                        showLoadingDialog()
                        setLoadingMessage(
                            R.string.loading, true
                        )
                        getPresenter()?.shareGoods(id)
                    }
                    negativeButton(R.string.cancel)
                }.show()
            }.show()
        }
    }


    /**
     * Makes sure the "bottom line" empty view is installed only on the first updateGoodsList.
     * After that, any empty view set later stays in place, such as the network-error view that
     * each mode 2 search installs.
     */
    private var emptyViewShown = false
    /**
     * Rebuilt on each displayGoodsList call. The swipe, sort, filter and item actions all work on
     * whichever instance is current.
     */
    lateinit var mAdapter: OpenShopAdapter

    /**
     * The time of the last refresh started by refreshIfAtTop, used to limit how often it
     * refreshes.
     */
    private var lastRefreshTime: Long = 0
    /**
     * Holds the id given to the mode 1 constructor, which displayGoodsList passes to
     * setCurrentUserId. It is 0 in the other modes.
     */
    private var shopItemId: Long = 0

    override fun getLayoutResId(): Int {
        return R.layout.fragment_open_shop
    }

    /**
     * The values set here exist only in this instance. A fragment that the framework recreates
     * through the no-arg constructor starts with openMode 0 and shopItemId 0.
     */
    constructor(shopItemId: Long) : this() {
        this.shopItemId = shopItemId
        // Mode 1 shows one user's items (the user page passes the user id). It skips the toolbar menu and the parent lookup, hides
        // the filter, and back does not return to main.
        openMode = 1
    }

    /**
     * true selects mode 2 (search results). false leaves mode 0.
     */
    constructor(fromActivity: Boolean) : this() {
        if (fromActivity) {
            openMode = 2
        }
    }

    override fun initData() = loadInitialData()

    /**
     * The parent lookup runs first, so cloudFragment is set before the list and the fab callbacks
     * use it. If getPresenter() returns null, both requests are skipped, but the swipe colours and
     * listener are still set.
     */
    override fun loadInitialData() {
        initParentCloudFragment()
        getPresenter()?.showGoodsList()
        getPresenter()?.loadTagItems()
        initSwipeRefresh()
    }

    /**
     * Reloads only when three things hold: the presenter reports it is not loading, the list is at
     * its top, and more than DateUtils.duration(2) has passed since the last reload started here.
     * The fab is shown in every case.
     */
    override fun refreshIfAtTop() {
        if (getPresenter()?.isLoading() == false) {
            if (isScrolledToTop(mRecyclerView)) {
                if (DateUtils.currentTime() - lastRefreshTime > DateUtils.duration(2)) {
                    // The time is stamped before the request, so a second call inside the interval
                    // is dropped even if the first request is still running.
                    lastRefreshTime = DateUtils.currentTime()
                    requestShopData()
                }
            }
        }

        cloudFragment?.showFab()
    }

    /**
     * Mode selector: 0 by default, 1 from the id constructor, 2 from fromActivity = true. It is
     * read by setupToolbar, initParentCloudFragment, displayGoodsList and onBackToMain.
     */
    private var openMode = 0

    /**
     * Modes 1 and 2 leave the toolbar as the host set it. Mode 0 clears the menu first, so calling
     * this again does not stack duplicate items.
     */
    override fun setupToolbar(toolbar: androidx.appcompat.widget.Toolbar) {

        if (openMode == 1 || openMode == 2) return
        Logger.log("enter openshop setuptoolbar")
        // 清除之前的 Toolbar 菜单项
        toolbar.menu?.clear()

        // 重新加载 openshop_menu.xml 中的菜单项
        toolbar.inflateMenu(R.menu.openshop_menu)

        // 重新配置搜索视图
        // 从 menu 中获取搜索视图
        val mSearchMenuItem = toolbar.menu?.findItem(R.id.menu_search)
        // The cast needs menu_search to declare a SearchView action view. Otherwise it throws
        // ClassCastException.
        val mSearchView = MenuItemCompat.getActionView(mSearchMenuItem) as SearchView
        Logger.log("search view ")
        // 设置搜索监听器
        mSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // A submitted query opens SearchActivity with the text under the "searchContent"
            // extra. Returning false lets the SearchView also do its default submit handling.
            override fun onQueryTextSubmit(p0: String): Boolean {
                val intent = Intent(activity, SearchActivity::class.java)
                intent.putExtra("searchContent", p0)
                startActivity(intent)
                return false
            }

            // Typing alone does nothing. Only submitting a query leads to a search.
            override fun onQueryTextChange(p0: String): Boolean {
                return false
            }
        })
        mSearchView.setOnCloseListener(CloseSearchListener)
        // 更改搜索视图中字眼的颜色
        val editText = mSearchView.findViewById(androidx.appcompat.R.id.search_src_text) as EditText
        // Reaches the SearchView's inner text field through the AppCompat id, so that only the
        // hint colour changes.
        editText.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.white_bg))
    }

    override fun createPresenter(): OpenShopPresenter = OpenShopPresenter()

    @SuppressLint("InflateParams")
    private fun createPlaceholderView(): View {
        // Used as the adapter's empty view while the first page loads. updateGoodsList replaces it
        // once the first page arrives.
        return layoutInflater.inflate(R.layout.list_view_placeholder, null)
    }

    private fun createListItemView(): View {
        // Inflated with the RecyclerView as parent and attachToRoot false. The header gets
        // RecyclerView layout params but is not added; the adapter adds it as its header.
        return LayoutInflater.from(rootView.findViewById<RecyclerView>(R.id.rv).context)
            .inflate(
                R.layout.header_open_shop_list,
                rootView.findViewById(R.id.rv),
                false
            )
    }

    /**
     * Maps report type ids 1 to 6 to local strings. Any other id, including null, gives "", which
     * callers treat as "no label".
     */
    private fun getReportTypeName(id: Long?): String {
        val re = when (id) {
            1L -> getString(R.string.report_type_1)
            2L -> getString(R.string.report_type_2)
            3L -> getString(R.string.report_type_3)
            4L -> getString(R.string.report_type_4)
            5L -> getString(R.string.report_type_5)
            6L -> getString(R.string.report_type_6)
            else -> "";
        }
        return re
    }

    @SuppressLint("InflateParams")
    private fun createNoDataView(): View {
        // Shares its layout with createNetworkErrorView. Only the text differs: the "bottom line"
        // text here, the network error text there.
        val empty =
            layoutInflater.inflate(R.layout.placeholder_no_more_content, null)
        val textView = empty.findViewById<TextView>(R.id.textView11)
        textView.text = getString(R.string.bottom_line)
        return empty
    }

    @SuppressLint("InflateParams")
    private fun createNetworkErrorView(): View {
        val errorView =
            layoutInflater.inflate(R.layout.placeholder_no_more_content, null)
        val noMoreTextView = errorView.findViewById<TextView>(R.id.textView11)
        noMoreTextView.text = getString(R.string.network_error)
        return errorView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun displayGoodsList(list: List<OpenShopVO>) {
        mRecyclerView = rootView.findViewById(R.id.rv)
        mAdapter = OpenShopAdapter(R.layout.shop_item, list).apply {
            mRecyclerView.layoutManager = RecyclerViewNoBugLinearLayoutManager(context)
            mRecyclerView.adapter = this
            mRecyclerView.addItemDecoration(
                SpacesItemDecoration(
                    DensityUtils.dpToPx(1F)
                )
            )
            // Returns whatever the detector returns. This fragment's callbacks all return false,
            // so touches are not consumed and the list still scrolls by itself.
            mRecyclerView.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
            }
            setEmptyView(createPlaceholderView())
            (mHeadView.parent as? ViewGroup)?.removeView(mHeadView)
            // The shared header is detached from its previous parent first, because a view that
            // still has a parent cannot be added to another.
            setHeaderView(mHeadView)

            // With isRefreshing now true, the next updateGoodsList clears the list passed in above
            // before adding its page.
            if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null)
                if (!rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                    true


            if (openMode == 1) {
                val conditionSpinner = mHeadView.findViewById<TextView>(R.id.tv_filter_condition)
                conditionSpinner.hide()
                // Mode 1 lists the items of that user, and the filter button is hidden.
                getPresenter()?.setCurrentUserId(shopItemId)
            }

            // Only non-blank text starts a search. The observer follows this fragment's lifecycle.
            // Each search replaces both the pull-to-refresh listener and the load-more listener,
            // so both reuse the query s from the latest search.
            if (openMode == 2) {
                searchViewModel.content.observe(this@OpenShopFragment) { s ->
                    if (s == null || s.isBlank()) return@observe
                    // Each search sets the network-error text as the empty view. After the first
                    // page, emptyViewShown keeps updateGoodsList from replacing it.
                    setEmptyView(createNetworkErrorView())

                    if (rootView.findViewById<SwipeRefreshLayout>(
                            R.id.swipe_refresh_layout
                        ) != null
                    )
                        if (!rootView.findViewById<SwipeRefreshLayout>(
                                R.id.swipe_refresh_layout
                            ).isRefreshing
                        )
                            rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                                true
                    if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
                        // This replaces whichever refresh listener was set before, so pulling down
                        // repeats startSearch with the same query instead of calling
                        // requestShopData.
                        rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                            .setOnRefreshListener {
                                getPresenter()?.startSearch(s)
                            }
                    }
                    getPresenter()?.startSearch(s)
                    setOnLoadMoreListener(

                        BaseQuickAdapter.RequestLoadMoreListener {
                            // Pulling to refresh is switched off while the next page loads.
                            // updateGoodsList and onRequestFailed switch it back on, so a refresh
                            // and a load-more never overlap.
                            getPresenter()?.searchGoods(s)
                            rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled =
                                false
                        }, mRecyclerView
                    )
                }
            } else {

                // Modes 0 and 1 request the first page at once. Later pages come through
                // loadNewData when the list nears its end.
                getPresenter()?.loadNextPage()
                setOnLoadMoreListener(
                    BaseQuickAdapter.RequestLoadMoreListener {
                        getPresenter()?.loadNewData()
                        rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled =
                            false
                    }, mRecyclerView
                )
            }

            openLoadAnimation(3)
            // The adapter's load animation runs only the first time each row appears, not every
            // time it scrolls back into view.
            isFirstOnly(true)

            // Dispatches by child view id. The type check skips positions that have no OpenShopVO.
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                if (item is OpenShopVO) {
                    when (view.id) {
                        R.id.btn_add -> showItemDetailDialog(position, item)
                        // A null image becomes "" before the preview opens.
                        R.id.iv_avatar -> AppUtils.openImagePreview(requireContext(), item.goodsImg ?: "")
                        R.id.btn_more -> showItemMenu(position, item, view)
                    }
                }
            }
        }


        // Sort popup. "Default" sets listType 0. The ascending and descending submenus set
        // listType 1 or 2 and tabIndex to 7, 30, 90 or 0 days, where 0 is the "all time" entry.
        // For example, Descending › last month sets listType 2 and tabIndex 30, then reloads.
        // "Default" leaves tabIndex as it was.
        mHeadView.findViewById<TextView>(R.id.tv_sort_method)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    val popupMenu = PopupMenu(this@OpenShopFragment.context, v)
                    popupMenu.menu.add(getString(R.string.sort_by_default)).setOnMenuItemClickListener {
                        mHeadView.findViewById<TextView>(R.id.tv_sort_method)?.setText(
                            R.string.sort_by_default
                        )
                        getPresenter()?.setListType(0)
                        requestShopData()
                        true
                    }
                    // Both helpers update the header label, set the presenter's sort, and reload
                    // through requestShopData. Returning true marks the menu click as handled.
                    fun ascending(days: Int): Boolean {
                        mHeadView.findViewById<TextView>(R.id.tv_sort_method)?.setText(
                            R.string.sort_asc
                        )
                        getPresenter()?.setListType(1)
                        getPresenter()?.setTabIndex(
                            days
                        )
                        requestShopData()

                        return true
                    }

                    fun descending(days: Int): Boolean {
                        mHeadView.findViewById<TextView>(R.id.tv_sort_method)?.setText(
                            R.string.sort_desc
                        )
                        getPresenter()?.setListType(2)
                        getPresenter()?.setTabIndex(
                            days
                        )
                        requestShopData()
                        return true
                    }

                    val asceSubMenu = popupMenu.menu.addSubMenu(getString(R.string.sort_asc))
                    asceSubMenu.add(getString(R.string.week_last)).setOnMenuItemClickListener {
                        ascending(7)
                    }
                    asceSubMenu.add(getString(R.string.month_last)).setOnMenuItemClickListener {
                        ascending(30)
                    }
                    asceSubMenu.add(getString(R.string.quarter_last)).setOnMenuItemClickListener {
                        ascending(90)
                    }
                    asceSubMenu.add(getString(R.string.statistics_time_all_time)).setOnMenuItemClickListener {
                        ascending(0)
                    }
                    val deceSubMenu = popupMenu.menu.addSubMenu(getString(R.string.sort_desc))
                    deceSubMenu.add(getString(R.string.week_last)).setOnMenuItemClickListener {
                        descending(7)
                    }
                    deceSubMenu.add(getString(R.string.month_last)).setOnMenuItemClickListener {
                        descending(30)
                    }
                    deceSubMenu.add(getString(R.string.quarter_last)).setOnMenuItemClickListener {
                        descending(90)
                    }
                    deceSubMenu.add(getString(R.string.statistics_time_all_time)).setOnMenuItemClickListener {
                        descending(0)
                    }

                    popupMenu.show()
                }
            })
        // Filter popup. "Available" sets status 0 and "mine" sets status 1, and each tag sets its
        // categoryId; every choice reloads. Tags come from tagItems, so before showTagItems runs
        // the popup has only the two status entries.
        mHeadView.findViewById<TextView>(R.id.tv_filter_condition)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val conditionMenu = PopupMenu(this@OpenShopFragment.context, v)
                    conditionMenu.menu.add(getString(R.string.filter_available))
                        .setOnMenuItemClickListener {
                            getPresenter()?.setStatus(0)
                            requestShopData()
                            true
                        }
                    conditionMenu.menu.add(getString(R.string.filter_mine))
                        .setOnMenuItemClickListener {
                            getPresenter()?.setStatus(1)
                            requestShopData()
                            true
                        }
                    // The server's goods tags filter the list by tag.
                    tagItems.forEach { tag ->
                        conditionMenu.menu.add(tag.tagName).setOnMenuItemClickListener {
                            getPresenter()?.setCategoryId(tag.tagId)
                            requestShopData()
                            true
                        }
                    }
                    conditionMenu.show()
                }
            })

    }

    /**
     * Chinese uses typeName and English uses typeNameEng, each falling back to the local string
     * for the id. Any other language prefers the local string, then typeNameEng, then "". For
     * example, with another language and id 9, there is no local string, so typeNameEng is used.
     * If that is null too, the label is "" and the type is left out of the report dialog.
     */
    private fun getReportTypeLabel(reportType: ReportTypeVO): String {
        return if (AppUtils.getCurrentLanguage() == "zh") {
            reportType.typeName ?: getReportTypeName(reportType.reportTypeId)
        } else if (AppUtils.getCurrentLanguage() == "en") {
            reportType.typeNameEng ?: getReportTypeName(reportType.reportTypeId)
        } else {
            var result = getReportTypeName(reportType.reportTypeId)
            if (result.isNotEmpty()) result else reportType.typeNameEng ?: ""
        }
    }

    /**
     * A page that arrives while the spinner runs replaces the list. For example, after a
     * pull-to-refresh, data is cleared and then the new page is added. A load-more page arrives
     * with the spinner off and is appended. lastPage ends load-more; otherwise the adapter can ask
     * for the next page.
     */
    override fun updateGoodsList(
        lastPage: Boolean,
        data: MutableList<OpenShopVO>
    ) {
        if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
            if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
                rootView.findViewById<SwipeRefreshLayout>(
                    R.id.swipe_refresh_layout
                ).isRefreshing = false
                mAdapter.data.clear()
            }
            rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled = true
        }
        mAdapter.addData(data)
        // Re-enables load-more, which requestShopData and the refresh listener switched off.
        mAdapter.setEnableLoadMore(true)
        if (!emptyViewShown) {
            emptyViewShown = true
            mAdapter.emptyView = createNoDataView()
        }
        if (!lastPage) {
            mAdapter.loadMoreComplete()
            mAdapter.setEnableLoadMore(true)
        } else {
            mAdapter.loadMoreEnd()
        }
        // Posted, so the full rebind runs in a later message on the list's thread rather than
        // inside this call.
        mRecyclerView.post {
            mAdapter.notifyDataSetChanged()
        }

    }


    /**
     * Stops the spinner and re-enables pulling, just as a successful page does. The error message
     * appears only while the fragment is visible to the user.
     */
    override fun onRequestFailed() {
        if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
            if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
                rootView.findViewById<SwipeRefreshLayout>(
                    R.id.swipe_refresh_layout
                ).isRefreshing = false
            }
            rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled = true
        }
        if (isVisibleToUser()) {
            showMessage(
                getString(R.string.network_connect_error)
            )
        }
    }

    /**
     * Mode 0 only. If the parent is not a CloudFragment, the cast throws. The exception is printed
     * and cloudFragment stays null, so the fab calls do nothing.
     */
    private fun initParentCloudFragment() {
        if (openMode == 1 || openMode == 2) return
        try {
            cloudFragment = parentFragment as CloudFragment;
        } catch (e: Exception) {
            e.printStackTrace();
        }

    }

    /**
     * External refresh requests take the same path as the sort and filter changes.
     */
    override fun refresh() {
        requestShopData()
    }

    /**
     * Spinner colours come from the theme. A pull reloads and switches load-more off, so a pending
     * load-more page is not requested during the reload.
     */
    private fun initSwipeRefresh() {

        rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).apply {
            getThemeColor(this@OpenShopFragment).let {
                setColorSchemeColors(
                    it
                )

            }
            setOnRefreshListener {
                requestShopData()
                mAdapter.setEnableLoadMore(false)
            }

        }
    }

    /**
     * True only when the first visible position is 0 and the first child's y is at most 10 px. For
     * example, position 0 at y 4 gives true, while y 40 or a first visible position of 3 gives
     * false. A missing layout manager or any exception gives false.
     */
    private fun isScrolledToTop(recyclerView: RecyclerView?): Boolean {
        return try {
            if (recyclerView?.layoutManager is LinearLayoutManager) {
                val firstVisiblePosition =
                    (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                val toPaddingView = recyclerView.getChildAt(0)
                val top = toPaddingView?.y
                (top != null) && top <= 10F && firstVisiblePosition == 0
            } else false
        } catch (e: Exception) {
            false
        }
    }


    /**
     * Forwards the error to MainActivity when that is the host. With any other host nothing
     * happens. The trailing let turns the result into Unit.
     */
    override fun showLoadError(throwable: Throwable) = (activity as? MainActivity)?.handleError(throwable).let { }


    /**
     * Turns the spinner on, which makes the next updateGoodsList replace the list. It also
     * switches load-more off and asks the presenter for a page. The sort, filter, refresh and
     * take-off paths all reload through here.
     */
    private fun requestShopData() {

        if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null)
            if (!rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
                rootView.findViewById<SwipeRefreshLayout>(
                    R.id.swipe_refresh_layout
                ).isRefreshing = true
            }
        mAdapter.setEnableLoadMore(false)
        getPresenter()?.loadNextPage()
    }

    /**
     * Reporting one's own item only shows a message. An item without a userId is not reported at
     * all. Otherwise the report carries the owner, the goods id and the "market_goods" kind. The
     * dialog opens from showReportTypes, which receives a type list together with a
     * ReportDetailVO.
     */
    private fun reportShopItem(selectedItem: OpenShopVO) {
        if (selectedItem.isMine == true) {
            showMessage(
                getString(R.string.error_msg_report_self)
            )
            return
        }
        val reportDetailVO = ReportDetailVO()
        val userId = selectedItem.userId
        if (userId != null) {
            reportDetailVO.criminalUserId = userId
            reportDetailVO.itemId = selectedItem.goodsId
            reportDetailVO.reportItem = "market_goods"

            getPresenter()?.requestReportType(reportDetailVO)
        }


    }


    /**
     * Shows the item with an editable price that starts at goodsPrice. An item with no image gets
     * the default item icon as both placeholder and error image; an item with an image gets the
     * picture icons. On OK, the price text is read with toLongOrNull, so "12" sends 12, while ""
     * or "12a" sends 0.
     */
    private fun showItemDetailDialog(position: Int, openShopVO: OpenShopVO) {
        context?.let {
            MaterialDialog(it).apply {
                customView(R.layout.open_shop_item_detail_dialog)
                val customView = this.getCustomView()
                val defaultItemIconId: Int
                val errorIconId: Int
                if (openShopVO.goodsImg == null || openShopVO.goodsImg!!.isBlank()) {
                    defaultItemIconId = R.drawable.icon_default_item
                    errorIconId = R.drawable.icon_default_item
                } else {
                    defaultItemIconId = R.drawable.icon_default_picture
                    errorIconId = R.drawable.icon_default_picture_alt
                }
                ImageLoader2.Companion().loadWithOptions(
                    customView.context,
                    openShopVO.goodsImg,
                    customView.findViewById(R.id.iv_item),
                    RequestOptions.placeholderOf(defaultItemIconId)
                        .error(errorIconId)
                )

                customView.findViewById<TextView>(R.id.tv_item_name).text = openShopVO.goodsName
                customView.findViewById<TextView>(R.id.tv_item_desc).text = openShopVO.goodsDesc
                customView.findViewById<TextInputLayout>(R.id.til_price).setInputText(
                    openShopVO.goodsPrice.toString()
                )
                customView.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
                    dismiss()
                }
                customView.findViewById<Button>(R.id.btn_ok).setOnClickListener {
                    getPresenter()?.importGoods(
                        openShopVO,
                        customView.findViewById<TextInputLayout>(R.id.til_price).getInputText().toLongOrNull() ?: 0
                    )
                    // Set locally right after importGoods is called, so the row redraws as owned
                    // without waiting for a reply.
                    openShopVO.isAlreadyOwn = true
                    mAdapter.refreshNotifyItemChanged(position)

                    dismiss()
                }
            }.show()

        }
    }

    override fun showReportTypes(
        reportTypeList: ArrayList<ReportTypeVO>,
        reportDetailVO: ReportDetailVO
    ) {
        showReportTypeDialog(reportTypeList, reportDetailVO);

    }

    /**
     * Jumps to the top first, then reloads 200 ms later on the looper of the calling thread.
     */
    override fun scrollToTopAndRefresh() {
        mRecyclerView.scrollToPosition(0)
        Handler().postDelayed({
            requestShopData();
        }, 200)
    }

    /**
     * The row menu depends on the item. Own items hide "creator" and "report"; other users' items
     * hide "take off". Items without an image also hide "view" and "save" for the image.
     */
    private fun showItemMenu(
        position: Int,
        selectedItem: OpenShopVO,
        v: View
    ) {
        context?.let {

            androidx.appcompat.widget.PopupMenu(it, v).apply {
                menuInflater.inflate(R.menu.my_item_menu, menu)
                if (selectedItem.isMine == true) {
                    menu.findItem(R.id.creator_item).isVisible = false
                    menu.findItem(R.id.report_item).isVisible = false
                } else {
                    menu.findItem(R.id.off_item).isVisible = false
                }
                if (selectedItem.goodsImg == null || selectedItem.goodsImg!!.isBlank()) {
                    menu.findItem(R.id.icon_view_item).isVisible = false
                    menu.findItem(R.id.icon_add_item).isVisible = false
                }

                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.report_item -> {
                            reportShopItem(selectedItem)
                        }

                        // Runs only for the user's own items that have a goodsId. The position is
                        // passed on so that onGoodsOff can remove just that row.
                        R.id.off_item -> {
                            if (selectedItem.isMine == true) {
                                selectedItem.goodsId?.let { it1 ->
                                    getPresenter()?.offGoods(
                                        position,
                                        it1
                                    )
                                }
                            }
                        }

                        // Saves the image at the goodsImg URL only when that URL is not blank.
                        R.id.icon_add_item -> ImageSaver.let {
                            if (!(selectedItem.goodsImg == null || selectedItem.goodsImg!!.isBlank())) it.saveImage(
                                selectedItem.goodsImg!!
                            )
                        }

                        R.id.icon_view_item -> AppUtils.openImagePreview(requireContext(), selectedItem.goodsImg ?: "")

                        // Opens the creator's page with the item's userId as the "userId" extra.
                        R.id.creator_item -> {
                            val intent = Intent(activity, NewUserActivity::class.java)
                            intent.putExtra("userId", selectedItem.userId)
                            startActivity(intent)
                        }
                    }
                    true
                }
                show()
            }
        }
    }


    /**
     * typeNames and shownTypes are filled together and only for non-empty labels, so they stay
     * index-aligned. For example, types with ids 1, 2 and 5, where only id 2 has no label, give
     * two names and shownTypes [1, 5]. Picking index 1 then sets reportTypeId to 5.
     */
    private fun showReportTypeDialog(
        reportTypeList: ArrayList<ReportTypeVO>,
        pReportDetailVO: ReportDetailVO
    ) {
        var typeNames = emptyArray<String>();
        val shownTypes = ArrayList<ReportTypeVO>()
        for (i in reportTypeList) {
            val typeName = getReportTypeLabel(i);
            if (typeName.isNotEmpty()) {
                typeNames = typeNames.plus(typeName);
                shownTypes.add(i)
            }
        }
        // This matches the preselected index 0 in the dialog below, so confirming without touching
        // the list reports the first shown type.
        pReportDetailVO.reportTypeId = 1;
        // If no type has a label, the id stays 1 and the dialog lists no choices.
        shownTypes.firstOrNull()?.reportTypeId?.let { pReportDetailVO.reportTypeId = it }
        // set reportTypeId according to the current selected report Type.
        context?.let {
            // Index i is sent as the id of the type shown at that position.
            val dialog: AlertDialog = AlertDialog.Builder(it).setTitle(
                getString(R.string.team_dialog_report_title)
            ).setSingleChoiceItems(typeNames, 0) { _, i ->
                shownTypes[i].reportTypeId?.let { id -> pReportDetailVO.reportTypeId = id }
            }.setPositiveButton(
                getString(R.string.btn_ok)
            ) { _, _ ->
                getPresenter()?.reportGoods(pReportDetailVO)
            }.create()
            // Only the positive button sends the report. Dismissing the dialog sends nothing.
            dialog.show()
        }
    }


    /**
     * Removes the row only when the item at that position still has the goods id that was taken
     * off. If the list changed in the meantime, or the position is null, the whole list reloads
     * instead.
     */
    override fun onGoodsOff(position: Int?, openShopItemId: Long) {
        showMessage(
            getString(R.string.off_item_succeed)
        )
        position?.let {
            if (mAdapter.getItem(
                    it
                )?.goodsId == openShopItemId
            ) {
                try {
                    // If removing the row fails, the error is logged and recorded but the list is
                    // not reloaded.
                    mAdapter.remove(it)
                } catch (e: Exception) {
                    Logger.logException(e)
                    CrashReporter.getInstance().recordException(e)
                }
            } else {
                requestShopData()
            }
        } ?: run {
            requestShopData()
        }
    }

    /**
     * Empty until showTagItems delivers the tags. The filter popup reads this value each time it
     * opens.
     */
    private var tagItems: List<TagListResponseVO.TagItem> = emptyList()

    override fun showTagItems(tags: List<TagListResponseVO.TagItem>) {
        tagItems = tags
    }

    /** The item just shared is at the top of the refreshed list. */
    override fun onShareSuccess() = scrollToTopAndRefresh()

    /**
     * Binds the shared listener to whichever fab the host provides.
     */
    override fun bindFab(fab: View) {
        fab.setOnClickListener(fabClickListener)
    }


    override fun onDown(e: MotionEvent?): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent?) {
        return
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // distanceY is positive when the finger moves up, which scrolls the list down. Above 10 px
        // the fab hides; below -5 px it shows. For example, 12 hides it, -8 shows it, and -3
        // leaves it as it is.
        if (distanceY > 10) {
            cloudFragment?.hideFab()
        } else if (distanceY < -5) {
            cloudFragment?.showFab()
        }
        return false
    }

    override fun onLongPress(e: MotionEvent?) {
        return
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    /**
     * Mode 1 ignores back here. The other modes ask MainActivity, when it is the host, to return
     * to main.
     */
    override fun onBackToMain() {
        if (openMode == 1) return
        (activity as? MainActivity)?.returnToMain()
    }

    /**
     * Returning false lets the SearchView do its default close handling: it clears the text and
     * collapses.
     */
    private object CloseSearchListener : SearchView.OnCloseListener {
        override fun onClose(): Boolean {
            return false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
