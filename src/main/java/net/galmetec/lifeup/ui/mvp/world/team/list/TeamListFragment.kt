/*
 * Shows a paged list of teams in a pull-to-refresh RecyclerView, with a header for sorting and tag
 * filtering. It runs either as a tab under a CloudFragment or, in mode 2, inside the search page.
 * The presenter drives the view. showTeams builds the adapter, the header listeners and the
 * load-more hook, and appendTeams then adds each page of results. reloadTeams is the common path
 * for a fresh load and turns the refresh spinner on. appendTeams reads that spinner to tell a
 * refresh, which replaces the rows, from a next page, which adds to them. Vertical scroll gestures
 * on the list hide or show the parent's FAB.
 */
package net.galmetec.lifeup.ui.mvp.world.team.list

import android.annotation.SuppressLint
import android.content.Intent
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.chip.Chip
import kotlinx.android.synthetic.main.frag_team_list.view.*
import kotlinx.android.synthetic.main.head_view_team_list.view.*
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.TeamListAdapter
import net.galmetec.lifeup.base.MvpFragment
import net.galmetec.lifeup.base.RecyclerViewNoBugLinearLayoutManager
import net.galmetec.lifeup.databinding.HeadViewTeamListBinding
import net.galmetec.lifeup.vo.TagListResponseVO
import net.galmetec.lifeup.datasource.network.vo.TeamListVO
import net.galmetec.lifeup.activities.AddTeamActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvp.world.CloudFragment
import net.galmetec.lifeup.ui.mvp.world.team.detail.TeamActivity
import net.galmetec.lifeup.ui.mvvm.search.SearchActivity
import net.galmetec.lifeup.ui.mvvm.search.SearchViewModel
import unnamed.CrashReporter
import unnamed.AppLogger as DebugLogger
import unnamed.EmptyViewHelper
import unnamed.FabHost
import unnamed.MainThreadPoster
import unnamed.ThemeAware as Refreshable
import unnamed.ServiceLocator
import unnamed.TeamListContract
import unnamed.TeamListPresenter
import unnamed.TeamListView
import unnamed.TimeUtils
import unnamed.ToolbarMenuHost

/**
 * The fragment is its own gesture listener so that the list's touch events, fed through
 * gestureDetector, reach onScroll; the other gesture callbacks do nothing.
 */
