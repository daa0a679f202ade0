/*
 * Shows a team and its activity feed through a presenter that loads the data and calls back into
 * this screen. initData builds the list and wires load-more, swipe-refresh and like taps before it
 * hands over the team id. The presenter then calls showTeamDetail, setPageCount and
 * showTeamActivities, and appendTeamActivities for later pages. A like changes the heart and the
 * count at once. The presenter later either sets the count it gets back (setCountText) or undoes
 * the change (setLikeViews), reaching the views only through weak references.
 */
package net.galmetec.lifeup.ui.mvp.world.team.detail

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.airbnb.lottie.LottieAnimationView
import java.lang.ref.WeakReference
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.TeamActivityListAdapter
import net.galmetec.lifeup.base.MvpActivity
import net.galmetec.lifeup.datasource.network.vo.ReportTypeVO
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO
import net.galmetec.lifeup.datasource.network.vo.TeamDetailVO
import net.galmetec.lifeup.mvp.mvvm.member.MemberActivity
import unnamed.AppUtils
import unnamed.CloseUtil
import unnamed.TeamActivityPresenter
import unnamed.TeamActivityView

/**
 * A team's screen (started with the extra "teamId"): its title and description, then its
 * activity feed page by page, with likes and photo preview; its buttons join or quit the team and open its members (MemberActivity).
 */
