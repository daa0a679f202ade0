/*
 * Shows a team's members in a RecyclerView and turns the TeamMemberView callbacks into list and
 * button updates. reloadData asks the presenter to refresh, showMembers builds the adapter and
 * wires search, load-more and item clicks, and appendMembers then adds each page. appendMembers
 * clears the old rows only when a swipe refresh is spinning. Pulling to refresh turns load-more
 * off, loading more turns pulling off, and appendMembers turns both back on. Follow and unfollow
 * replies arrive with a position and a user id, and they patch that row's button in place.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import java.util.Timer
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.TeamMemberListAdapter
import net.galmetec.lifeup.base.MvpFragment
import net.galmetec.lifeup.mvp.mvvm.search.SearchViewModel
import net.galmetec.lifeup.vo.TeamMembaerListVO
import unnamed.TeamMemberPresenter
import unnamed.TeamMemberPresenterImpl
import unnamed.TeamMemberView
import unnamed.expandAppBar

class TeamMemberFragment() : MvpFragment<TeamMemberView, TeamMemberPresenter>(), TeamMemberView {
    /**
     * -1 means no team id was given. It is passed as is to loadMembers and loadMore.
     */
    private var teamId: Long = -1
    /**
     * Role sent to the presenter. In onFollowSuccess, role 1 gets the mutual-follow label instead
     * of the followed label.
     */
    private var role: Long = 0
    private var title: String = ""
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: TeamMemberListAdapter
    /**
     * 0 by default and 2 only through the Boolean constructor. Mode 2 expands the app bar on
     * reload, skips the first loadMore and is passed to the adapter.
     */
    private var mode=0
    /**
     * Scoped to the host activity, so search text set anywhere in that activity reaches this list.
     */
    private val searchViewModel by activityViewModels<SearchViewModel>()

    /**
     * Null arguments fall back to -1, 0, empty content and an empty title. The content reaches the
     * presenter only if presenter() already returns non-null, because the ?. call skips it
     * otherwise.
     */
    constructor(team_id: Long?, role: Long?, content: String?, title: String?) : this() {
        this.teamId = team_id ?: -1
        this.role = role ?: 0
        presenter()?.search(content ?: "")
        this.title=title?:""
    }

    /**
     * The Boolean argument is not read. This form selects mode 2 with role 3 and no team id.
     */
    constructor(team_id: Boolean) : this() {
        this.teamId = -1
        this.role = 3
        this.mode=2
    }


    /**
     * Shows the loading dialog, which appendMembers dismisses in its posted block. The
     * pull-to-refresh listener is installed after the refresh request.
     */
    override fun reloadData(){
        showLoadingDialog()
        if(mode==2){
            this.rootView().findViewById<AppBarLayout>(R.id.appBarLayout).expandAppBar()
        }
        presenter()?.refresh()
        initSwipeRefresh()
    }
    /**
     * The layout must provide the rv and swipe_refresh_layout ids that the methods below look up.
     */
    override fun getLayoutId()=R.layout.fragment_recycler_view
    override fun createPresenter(): TeamMemberPresenter = TeamMemberPresenterImpl()
    override fun showEmptyView() {
    }

    /**
     * Uses the activity's R.id.toolbar as the action bar with an up button, and a blank title
     * falls back to the team_member string. Nothing happens if the host is not an
     * AppCompatActivity.
     */
    override fun setupToolbar() {
        (activity as? AppCompatActivity)?.let { activity ->
            activity.setSupportActionBar(activity.findViewById(R.id.toolbar))
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar?.setHomeButtonEnabled(true)
            if (this.title.isBlank()) {
                activity.supportActionBar?.setTitle(R.string.team_member)
            } else {
                activity.supportActionBar?.title = this.title
            }
        }
    }

    /**
     * Empty view showing the no-more-member tip. It stays in place until search text arrives, and
     * then createErrorView replaces it.
     */
    fun createEmptyView(): View {
        val view = layoutInflater.inflate(R.layout.item_error_view, null)
        view.findViewById<TextView>(R.id.textView11).text = getString(R.string.tip_info_no_more_member)
        return view
    }

    /**
     * Same layout as createEmptyView but with the no-member tip. It is set as the empty view once
     * a search text comes in.
     */
    @SuppressLint("InflateParams")
    fun createErrorView(): View {
        val view = layoutInflater.inflate(R.layout.item_error_view, null)
        view.findViewById<TextView>(R.id.textView11).text = getString(R.string.tip_no_member)
        return view
    }

    override fun hideEmptyView() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A pull reloads the members and disables load-more so both kinds of load can't overlap.
     * appendMembers enables load-more again.
     */
    private fun initSwipeRefresh() {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                .setColorSchemeColors(getPrimaryColor())
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                .setOnRefreshListener {
                    presenter()?.loadMembers(role, teamId)
                    mAdapter.setEnableLoadMore(false)
                }
    }

    /**
     * Stops the spinner and lets the user pull again. The view?. check makes this a no-op once the
     * fragment's view is gone.
     */
    override fun hideRefreshing() {
        if (view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            }
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled =true
        }
    }

    /**
     * Builds a new adapter from the given list on each call, replacing the earlier adapter and its
     * listeners.
     */
    override fun showMembers(list: MutableList<TeamMembaerListVO>) {

        mRecyclerView = requireView().findViewById(R.id.rv)
        mAdapter = TeamMemberListAdapter(R.layout.item_team_member_detail, list,mode==2)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        mRecyclerView.adapter = mAdapter
        mAdapter.setEmptyView(createEmptyView())

        // Blank text is ignored. Otherwise the observer starts the spinner and replaces the
        // refresh listener with one that only reloads. It then swaps in the error empty view,
        // passes the text to the presenter and reloads, so the reload is requested after the new
        // search has been handed over.
        searchViewModel.content.observe(this,
            {
                if (it.isNullOrBlank()) {
                    return@observe
                }
                if (rootView().findViewById<SwipeRefreshLayout?>(R.id.swipe_refresh_layout) != null) {
                    // Setting isRefreshing here is what makes appendMembers clear the old rows
                    // before it adds the search results.
                    if (!rootView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
                        rootView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                            true
                    }
                }
                if (rootView().findViewById<SwipeRefreshLayout?>(R.id.swipe_refresh_layout) != null) {
                    rootView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                        .setOnRefreshListener {
                            presenter()?.loadMembers(role, teamId)
                        }
                }
                mAdapter.setEmptyView(createErrorView())
                presenter()?.search(it ?: "")
                presenter()?.loadMembers(role, teamId)

            })

        // Only mode 0 asks for the first page here. Other modes do not request one in this method.
        if(mode==0){
            presenter()?.loadMore(role, teamId)
        }

        // Reaching the end asks for the next page and disables pulling until appendMembers or
        // hideRefreshing turns it back on.
        mAdapter.setOnLoadMoreListener({
            (presenter())?.loadMore(role, teamId)
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled =false
        }, mRecyclerView)
        // The slide-in plays only the first time each row appears.
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
        mAdapter.isFirstOnly(true)
        // Opens the tapped member's profile. A null user id is passed if the item is not a member.
        mAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                NewUserActivity.start(requireContext(), (adapter.getItem(position) as? TeamMembaerListVO)?.userId)
            }
        // isFollow 0 sends follow, and 1 or 2 send unfollow. Any other value, or a null userId,
        // sends nothing. The view is handed to ButtonResetTask only if it is an AppCompatButton,
        // and a new Timer runs that task once after 1000 ms.
        mAdapter.setOnItemChildClickListener { adapter, v, position ->
            val member = adapter?.getItem(position) as TeamMembaerListVO
            var btn = v as? AppCompatButton
            when (member.isFollow) {
                0 -> {
                    //关注
                    member.userId?.also {
                        presenter()?.follow(it, position)
                    }
                }

                1 -> {
                    //取消关注
                    member.userId?.also {
                        presenter()?.unfollow(it, position)
                    }

                }

                2 -> {
                    //取消关注
                    member.userId?.also {
                        presenter()?.unfollow(it, position)
                    }
                }

            }
            // re-enable the button after one second
            Timer().schedule(ButtonResetTask(btn),1000)
        }
    }

    /**
     * Returns position if that row still holds userId, else the first index with that id, or -1.
     * This covers the list shifting between the request and the reply. Example: user ids [7, 9],
     * position 0 and userId 9 give 1.
     */
    private fun findPositionByUserId(position: Int, userId: Long): Int {
        val member = mAdapter.getItem(position)
        if (member?.userId == userId) {
            return position
        } else {
            mAdapter.data.forEachIndexed { index, any ->
                if (any.userId == userId) {
                    return index
                }
            }
            return -1
        }
    }

    /**
     * If a refresh was spinning, the old rows are cleared first, so refreshes and searches replace
     * the list while load-more appends. When hasComplete is false, load-more stays open, and when
     * it is true, the end of the list is marked.
     */
    override fun appendMembers(teamId: Int, hasComplete: Boolean, data: MutableList<TeamMembaerListVO>) {
        if (view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                mAdapter.data.clear()
            }
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled =true
        }
        mAdapter.setEnableLoadMore(true)
        mAdapter.addData(data)
        if (!hasComplete) {
            mAdapter.loadMoreComplete()
        } else {
            mAdapter.loadMoreEnd()
        }

        // The notify and the dialog dismissal are queued on the RecyclerView's UI thread, so they
        // run after addData and the load-more state calls above.
        mRecyclerView.post {
            mAdapter.notifyDataSetChanged()
            dismissLoadingDialog()
        }
    }

    /**
     * Updates only when the user is still in the list and the original position still holds that
     * user. The button text depends on role 1 (mutual) or others, clicking is turned off, isFollow
     * becomes 1 and the tint becomes teal_200. Nothing changes when context is null or no Button
     * is found for that row.
     */
    override fun onFollowSuccess(position: Int, userId: Long) {
        val index = findPositionByUserId(position, userId)
        context?.let {
            if (index != -1) {
                val member = mAdapter.getItem(position)
                if (member?.userId == userId) {
                    var btn = mAdapter.getViewByPosition(position, R.id.bt) as? Button
                    btn?.apply {
                        if (role == 1L) {
                            text = getString(R.string.member_mutual_follow)
                        } else {
                            text = getString(R.string.member_followed)
                        }
                        isClickable = false
                        member.isFollow = 1
                        ViewCompat.setBackgroundTintList(
                            btn,
                            ContextCompat.getColorStateList(it, R.color.teal_200)
                        )
                    }

                }
            }
        }

    }

    /**
     * Counterpart of onFollowSuccess that restores the follow label, clickability, isFollow 0 and
     * the primary-color tint. It runs the same position and user checks but has no context check.
     */
    override fun onUnfollowSuccess(position: Int, userId: Long) {
        val index = findPositionByUserId(position, userId)
        if (index != -1) {
            val member = mAdapter.getItem(position)
        if (member?.userId == userId) {
            var btn = mAdapter.getViewByPosition(position, R.id.bt) as? Button
            btn?.apply {
                text = getString(R.string.member_follow)
                isClickable = true
                member.isFollow = 0
                ViewCompat.setBackgroundTintList(
                    btn,
                    ColorStateList.valueOf(getPrimaryColor())
                )
            }
        }
        }
    }
}
