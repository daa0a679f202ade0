/*
 * Shows a paged, searchable list of team members, each with a follow button, and passes all data
 * work to a presenter that calls back through the view methods. The fields are set by a
 * constructor and then read again from the arguments in onCreate. initObservers shows a loading
 * dialog and asks the presenter for members. The presenter's showMemberList builds the adapter,
 * subscribes to the search text and, in mode 0, requests the first page. Pages arrive in
 * onMembersLoaded, which appends them, or replaces the list when a pull-to-refresh is showing.
 * Follow taps go to the presenter with the row position, and the success callbacks restyle that
 * row's button.
 */
package net.galmetec.lifeup.ui.mvp.world.team.member

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.TeamMemberListAdapter
import net.galmetec.lifeup.base.MvpFragment
import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO
import net.galmetec.lifeup.mvp.ui.activity.NewUserActivity
import net.galmetec.lifeup.ui.mvvm.search.SearchViewModel
import unnamed.TeamMemberContract
import unnamed.TeamMemberPresenter
import unnamed.TeamMemberView
import unnamed.hide

class TeamMemberFragment()  : MvpFragment<TeamMemberView, TeamMemberContract>(), TeamMemberView {

    override fun createPresenter(): TeamMemberContract = TeamMemberPresenter()

    override fun getLayoutResId(): Int = R.layout.fragment_team_member

    constructor(
        teamId: Long?,
        memberType: Long?,
        content: String?,
        title: String?
    ) : this() {
        // A null team id becomes -1, a null member type 0, and a null content or title an empty
        // string. The arguments keep the team, type and title for onCreate, also when the system
        // recreates the fragment.
        this.teamId = teamId ?: -1
        this.memberType = memberType ?: 0
        this.presenter?.setContent(content ?: "")
        this.title = title ?: ""
        arguments = bundleOf("teamId" to this.teamId, "memberType" to this.memberType, "title" to this.title)
    }

    lateinit var mRecyclerView: RecyclerView
    lateinit var mAdapter: TeamMemberListAdapter

    /**
     * Mode 2 hides the app bar, passes true to the adapter and skips the first page request in
     * showMemberList. Mode 0 requests that page there.
     */
    private var mode = 0
    private var teamId: Long = -1
    private var memberType: Long = 0
    private var title: String = ""