class TeamActivity : MvpActivity<TeamActivityView, TeamActivityPresenter>(), TeamActivityView,
    BGANinePhotoLayout.Delegate {

    private lateinit var adapter: TeamActivityListAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * The number of pages the presenter reports. When it is 1 or less, the first page already ends
     * paging.
     */
    private var pageCount = 1

    override fun getLayoutId(): Int = R.layout.activity_team_detail

    override fun createPresenter(): TeamActivityPresenter = TeamActivityPresenter()

    override fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun initData() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = TeamActivityListAdapter(R.layout.item_team_record, mutableListOf())
        recyclerView.adapter = adapter
        val emptyView = layoutInflater.inflate(R.layout.view_empty_rv, recyclerView, false)
        emptyView.findViewById<TextView>(R.id.textView11).setText(R.string.no_data)
        adapter.setEmptyView(emptyView)
        // Scrolling to the end asks the presenter for the next page.
        adapter.setOnLoadMoreListener({ presenter?.getNewData() }, recyclerView)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            // Of a row's child views only the like button reacts.
            if (view.id == R.id.btn_like) onLikeClicked(view as LottieAnimationView, item, position)
        }
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeColors(AppUtils.getPrimaryColor(this))
        swipeRefreshLayout.setOnRefreshListener { presenter?.refresh() }
        // A missing extra hands the presenter -1.
        presenter?.setTeamId(intent.getLongExtra("teamId", -1L))
    }

    /** The heart and the count move at once; a request that fails puts them back (setLikeViews). */
    private fun onLikeClicked(animationView: LottieAnimationView, item: TeamActivityListVO, position: Int) {
        // Ignores taps while the heart still plays, so one like is not counted twice.
        if (animationView.isAnimating) return
        val textView = adapter.getViewByPosition(position, R.id.tv_like_count) as? TextView ?: return
        // The count is read from the shown text; if the row is off screen or the text is not a
        // number, nothing changes.
        val count = textView.text.toString().toIntOrNull() ?: return
        // A null or 0 isLike means not yet liked.
        val liked = item.isLike != null && item.isLike != 0
        // An undo plays the heart backwards at three times the speed. setLikeViews later reads the
        // sign of the speed to tell a like from an undo.
        animationView.speed = if (liked) -3f else 1f
        animationView.playAnimation()
        // For example, a shown 7 becomes 8 on a like and 6 on an undo.
        textView.text = (if (liked) count - 1 else count + 1).toString()
        // Weak references keep the pending request from holding the row's views.
        presenter?.likeIt(item, liked, WeakReference(textView), WeakReference(animationView))
    }

    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showTeamDetail(team: TeamDetailVO) {
        supportActionBar?.title = team.teamTitle
        findViewById<TextView>(R.id.tv_team_desc).text = team.teamDesc
        // Only an isMember of 1 counts as joined; any other value shows the join button.
        val joined = team.isMember == 1
        findViewById<Button>(R.id.btn_join).apply {
            visibility = View.VISIBLE
            setText(if (joined) R.string.btn_quit else R.string.btn_join)
            // Passes true when the tap should join, false when it should quit.
            setOnClickListener { presenter?.joinOrQuit(!joined) }
        }
        findViewById<View>(R.id.btn_members).setOnClickListener {
            // A null team id is sent as -1.
            startActivity(Intent(this, MemberActivity::class.java).putExtra("typeId", team.teamId ?: -1L)
                .putExtra("memberType", 0L).putExtra("title", getString(R.string.title_activity_team_member)))
        }
    }

    override fun showTeamActivities(teamActivities: List<TeamActivityListVO>) {
        adapter.setNewData(teamActivities.toMutableList())
        // For example, with pageCount 3 paging stays open after the first page.
        if (pageCount <= 1) adapter.loadMoreEnd()
    }

    override fun appendTeamActivities(canLoadMore: Boolean, teamActivities: List<TeamActivityListVO>) {
        adapter.addData(teamActivities)
        // When the presenter reports no further pages, paging ends and no more requests follow.
        if (canLoadMore) adapter.loadMoreComplete() else adapter.loadMoreEnd()
    }

    override fun setPageCount(pageCount: Int) {
        this.pageCount = pageCount
    }

    override fun showEmpty() {
        // Clearing the list lets the empty view show, and paging stops.
        adapter.setNewData(mutableListOf())
        adapter.loadMoreEnd()
    }

    /** A like or undo that got no count: the heart and the count go back to where they were. */
    override fun setLikeViews(likeButtonText: WeakReference<TextView>, likeButtonAnimationView: WeakReference<LottieAnimationView>) {
        val animationView = likeButtonAnimationView.get() ?: return
        // A positive speed means the failed tap was a like. The heart goes back to empty and the
        // count drops by one. Otherwise the heart goes back to full and the count rises, so an
        // undo that turned 6 into 5 shows 6 again.
        val wasLiking = animationView.speed > 0
        animationView.cancelAnimation()
        animationView.progress = if (wasLiking) 0f else 1f
        likeButtonText.get()?.let {
            val count = it.text.toString().toIntOrNull() ?: return
            it.text = (if (wasLiking) count - 1 else count + 1).toString()
        }
    }

    override fun setCountText(count: Int, likeCountText: WeakReference<TextView>) {
        // The count from the presenter replaces the one guessed on the tap.
        likeCountText.get()?.text = count.toString()
    }

    /** A comment's like button goes back as a record's does. */
    override fun setCommentViews(commentText: WeakReference<TextView>, commentLike: WeakReference<LottieAnimationView>) {
        setLikeViews(commentText, commentLike)
    }

    override fun showReportTypes(reportTypes: ArrayList<ReportTypeVO>) {
        AlertDialog.Builder(this)
            .setItems(reportTypes.map { it.typeName ?: "" }.toTypedArray(), null)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** The tapped photo opens in the preview, with the record's other photos beside it. */
    override fun onClickNinePhotoItem(layout: BGANinePhotoLayout, view: View, position: Int, model: String, models: List<String>) {
        val builder = BGAPhotoPreviewActivity.IntentBuilder(this).saveImgDir(CloseUtil.getDir("download"))
        // Several photos open as a set at the tapped one; a single photo opens alone.
        if (models.size > 1) builder.previewPhotos(ArrayList(models)).currentPosition(position) else builder.previewPhoto(model)
        startActivity(builder.build())
    }
}