class TeamListFragment() : MvpFragment<TeamListView, TeamListContract>(), TeamListView, Refreshable,
    GestureDetector.OnGestureListener, ToolbarMenuHost, FabHost {

    /**
     * This is assigned only in showTeams, so onFirstVisible checks isInitialized to tell whether
     * the list has been built.
     */
    private lateinit var mRecyclerView : androidx.recyclerview.widget.RecyclerView
    private var parentCloudFragment : CloudFragment?=null
    private val gestureDetector = GestureDetector(activity,this)
    /**
     * Milliseconds of the last automatic load; onFirstVisible compares against it to limit reloads
     * to one every two minutes.
     */
    private var lastLoadTime: Long = 0
    private lateinit var mAdapter: TeamListAdapter
    /**
     * This is built lazily from rootView.rv, so it must not be read before the root view exists.
     * showTeams and showTags share this one header instance.
     */
    private val mHeadView: View by lazy {
        createHeadView()
    }

    /**
     * The view model is scoped to the activity, so search text set elsewhere in the search page
     * reaches this fragment.
     */
    private val searchViewModel: SearchViewModel by activityViewModels()

    // 2: the list is shown inside the search page
    private var mode = 0
    /**
     * bindFab attaches this listener to the parent's FAB.
     */
    private val addTeamClickListener = View.OnClickListener { view ->
        val intent = Intent(context, AddTeamActivity::class.java)
        startActivity(intent)
    }

    /**
     * Passing true selects search mode. That mode skips the toolbar menu and the parent
     * CloudFragment binding, and it follows the shared search text instead of the plain list.
     */
    constructor(isSearchMode: Boolean) : this() {
        if (isSearchMode) {
            mode = 2
        }
    }


    override fun onFirstVisible() {
        presenter?.let {
            // the list's views are built by showTeams: the first show builds them and loads the first page
            if (!::mRecyclerView.isInitialized) {
                it.loadCachedList()
                lastLoadTime = TimeUtils.currentTimeMillis()
            }
            if (!it.hasKeyword() && mRecyclerView.isAtTop()) {
                val currentTime = TimeUtils.currentTimeMillis()
                // Example: after a load at t=0, showing the fragment again at 90 s does nothing,
                // while showing it at 150 s reloads and moves lastLoadTime to 150 s. The check
                // runs only with no keyword and the list scrolled to the top.
                if (currentTime - lastLoadTime > TimeUtils.minutesToMillis(2)) {
                    lastLoadTime = currentTime
                    reloadTeams()
                }
            }
        }
        // parentCloudFragment stays null in search mode or when the parent is not a CloudFragment,
        // and then this call does nothing.
        parentCloudFragment?.showFab()
    }


    override fun createPresenter(): TeamListContract {
        return TeamListPresenter()
    }


    /**
     * Outside modes 1 and 2, this replaces the toolbar menu with the team menu. Submitting a query
     * opens SearchActivity with the text under "searchContent". Returning false leaves the
     * SearchView's own submit handling in place.
     */
    override fun setupToolbarMenu(toolbar: Toolbar) {
        if (mode != 1 && mode != 2) {
            toolbar.menu?.clear()
            toolbar.inflateMenu(R.menu.team_list_menu)
            val searchView: SearchView = MenuItemCompat.getActionView(toolbar.menu?.findItem(R.id.action_search)) as SearchView
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(t: String): Boolean {
                    startActivity(Intent(activity, SearchActivity::class.java).apply {
                        putExtra("searchContent", t)
                    })
                    return false
                }
                override fun onQueryTextChange(t: String) = false
            })
            searchView.setOnCloseListener { false }
            searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
                .setHintTextColor(ContextCompat.getColor(appContext, R.color.textColorPrimary))
        }
    }

    /**
     * The spinner is turned on first because appendTeams treats a showing spinner as the sign to
     * clear the old rows. Load-more is disabled so no next-page request starts while the refresh
     * is pending; appendTeams enables it again.
     */
    fun reloadTeams() {
        rootView.swipe_refresh_layout?.let {
            if (!it.isRefreshing) it.isRefreshing = true
        }
        if (::mAdapter.isInitialized) mAdapter.setEnableLoadMore(false)
        presenter?.refresh()
    }

    private fun createFootView() : View {
        // The adapter uses this placeholder as its first empty view, before any search or tag
        // empty text applies.
        val footView = layoutInflater.inflate(R.layout.foot_view_placeholder, null)
        return footView
    }

    private fun createHeadView() : View{
        // The header is inflated against rv for its layout params but not attached; addHeaderView
        // attaches it.
        val headView = LayoutInflater.from(rootView.rv.context).inflate(R.layout.head_view_team_list,rootView.rv,false)
        return headView
    }



    private fun createSearchEmptyView(): View {
        return EmptyViewHelper.createEmptyView(layoutInflater, getString(R.string.team_search_empty_text))
    }

    private fun createTagEmptyView(): View {
        return EmptyViewHelper.createEmptyView(layoutInflater, getString(R.string.team_tag_empty_text))
    }

    /**
     * If the cast fails, including when there is no parent, the exception is printed and
     * parentCloudFragment stays null, so FAB calls do nothing.
     */
    private fun bindParentCloudFragment() {
        if (mode != 1 && mode != 2) {
            try {
                parentCloudFragment = parentFragment as CloudFragment
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setupSwipeRefresh() {
        rootView.swipe_refresh_layout.setColorSchemeColors(getThemeColor(this))
        // In search mode, showTeams later replaces this listener with one that repeats the current
        // search.
        rootView.swipe_refresh_layout.setOnRefreshListener {
            reloadTeams()
            if (::mAdapter.isInitialized) mAdapter.setEnableLoadMore(false)
        }
    }

    /**
     * Returns true only when adapter position 0 is the first visible item and its top is within 10
     * px of the list's top. For example, position 0 at y = 4 counts as the top, but position 1, or
     * y = 30, does not. Other layout managers and exceptions give false.
     */
    fun RecyclerView.isAtTop(): Boolean {
        try{
            if (layoutManager is LinearLayoutManager) {
                val linearLayoutManager = layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                val firstVisibleItem = getChildAt(0) ?: return false
                return firstVisibleItem.y <= 10f && firstVisibleItemPosition == 0
            }

        }catch (e : Exception){

        }
            return false

    }


    @SuppressLint("ClickableViewAccessibility")

    override fun showTeams(teamListItem: List<TeamListVO>) {
        // Each call creates a new adapter over teamListItem and registers all the header, item and
        // load-more listeners again.
        mRecyclerView = rootView.rv
        mAdapter = TeamListAdapter(R.layout.adapter_team_list,teamListItem)
        mRecyclerView.layoutManager = RecyclerViewNoBugLinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        // The detector's result is returned. Every gesture callback here returns false, so the
        // RecyclerView still handles its own scrolling.
        mRecyclerView.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }

        mAdapter.setEmptyView(createFootView())
        // Keeping the header shown with the empty view leaves the sort and filter controls usable
        // when there are no rows.
        mAdapter.setHeaderAndEmpty(true)
        try {
            // A failure here is logged and reported, and setup continues without the header.
            mAdapter.addHeaderView(mHeadView)
        } catch (e: Exception) {
            DebugLogger.logException(e)
            CrashReporter.getInstance().recordException(e)
        }
        // Turning the spinner on makes the first appendTeams replace the rows rather than add to
        // them.
        rootView.swipe_refresh_layout?.let {
            if (!(it.isRefreshing)) it.isRefreshing = true
        }

        if (mode == 2) {
            searchViewModel.getSearchContent().observe(this) { text ->
                DebugLogger.log("team list search = $text")
                // Null or blank text is ignored, and the previous results stay on screen.
                if (text.isNullOrBlank()) return@observe
                rootView.swipe_refresh_layout?.let {
                    if (!it.isRefreshing) it.isRefreshing = true
                }
                rootView.swipe_refresh_layout?.setOnRefreshListener {
                    presenter?.search(text)
                }

                mAdapter.setEmptyView(createSearchEmptyView())
                presenter?.search(text)

                // Load-more fetches the next search page through searchTeams. Swipe is disabled
                // while that page loads, and appendTeams or showEmpty enables it again.
                mAdapter.setOnLoadMoreListener({
                    presenter?.searchTeams(text)
                    rootView.swipe_refresh_layout.isEnabled = false
                }, mRecyclerView)
            }
        } else {
            // Outside search mode, both the first load and each load-more call refreshList.
            presenter?.refreshList()
            mAdapter.setOnLoadMoreListener({
                presenter?.refreshList()
                rootView.swipe_refresh_layout.isEnabled = false
            }, mRecyclerView)
        }

        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)
        // The slide-in animation plays only the first time each row appears.
        mAdapter.isFirstOnly(true)
        mAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val teamListVO = adapter.getItem(position) as? TeamListVO ?: return@OnItemClickListener
            val context = context ?: return@OnItemClickListener
            val intent = Intent(context, TeamActivity::class.java).apply {
                putExtra("teamId", teamListVO.teamId)
            }
            startActivity(intent)
        })

        // "Default" sets tag id 0. Each credibility option sets tag id 1 and a day window: 7, 30,
        // 90, or 0 for all time. Each choice then reloads.
        mHeadView.tv_sort_method?.setOnClickListener { view ->
            fun applySort(days: Int): Boolean {
                mHeadView.tv_sort_method?.setText(R.string.sort_by_credibility)
                presenter?.setTagId(1)
                presenter?.setSortType(days)
                reloadTeams()
                return true
            }

            PopupMenu(context, view).apply {
                menu.add(getString(R.string.default_sort_method)).setOnMenuItemClickListener {
                    mHeadView.tv_sort_method?.setText(R.string.default_sort_method)
                    presenter?.setTagId(0)
                    reloadTeams()
                    true
                }
                val subMenu = menu.addSubMenu(getString(R.string.sort_by_credibility))
                subMenu.add(getString(R.string.past_week)).setOnMenuItemClickListener {
                    applySort(7)
                }
                subMenu.add(getString(R.string.past_month)).setOnMenuItemClickListener {
                    applySort(30)
                }
                subMenu.add(getString(R.string.past_3_months)).setOnMenuItemClickListener {
                    applySort(90)
                }
                subMenu.add(getString(R.string.all_time)).setOnMenuItemClickListener {
                    applySort(0)
                }
            }.show()
        }

        // "All" passes 0 to onTagSelected and "joined teams" passes 1, then the list reloads.
        mHeadView.tv_filter_condition?.setOnClickListener { view ->
            PopupMenu(context, view).apply {
                menu.add(getString(R.string.All_tag)).setOnMenuItemClickListener {
                    presenter?.onTagSelected(0)
                    reloadTeams()
                    true
                }
                menu.add(getString(R.string.sort_have_joined_teams)).setOnMenuItemClickListener {
                    presenter?.onTagSelected(1)
                    reloadTeams()
                    true
                }
            }.show()
        }
    }

    /**
     * A showing spinner marks this page as a refresh, so the old rows are cleared first. For
     * example, with 20 rows shown, a refresh page of 10 leaves 10 rows, while a load-more page of
     * 10 makes 30.
     */
    override fun appendTeams(isLast: Boolean, list: List<TeamListVO>) {
        rootView.swipe_refresh_layout?.let {
            if (it.isRefreshing) {
                rootView.swipe_refresh_layout.isRefreshing = false
                mAdapter.data.clear()
            }
            rootView.swipe_refresh_layout.isEnabled = true
        }

        mAdapter.addData(list)
        mAdapter.setEnableLoadMore(true)

        // loadMoreEnd stops further page requests once the presenter reports the last page.
        if (!isLast) {
            mAdapter.loadMoreComplete()
            mAdapter.setEnableLoadMore(true)
        } else {
            mAdapter.loadMoreEnd()
        }

        // The full redraw is posted so it runs after the current layout pass.
        mRecyclerView.post {
            mAdapter.notifyDataSetChanged()
        }

    }

    override fun scrollToTopAndRefresh() {
        mRecyclerView.scrollToPosition(0)
        // The reload waits 200 ms after the jump to the top.
        MainThreadPoster.mainHandler.postDelayed({
            reloadTeams()
        }, 200)
    }

    /**
     * Stops the spinner, shows the network error message and marks the load-more footer as failed.
     */
    override fun showEmpty() {
        rootView.swipe_refresh_layout?.let {
            if (it.isRefreshing) {
                rootView.swipe_refresh_layout.isRefreshing = false
            }
            rootView.swipe_refresh_layout.isEnabled = true
        }
        showNetworkErrorMessage()
        mAdapter.loadMoreFail()
    }

    override fun showError3(e: Throwable) {
        // When the host activity is not a MainActivity, the error is dropped.
        val parent = activity as? MainActivity
        parent?.handleError(e)
    }

    override fun bindFab(fab: View) {
        fab.setOnClickListener(addTeamClickListener)
    }

    override fun onDown(e: MotionEvent?): Boolean = false

    override fun onShowPress(e: MotionEvent?) {

    }

    override fun onLongPress(e: MotionEvent?) {

    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean = false

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean = false

    /**
     * distanceY is positive when the content scrolls toward later rows. Above 10 px the FAB hides,
     * below -5 px it shows, and values in between change nothing; for example, 12 hides it and -3
     * does nothing.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        if (distanceY > 10f) {
            parentCloudFragment?.hideFab()
        } else if (distanceY < -5f) {
            parentCloudFragment?.showFab()
        }
        return false
    }

    /**
     * Each tag becomes a chip that holds its tagId in the view tag. When the checked chip changes,
     * its tag id goes to setFilterTag, the tag empty text is set and the list reloads.
     */
    override fun showTags(tagItem: List<TagListResponseVO.TagItem>) {
        HeadViewTeamListBinding.bind(mHeadView).chipGroup.let { chipGroup ->
            for (tagItem in tagItem) {
                val chip = layoutInflater.inflate(R.layout.item_filter_chip_filled, chipGroup, false) as Chip
                chip.tag = tagItem.tagId
                chip.text = tagItem.tagName
                // -2 is WRAP_CONTENT for both width and height.
                chipGroup.addView(chip, ViewGroup.LayoutParams(-2, -2))
                chipGroup.setOnCheckedChangeListener { group, checkedId ->
                    val checkedView = chipGroup.findViewById<View>(checkedId)
                    DebugLogger.log("checkedId $checkedId, tagId ${checkedView?.tag as? Int}")
                    // When no chip is checked, the lookup finds no view, so a null tag id is
                    // passed.
                    val tagId = checkedView?.tag as? Int
                    presenter?.setFilterTag(tagId)
                    mAdapter.setEmptyView(createTagEmptyView())
                    reloadTeams()
                }
                DebugLogger.log("add into chip group ${tagItem.tagName}")
            }
        }
    }


    /**
     * Outside modes 1 and 2, this sets up the same team menu and search action on MainActivity's
     * toolbar. It does nothing when the host is another activity.
     */
    override fun initListeners() {
        if (mode != 1 && mode != 2) {
            (activity as? MainActivity)?.toolbar?.let { toolbar ->
                toolbar.menu?.clear()
                toolbar.inflateMenu(R.menu.team_list_menu)
                val searchView = MenuItemCompat.getActionView(toolbar.menu?.findItem(R.id.action_search)) as SearchView
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(t: String): Boolean {
                        startActivity(Intent(activity, SearchActivity::class.java).apply {
                            putExtra("searchContent", t)
                        })
                        return false
                    }

                    override fun onQueryTextChange(t: String): Boolean = false
                })
                searchView.setOnCloseListener { false }
                searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).setHintTextColor(
                    ContextCompat.getColor(requireContext(), R.color.textColorPrimary))
            }
        }
    }

    /**
     * The parent binding comes first, so later FAB calls reach it. The tags and, depending on the
     * config check, the cached list are then requested before the swipe listener is set.
     */
    override fun initObservers() {
        bindParentCloudFragment()
        presenter?.loadTagItems()
        if (ServiceLocator.config.isEnabled(false)) presenter?.loadCachedList()
        setupSwipeRefresh()
    }

    override fun getLayoutResId(): Int {
        return R.layout.frag_team_list
    }
}