    /**
     * Fixes team -1, member type 3 and mode 2 in the arguments. No title is stored, so onCreate
     * reads an empty title and initListeners shows the default one.
     */
    constructor(bar: Boolean) : this() {
        this.teamId = -1
        this.memberType = 3
        this.mode = 2
        arguments = bundleOf("teamId" to teamId, "memberType" to memberType, "mode" to mode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Argument values replace the field values. getInt gives 0 when "mode" is absent, so the
        // four-argument constructor ends in mode 0, and a missing member type reads as 0.
        arguments?.let {
            teamId = it.getLong("teamId", -1)
            memberType = it.getLong("memberType")
            mode = it.getInt("mode")
            title = it.getString("title", "")
        }
    }

    /**
     * The model is scoped to the host activity, so search text set anywhere in that activity
     * reaches onSearchChanged.
     */
    private val searchViewModel by activityViewModels<SearchViewModel>()

    private fun createEmptyView(): View {
        return layoutInflater.inflate(R.layout.list_empty_view, null).apply {
            this.findViewById<TextView>(R.id.textView11).text = getString(R.string.team_member_empty_text)
        }
    }

    @SuppressLint("InflateParams")
    private fun createSearchEmptyView(): View {
        return layoutInflater.inflate(R.layout.list_empty_view, null).apply {
            this.findViewById<TextView>(R.id.textView11).text =
                getString(R.string.team_member_search_empty_text)
        }
    }

    /**
     * Uses view!!, so it must run after the view exists. initObservers calls it after asking the
     * presenter for members.
     */
    private fun setupSwipeRefresh() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).apply {
            setColorSchemeColors(getThemeColor(this@TeamMemberFragment))
            setOnRefreshListener {
                refreshMembers()
            }
        }
    }

    override fun initListeners() {
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(this.findViewById(R.id.toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeButtonEnabled(true)
            // A blank title, including one made only of spaces, falls back to the default title
            // resource.
            if (this@TeamMemberFragment.title.isBlank()) {
                supportActionBar?.setTitle(R.string.team_member_list_ac_title)
            } else {
                supportActionBar?.setTitle(this@TeamMemberFragment.title)
            }
        }
    }

    override fun initObservers() {
        // The dialog stays up until notifyAdapterChanged dismisses it after a page has been added.
        showLoadingDialog()
        if (mode == 2) {
            (rootView.findViewById<AppBarLayout>(R.id.appBarLayout)).hide()
        }
        presenter?.showMembers()
        setupSwipeRefresh()
    }

    private fun refreshMembers(){
        presenter?.refresh(memberType, teamId)
        // Load-more stays off while the refresh runs, so reaching the end cannot request a page at
        // the same time. onMembersLoaded turns it back on.
        mAdapter.setEnableLoadMore(false)
    }

    private fun onSearchChanged(content: String?) {
        // Null or blank text returns early, so clearing the search leaves the last results in
        // place.
        if (content == null || content.isBlank()) {
            return
        }
        // Reset Swipe Refresh
        if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
            // Setting the spinner on makes onMembersLoaded clear the old rows before it adds the
            // search results.
            if (!rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
                rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                    true
            }
        }
        if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
            // From now on a pull calls reloadMembers, which, unlike refreshMembers, leaves
            // load-more enabled.
            rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                .setOnRefreshListener {
                    reloadMembers()
                }
        }

        mAdapter.setEmptyView(createSearchEmptyView())
        presenter?.setContent(content)
        presenter?.refresh(memberType, teamId)

    }

    private fun reloadMembers() {
        presenter?.refresh(memberType, teamId)
    }

    private fun loadMoreMembers() {
        presenter?.loadPage(memberType, teamId)
        // Swiping is disabled while a page loads. onMembersLoaded or stopRefreshing enables it
        // again.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled = false
    }


    private fun onItemClick(ad: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        // The safe cast passes a null userId to NewUserActivity.start when the item is not a
        // TeamMembaerListVO.
        val item = ad.getItem(pos) as? TeamMembaerListVO?
        NewUserActivity.start(requireContext(), item?.userId)
    }

    private fun onItemChildClick(ad: BaseQuickAdapter<*, *>?, view: View?, pos: Int) {
        // The hard cast throws if the row is not a TeamMembaerListVO. isFollow 0 follows the user,
        // 1 or 2 unfollows, any other value does nothing, and a null userId skips the call.
        val item = ad?.getItem(pos) as TeamMembaerListVO
        val btn = view as? AppCompatButton
        when (item.isFollow) {
            0 -> {
                item.userId?.let { presenter?.followUser(it, pos) }
            }
            1 -> {
                item.userId?.let { presenter?.undoFollowUser(it, pos) }
            }
            2 -> {
                item.userId?.let { presenter?.undoFollowUser(it, pos) }
            }
            else -> {
                // do nothing
            }
        }
        // Sets the button clickable again after 1000 ms, on the main thread.
        btn?.postDelayed({ btn.isClickable = true }, 1000)
    }

    override fun stopRefreshing() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.apply {
            // Besides stopping the spinner, this enables swiping again, undoing loadMoreMembers.
            if (isRefreshing) {
                isRefreshing = false
            }
            isEnabled = true
        }
    }

    override fun showMemberList(list: List<TeamMembaerListVO>) {
        mRecyclerView = view?.findViewById<RecyclerView>(R.id.rv)!!

        // The list given by the presenter becomes the adapter's starting data. The flag is true
        // only in mode 2.
        mAdapter = TeamMemberListAdapter(R.layout.item_team_list, list, ((mode == 2)))

        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = mAdapter
        mAdapter.setEmptyView(createEmptyView())

        // The fragment is the lifecycle owner, so search updates stop arriving once it is
        // destroyed.
        searchViewModel.searchContent.observe(this@TeamMemberFragment) {
            onSearchChanged(it)
        }

        if(mode == 0) {
            presenter?.loadPage(memberType, teamId)
        }

        // The listener is tied to mRecyclerView, so scrolling to the end of the list calls
        // loadMoreMembers.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { loadMoreMembers() }, mRecyclerView)
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
        mAdapter.isFirstOnly(true)
        mAdapter.setOnItemClickListener { ad, view, pos -> onItemClick(ad, view, pos) }
        mAdapter.setOnItemChildClickListener { ad, view, pos ->
            onItemChildClick(ad, view, pos)
        }
    }

    override fun onMembersLoaded(
        page: Int,
        isEnd: Boolean,
        data: List<TeamMembaerListVO>
    ) {

        if (view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
            // Rows are cleared only when a refresh is showing. Example: a pull shows the spinner,
            // 20 rows arrive, the old rows go and 20 stay. A later load-more page of 20 finds no
            // spinner and grows the list to 40.
            if (view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing == true) {
                view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing =
                    false
                mAdapter.data.clear()
            }
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isEnabled = true
        }

        mAdapter.setEnableLoadMore(true)
        mAdapter.addData(data)
        // loadMoreComplete allows another page request, while loadMoreEnd marks the list as
        // finished.
        if (!isEnd) {
            mAdapter.loadMoreComplete()
        } else {
            mAdapter.loadMoreEnd()
        }

        // Posting queues the full redraw and the dialog dismissal on the RecyclerView's message
        // queue, so they run after the current call returns.
        mRecyclerView.post {
            notifyAdapterChanged()
        }

    }

    private fun notifyAdapterChanged() {
        mAdapter.notifyDataSetChanged()
        dismissLoadingDialog()
    }

    override fun onFollowSucceeded(position: Int, userId: Long) {
        // The search only checks that the user is still in the list. The update itself needs the
        // user at the original position. Example: user 42 moved from row 3 to row 5, so
        // indexOfUser gives 5, but row 3 no longer holds 42, so nothing changes.
        val index = indexOfUser(position, userId)
        // Returns when the fragment is detached, because the tint lookup needs a context.
        val context = this.context ?: return
        if (index == -1) return
        val item = mAdapter.getItem(position)
        if (item?.userId != userId) {
            return
        }
        // Returns when the row is not on screen, since getViewByPosition then gives no Button.
        val btn: Button = mAdapter.getViewByPosition(
            position,
            R.id.btn_follow
        ) as? Button ?: return

        // Member type 1 picks the member wording, and every other type picks the leader wording.
        if (memberType==1L) {
            btn.text = getString(R.string.team_member_item_unfollow_member)
        } else {
            btn.text = getString(R.string.team_member_item_unfollow_leader)
        }
        btn.isClickable = false

        // With isFollow at 1, the next tap on this row calls undoFollowUser.
        item.isFollow = 1

        val tintColors = ContextCompat.getColorStateList(
            context,
            R.color.darkGray
        )
        ViewCompat.setBackgroundTintList(
            btn, tintColors
        )


    }

    override fun onUnfollowSucceeded(position: Int, userId: Long) {

        val index = indexOfUser(position, userId)
        if (index == -1) return
        val item = mAdapter.getItem(position)
        if (item?.userId != userId) {
            return
        }
        val btn: Button = mAdapter.getViewByPosition(
            position,
            R.id.btn_follow
        ) as? Button ?: return
        btn.text = getString(R.string.team_member_item_follow_both)
        btn.isClickable = true

        // With isFollow at 0, the next tap on this row calls followUser again.
        item.isFollow = 0
        // Going back to the theme color, in place of dark gray, restores the look of a follow
        // button.
        val tintColors = ColorStateList.valueOf(getThemeColor(this@TeamMemberFragment))
        ViewCompat.setBackgroundTintList(
            btn, tintColors
        )


    }


    private fun indexOfUser( position: Int, userId: Long): Int {
        // Use the given position if it still holds this user, else search the whole list
        val item = mAdapter.getItem(position)
        if(item?.userId==userId){
            return position
        }

        // Casts every element and returns the first index whose userId matches, or -1 if no row
        // holds the user.
        for ((index, member) in mAdapter.data.withIndex()) {
            if ((member as TeamMembaerListVO).userId == userId) {
                return index
            }
        }
        return -1

    }

    fun onPageShown() {

    }

    fun onPageHidden() {
    }


}
