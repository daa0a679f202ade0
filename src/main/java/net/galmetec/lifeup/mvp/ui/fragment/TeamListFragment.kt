/*
 * Shows a paged list of teams in a RecyclerView under a swipe-to-refresh layout, either as a
 * browse list or, when built with searchMode true, as a list driven by text from an
 * activity-scoped SearchViewModel. The presenter is started on first visibility and calls back
 * showTeamList to build the adapter, then appendTeams for each page or onLoadFailed on failure.
 * Pull-to-refresh, the header's sort and filter popups and scrollToTopAndRefresh all go through
 * startRefreshing, which turns the spinner on so the next appendTeams replaces the rows instead of
 * adding to them. In browse mode it also installs a toolbar search box that opens SearchActivity,
 * and hides or shows the parent CloudFragment's FAB from vertical scroll gestures.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.fragment_team_list.view.*
import net.galmetec.lifeup.R
import net.galmetec.lifeup.activities.AddTeamActivity
import net.galmetec.lifeup.adapters.TeamListAdapter
import net.galmetec.lifeup.base.MvpFragment
import net.galmetec.lifeup.base.RecyclerViewNoBugLinearLayoutManager
import net.galmetec.lifeup.mvp.mvvm.search.SearchActivity
import net.galmetec.lifeup.mvp.mvvm.search.SearchViewModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvp.world.CloudFragment
import net.galmetec.lifeup.mvp.ui.activity.TeamActivity
import net.galmetec.lifeup.vo.TeamListVO
import unnamed.CrashReporter
import unnamed.TimeUtils as DateUtils
import unnamed.FabBinder
import unnamed.AppLogger as Logger
import unnamed.ScrollToTopTarget
import unnamed.TeamListPresenter
import unnamed.TeamListPresenterImpl
import unnamed.TeamListView
import unnamed.VisibleRefreshable

class TeamListFragment : MvpFragment<TeamListView, TeamListPresenter>(), TeamListView,
    VisibleRefreshable,
    GestureDetector.OnGestureListener,
    ScrollToTopTarget,
    FabBinder {

    /**
     * Set only by bindCloudFragment in browse mode when the parent is a CloudFragment; in search
     * mode it stays null, so every showFab and hideFab call is skipped.
     */
    private var cloudFragment: CloudFragment? = null

    /**
     * Both lateinit fields are first assigned in showTeamList; onVisibleRefresh, startRefreshing,
     * appendTeams and onLoadFailed read them, so they must not run before the presenter has called
     * showTeamList.
     */
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: TeamListAdapter

    /**
     * Inflated on first access against rootView.rv with attachToRoot false, so the adapter, not
     * the inflater, places it; every later access returns the same View.
     */
    private val headerView by lazy {
        inflateListView()
    }
    private val searchViewModel by activityViewModels<SearchViewModel>()
    /**
     * Time of the last refresh started by onVisibleRefresh, used to throttle repeated refreshes
     * when the fragment becomes visible again.
     */
    private var lastRefreshTime: Long = 0
    /**
     * The mode checks treat 1 and 2 alike as non-browse modes; only mode 2 switches showTeamList
     * to search-driven loading.
     */
    private var listMode: Int = 0  //0 normal, 2 search
    private val fabClickListener = View.OnClickListener {
        val intent = Intent(context, AddTeamActivity::class.java)
        startActivity(intent)
    }

    constructor() : super()
    /**
     * Passing false leaves listMode at 0, the same as the no-argument constructor.
     */
    constructor(searchMode: Boolean) : super() {
        if (searchMode) {
            this.listMode = 2
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_team_list

    override fun createPresenter(): TeamListPresenter = TeamListPresenterImpl()
    /**
     * Binds the parent fragment before the presenter starts, so FAB calls made during the first
     * load already reach it.
     */
    override fun onFirstVisible() {
        this.bindCloudFragment()
        presenter?.start()
        setupSwipeRefresh()
    }

    override fun onVisibleRefresh() {
        if (presenter?.isLoading() == false) {
            // Refreshes only when the list is at its top and more than
            // DateUtils.secondsToMillis(2) has passed since lastRefreshTime; with lastRefreshTime
            // 10000 and now 11500, the difference 1500 is too small and the call is skipped.
            if (mRecyclerView.isCanPullDown() && DateUtils.now() - lastRefreshTime > DateUtils.secondsToMillis(2)) {
                lastRefreshTime = DateUtils.now()
                this.startRefreshing()
            }
        }
        // The FAB is shown again on every return to view, even when the refresh was skipped.
        cloudFragment?.showFab()
    }

    override fun setupToolbarMenu(toolbar: Toolbar) {
        // Non-browse modes keep the toolbar menu untouched.
        if(listMode == 1 || listMode == 2){
            return
        }
        toolbar.menu?.clear()
        toolbar.inflateMenu(R.menu.menu_cloud_searchbar)

        val searchView = MenuItemCompat.getActionView(toolbar.menu?.findItem(R.id.menu_search)) as SearchView
        searchView.apply {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting opens SearchActivity with the query under "searchContent"; returning
                // false leaves the SearchView's own submit handling in place.
                override fun onQueryTextSubmit(query: String): Boolean {
                    val intent = Intent(this@TeamListFragment.activity, SearchActivity::class.java)
                    intent.putExtra("searchContent", query)
                    this@TeamListFragment.startActivity(intent)
                    return false
                }

                override fun onQueryTextChange(query: String): Boolean {
                    return false
                }

            })
            setOnCloseListener {
                false
            }
            // Recolours the hint of the SearchView's internal text field, found by its appcompat
            // id.
            this.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
                .setHintTextColor(ContextCompat.getColor(getFragmentContext(),R.color.toolbar_menu_text))
        }

    }

    /**
     * Inflated with a null parent, so the root's layout params from the XML are not applied.
     */
    private fun createEmptyView(): View {
        return layoutInflater.inflate(R.layout.default_list_view_placeholder, null)
    }

    private fun inflateListView(): View {
        val vgListView = rootView.rv
        val context = vgListView.context
        return LayoutInflater.from(context).inflate(
            R.layout.header_team_list,
            rootView.rv,
            false
        )
    }

    private fun createEmptyTextView(): View {
        val emptyTextView =
            layoutInflater.inflate(R.layout.default_text_empty_view, null)
        // Replaces the placeholder text with the empty-search-result message used in search mode.
        emptyTextView.findViewById<TextView>(R.id.textView11).text =
            getString(R.string.empty_search_result)
        return emptyTextView
    }

    private fun bindCloudFragment() {
        if(listMode == 1 || listMode == 2){
            return
        }
        try {
            // If the parent is missing or not a CloudFragment the cast throws, the exception is
            // printed, and cloudFragment keeps its previous value.
            cloudFragment = parentFragment as CloudFragment
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupSwipeRefresh() {
        rootView.swipe_refresh_layout.setColorSchemeColors(getRefreshColors(this))
        rootView.swipe_refresh_layout.setOnRefreshListener {
            startRefreshing()
            // Blocks load-more while a pull refresh runs; startRefreshing does the same, so both
            // paths end with load-more off.
            mAdapter.setEnableLoadMore(false)
        }
    }

    /**
     * True only when the layout manager is a LinearLayoutManager, the first visible position is 0
     * and the first child's y is at most 10; a first child at y 4 gives true, at y 12 false, and
     * any exception gives false.
     */
    private fun RecyclerView.isCanPullDown(): Boolean {
        try {
            val lm = layoutManager
            if (lm is LinearLayoutManager) {
                val firstVisible = lm.findFirstVisibleItemPosition()
                val firstItemPos = getChildAt(0)
                return !(firstItemPos == null || firstItemPos!!.getY() > 10.0f || firstVisible != 0)
            }
        } catch (e: Exception) {
        }
        return false
    }

    private fun startRefreshing() {
        // Turning the spinner on is what tells appendTeams to clear the old rows when the next
        // page arrives.
        if (rootView.swipe_refresh_layout != null && !rootView.swipe_refresh_layout.isRefreshing) {
            rootView.swipe_refresh_layout.isRefreshing = true
        }
        mAdapter.setEnableLoadMore(false)
        presenter?.refresh()
    }

    /**
     * Builds a new adapter and layout manager on each call, then binds paging to either the search
     * text or the presenter's page loading.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun showTeamList(list: MutableList<TeamListVO>) {
        this.mRecyclerView = rootView.rv
        this.mAdapter = TeamListAdapter(R.layout.item_team_list, list)
        this.mRecyclerView.layoutManager = RecyclerViewNoBugLinearLayoutManager(context)
        this.mRecyclerView.adapter = mAdapter
        // Forwards every touch to gestureDetector so onScroll can toggle the FAB; the gesture
        // callbacks all return false.
        mRecyclerView.setOnTouchListener(View.OnTouchListener { v, event ->
            gestureDetector.onTouchEvent(
                event
            )
        })

        this.mAdapter.setEmptyView(this.createEmptyView())
        try {
            // A failure to attach the header is logged and reported, and the list is still shown
            // without it.
            this.mAdapter.setHeaderView(headerView)
        } catch (e: Exception) {
            Logger.logError(e)
            CrashReporter.get().report(e)
        }



        // The spinner is set before the first load so its result replaces the adapter's initial
        // list.
        if (rootView.swipe_refresh_layout != null && !rootView.swipe_refresh_layout.isRefreshing) {
            rootView.swipe_refresh_layout.isRefreshing = true
        }

        if(listMode == 2) {
            // Each non-blank text turns the spinner on, rebinds pull-to-refresh and load-more to
            // that text, swaps in the no-result empty view and runs searchRefresh; null or blank
            // text is ignored.
            searchViewModel.getContent().observe(this, Observer {
                Logger.logDebug("team list search = $it")
                if (it == null || it.isBlank()) {
                    return@Observer
                }

                if (rootView.swipe_refresh_layout != null && !rootView.swipe_refresh_layout.isRefreshing) {
                    rootView.swipe_refresh_layout.isRefreshing = true
                }
                rootView.swipe_refresh_layout?.setOnRefreshListener { presenter?.searchRefresh(it) }
                mAdapter.setEmptyView(createEmptyTextView())
                presenter?.searchRefresh(it)
                mAdapter.setOnLoadMoreListener(
                    {
                        presenter?.searchLoadMore(it)
                        // Pull-to-refresh stays disabled while a page is loading; appendTeams and
                        // onLoadFailed turn it back on.
                        rootView.swipe_refresh_layout.isEnabled = false
                    }, mRecyclerView
                )
            })
        } else {
            // Browse mode requests the first page at once and uses the same loadPage call for each
            // further page.
            presenter?.loadPage()
            mAdapter.setOnLoadMoreListener(
                {
                    presenter?.loadPage()
                    rootView.swipe_refresh_layout.isEnabled = false
                }, mRecyclerView
            )
        }
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)
        // The slide-in animation plays only the first time each item appears.
        mAdapter.isFirstOnly(true)

        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener{
                adapter, view, position ->
            (adapter.getItem(position) as? TeamListVO)?.let { team ->
                context?.let {
                    Intent(it, TeamActivity::class.java).apply {
                        putExtra("teamId", team.teamId)
                        startActivity(this)
                    }
                }
            }
        }

        // The sort popup offers latest post (type 1 is not used there, type 0 is) and a
        // total-activity submenu whose entries pass 7, 30, 90 or 0 days with type 1; each choice
        // updates the label and then refreshes.
        headerView.findViewById<TextView>(R.id.tv_sort_method)?.apply {
            setOnClickListener {
                val pop = PopupMenu(this@TeamListFragment.context, it)
                pop.menu.add(getString(R.string.team_sort_method_latest_post))
                    .setOnMenuItemClickListener {
                        headerView.findViewById<TextView>(R.id.tv_sort_method)
                            ?.setText(R.string.team_sort_method_latest_post)
                        presenter?.setSortType(0)
                        startRefreshing()
                        return@setOnMenuItemClickListener true
                    }
                val sub = pop.menu.addSubMenu(getString(R.string.team_sort_method_total_activity))
                sub.add(getString(R.string.team_sort_method_total_activity_recently_9)).setOnMenuItemClickListener {
                    headerView.findViewById<TextView>(R.id.tv_sort_method)
                        ?.setText(R.string.team_sort_method_total_activity)
                    presenter?.setSortType(1)
                    presenter?.setSortDays(7)
                    startRefreshing()
                    return@setOnMenuItemClickListener true
                }
                sub.add(getString(R.string.team_sort_method_total_activity_recently_30)).setOnMenuItemClickListener {
                    headerView.findViewById<TextView>(R.id.tv_sort_method)
                        ?.setText(R.string.team_sort_method_total_activity)
                    presenter?.setSortType(1)
                    presenter?.setSortDays(30)
                    startRefreshing()
                    return@setOnMenuItemClickListener true
                }
                sub.add(getString(R.string.team_sort_method_total_activity_recently_90)).setOnMenuItemClickListener {
                    headerView.findViewById<TextView>(R.id.tv_sort_method)
                        ?.setText(R.string.team_sort_method_total_activity)
                    presenter?.setSortType(1)
                    presenter?.setSortDays(90)
                    startRefreshing()
                    return@setOnMenuItemClickListener true
                }
                sub.add(getString(R.string.team_sort_method_total_activity_all)).setOnMenuItemClickListener {
                    headerView.findViewById<TextView>(R.id.tv_sort_method)
                        ?.setText(R.string.team_sort_method_total_activity)
                    presenter?.setSortType(1)
                    presenter?.setSortDays(0)
                    startRefreshing()
                    return@setOnMenuItemClickListener true
                }
                pop.show()
            }
        }
        // The filter popup sets condition 0 or 1 and refreshes; unlike sorting, it leaves the
        // header label unchanged.
        headerView.findViewById<TextView>(R.id.tv_filter_condition)?.apply {
            setOnClickListener {
                val popup = PopupMenu(this@TeamListFragment.context, it)
                popup.menu.add(getString(R.string.filter_condition_no_password))
                    .setOnMenuItemClickListener {
                        presenter?.setFilterCondition(0)
                        startRefreshing()
                        return@setOnMenuItemClickListener true
                    }
                popup.menu.add(getString(R.string.filter_condition_all_lang_and_no_pw))
                    .setOnMenuItemClickListener {
                        presenter?.setFilterCondition(1)
                        startRefreshing()
                        return@setOnMenuItemClickListener true
                    }
                popup.show()
            }
        }
    }

    /**
     * A page that arrives while the spinner is on replaces the rows, otherwise it is added; with
     * 20 rows shown, a refreshed page of 10 leaves 10 rows, while a load-more page of 10 makes 30.
     */
    override fun appendTeams(isLast: Boolean, list: List<TeamListVO>) {
        rootView.swipe_refresh_layout?.let {
            if (it.isRefreshing) {
                it.isRefreshing = false
                mAdapter.data.clear()
            }
            it.isEnabled = true
        }
        mAdapter.addData(list)
        mAdapter.setEnableLoadMore(true)
        // The last page ends load-more for good, any other page lets the next one be requested.
        if (!isLast) {
            mAdapter.loadMoreComplete()
            mAdapter.setEnableLoadMore(true)
        } else {
            mAdapter.loadMoreEnd()
        }
        // Posted so the full redraw runs after the current layout pass.
        mRecyclerView.post { mAdapter.notifyDataSetChanged() }
    }

    /**
     * Resets the spinner and swipe state but keeps the rows, marks load-more as failed, and shows
     * the no-network message only when there is no network.
     */
    override fun onLoadFailed() {
        rootView.swipe_refresh_layout?.let {
            if (it.isRefreshing) {
                it.isRefreshing = false
            }
            it.isEnabled = true
        }
        mAdapter.setEnableLoadMore(true)
        mAdapter.loadMoreFail()
        if (!isNetworkAvailable()) {
            show(getString(R.string.network_no_network))
        }
    }

    override fun onError(exception: Throwable) {
        (activity as? MainActivity)?.handleError(exception)
    }

    /**
     * Scrolls first, then waits 200 ms on a Handler bound to the calling thread's Looper before
     * refreshing.
     */
    override fun scrollToTopAndRefresh() {
        mRecyclerView.scrollToPosition(0)
        Handler().postDelayed(Runnable {
            startRefreshing()
        }, 200)
    }

    /**
     * Any FAB bound here opens AddTeamActivity.
     */
    override fun bindFab(fab: View) {
        fab.setOnClickListener(fabClickListener)
    }


    override fun onShowPress(e: MotionEvent?) {
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent?): Boolean {
        return false
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // A positive distanceY, from the finger moving up, above 10 hides the FAB and one below -5
        // shows it; values from -5 to 10, such as -3 or 8, change nothing.
        if (distanceY > 10) {
            cloudFragment?.hideFab()
        } else if (distanceY < -5) {
            cloudFragment?.showFab()
        }

        // Returning false leaves the scroll for the RecyclerView to handle.
        return false
    }

    override fun onLongPress(e: MotionEvent?) {
    }

    /**
     * Delivers gesture callbacks to this fragment's OnGestureListener methods.
     */
    private val gestureDetector = GestureDetector(activity, this)

    /**
     * Sets up the same search box as setupToolbarMenu, but on MainActivity's toolbar, and only
     * when the host is a MainActivity with a toolbar.
     */
    override fun initMainToolbarMenu() {
        if(listMode == 1 || listMode == 2){
            return
        }
        (activity as? MainActivity)?.apply {
            getToolbar()?.let {
                it.menu?.clear()
                it.inflateMenu(R.menu.menu_cloud_searchbar)
                val searchView = MenuItemCompat.getActionView(
                    it.menu
                        ?.findItem(R.id.menu_search)
                ) as SearchView
                searchView.apply {
                    setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                        override fun onQueryTextSubmit(query: String): Boolean {
                            val intent = Intent(this@TeamListFragment.activity, SearchActivity::class.java)
                            intent.putExtra("searchContent", query)
                            this@TeamListFragment.startActivity(intent)
                            return false
                        }

                        override fun onQueryTextChange(query: String): Boolean {
                            return false
                        }

                    })
                    setOnCloseListener {
                        false
                    }

                    // Uses requireContext here, which throws if the fragment is not attached.
                    this.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
                        .setHintTextColor(ContextCompat.getColor(requireContext(),R.color.toolbar_menu_text))
                }
            }
        }
    }

    /**
     * Only delegates to the superclass; no views or listeners are released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
