/*
 * Shows a paged feed of team member activity records in a RecyclerView and hands loading, liking
 * and reporting to MomentsPresenter, which answers through the MomentsView callbacks below. Data
 * flows from initData to the presenter, then into showActivities, which builds the adapter, header
 * and load-more hook and requests the first page; showMoreActivities then appends each page,
 * clearing old rows when a pull-to-refresh was running. The SwipeRefreshLayout's enabled and
 * refreshing flags are shared state: load-more and header reloads switch pull-to-refresh off, and
 * a delivered page or a failure switches it back on. Like taps update the count at once and pass
 * weak view references so later callbacks can correct it. Reporting runs from requestReportType to
 * showReportTypes, then the dialog, then reportMoment. Because adapter and recyclerView are
 * lateinit, showActivities must run before refreshIfAtTop, scrollToTop or any page callback.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter

import java.lang.ref.WeakReference

import mehdi.sakout.fancybuttons.FancyButton

import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.MomentsAdapter
import net.galmetec.lifeup.base.MvpFragment
import net.galmetec.lifeup.base.RecyclerViewNoBugLinearLayoutManager
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.mvp.ui.activity.NewUserActivity
import net.galmetec.lifeup.ui.mvp.world.team.detail.TeamActivity
import net.galmetec.lifeup.view.SpacesItemDecoration
import net.galmetec.lifeup.datasource.network.vo.ReportDetailVO
import net.galmetec.lifeup.datasource.network.vo.ReportTypeVO
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO

import unnamed.DensityUtils as DisplayUtil
import unnamed.CloseUtil as FileUtil
import unnamed.AppUtils as LocaleUtil
import unnamed.MomentsPresenter
import unnamed.MomentsView
import unnamed.ScrollToTopHost as ScrollToTopAware
import unnamed.TimeUtils as TimeUtil

class MomentsFragment : MvpFragment<MomentsView, MomentsPresenter>(), MomentsView, BGANinePhotoLayout.Delegate,
    ScrollToTopAware {
    /**
     * Assigned only in showActivities; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: MomentsAdapter

    /**
     * Assigned only in showActivities, like adapter.
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * The grid that was last tapped, kept so photoPreviewWrapper can read its clicked item and
     * photo list.
     */
    private var ninePhotoLayout: BGANinePhotoLayout? = null

    /**
     * Mirrors the filter button's toggle state; each click flips it and picks the matching
     * presenter reload.
     */
    private var filterEnabled = false

    /**
     * Start time of the last refresh triggered through refreshIfAtTop. It starts at 0, so the
     * first call passes the time check.
     */
    private var lastRefreshTime = 0L
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Starts loading through the presenter, then wires the pull gesture. Both must run after
     * rootView exists, because initSwipeRefresh looks the layout up there.
     */
    override fun initData() {
        presenter?.showTeamActivities()
        initSwipeRefresh()
    }

    /**
     * Refreshes only when the list already shows its first row at the top, so a tap while scrolled
     * down does nothing here.
     */
    override fun refreshIfAtTop() {
        if (isCanPullDown(recyclerView)) {
            val now = TimeUtil.currentTime()
            // Ignores repeat calls within TimeUtil.secondsToMillis(2) of the last refresh started here.
            if (now - lastRefreshTime > TimeUtil.secondsToMillis(2)) {
                lastRefreshTime = now
                refreshData()
            }
        }
    }

    override fun createPresenter(): MomentsPresenter = MomentsPresenter()

    override fun getLayoutResId(): Int = R.layout.fragment_team

    /**
     * Used as the adapter's empty view, so a loading indicator fills the list while it has no
     * rows.
     */
    private fun createLoadingFooter(): View {
        return layoutInflater.inflate(R.layout.foot_view_loading, null)
    }

    /**
     * Builds the list header. The "all" and "follow" buttons swap colours as a pair so only one
     * looks selected, and the filter button toggles on its own. Each of them empties the list
     * before asking the presenter to reload.
     */
    private fun createHeaderView(): View {
        val headerView = layoutInflater.inflate(R.layout.header_moments, null)

        // Disables load-more and pull-to-refresh, then empties the adapter, so the reload starts
        // from a blank list and cannot be interrupted by a pull or paging. showMoreActivities or
        // onLoadFailed re-enables the swipe layout.
        fun clearList() {
            adapter.setEnableLoadMore(false)

            if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
                rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled =
                    false
            }
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }

        // Highlights "all" with the theme colour and resets "follow" to white. The recolouring is
        // skipped when the fragment is detached, but the list is still cleared and the
        // likes-sorted reload is still requested.
        headerView.findViewById<FancyButton>(R.id.button_all).setOnClickListener {
            if (context != null) {
                headerView.findViewById<FancyButton>(R.id.button_all).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.white_color)
                )
                headerView.findViewById<FancyButton>(R.id.button_all)
                    .setBackgroundColor(getThemeColor(this))
                headerView.findViewById<FancyButton>(R.id.button_follow)
                    .setTextColor(getThemeColor(this))
                headerView.findViewById<FancyButton>(R.id.button_follow)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white_color
                        )
                    )
            }
            clearList()

            presenter?.sortByLikesAndReload()
        }

        // Mirror of the "all" handler: highlights "follow", resets "all", then requests the
        // latest-first reload.
        headerView.findViewById<FancyButton>(R.id.button_follow).setOnClickListener {
            if (context != null) {
                headerView.findViewById<FancyButton>(R.id.button_all)
                    .setTextColor(getThemeColor(this))
                headerView.findViewById<FancyButton>(R.id.button_all)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white_color
                        )
                    )
                headerView.findViewById<FancyButton>(R.id.button_follow).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.white_color)
                )
                headerView.findViewById<FancyButton>(R.id.button_follow)
                    .setBackgroundColor(getThemeColor(this))
            }
            clearList()
            presenter?.sortByLatestAndReload()
        }

        // The whole click is ignored without a context. Otherwise the state flips, so two clicks
        // in a row enable and then disable the filter, each time clearing the list and reloading.
        headerView.findViewById<FancyButton>(R.id.button_filter).setOnClickListener {
            context?.let { context ->
                if (!filterEnabled) {
                    headerView.findViewById<FancyButton>(R.id.button_filter).setTextColor(
                        ContextCompat.getColor(context, R.color.white_color)
                    )
                    headerView.findViewById<FancyButton>(R.id.button_filter)
                        .setBackgroundColor(getThemeColor(this))
                    clearList()
                    filterEnabled = true
                    presenter?.enableFilterAndReload()
                } else {
                    headerView.findViewById<FancyButton>(R.id.button_filter)
                        .setTextColor(getThemeColor(this))
                    headerView.findViewById<FancyButton>(R.id.button_filter)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.white_color
                            )
                        )
                    clearList()
                    filterEnabled = false
                    presenter?.disableFilterAndReload()
                }
            }
        }
        return headerView
    }

    // 兜底的举报类型名
    private fun getReportTypeName(reportTypeId: Long?): String = when (reportTypeId) {
        // Only ids 1 to 6 have bundled names. Any other id, including null, gives an empty string,
        // and showReportTypeDialog drops such rows.
        1L -> getString(R.string.report_type_1)
        2L -> getString(R.string.report_type_2)
        3L -> getString(R.string.report_type_3)
        4L -> getString(R.string.report_type_4)
        5L -> getString(R.string.report_type_5)
        6L -> getString(R.string.report_type_6)
        else -> ""
    }

    // 统一的显示名
    private fun getReportTypeDisplayName(vo: ReportTypeVO): String =
        when (LocaleUtil.getCurrentLanguage()) {
            "zh" -> vo.typeName ?: getReportTypeName(vo.reportTypeId)
            "en" -> vo.typeNameEng ?: getReportTypeName(vo.reportTypeId)
            // 其他语言：先用兜底，再退回到英文名
            else -> getReportTypeName(vo.reportTypeId).ifEmpty { vo.typeNameEng ?: "" }
        }

    /**
     * A pull calls presenter.refresh and turns load-more off, so paging cannot run during a
     * refresh. showMoreActivities turns it back on.
     */
    private fun initSwipeRefresh() {
        rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            .setColorSchemeColors(
                getThemeColor(this)
            )
        rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            .setOnRefreshListener {
                presenter?.refresh()
                adapter.setEnableLoadMore(false)
            }
    }

    /**
     * Returns true only for a LinearLayoutManager whose first visible position is 0 and whose
     * first child sits at y <= 10 px. For example, a child at y = 8 gives true and one at y = 40
     * gives false. Any other layout manager, an empty list or an exception gives false.
     */
    fun isCanPullDown(recyclerView: RecyclerView): Boolean {
        try {
            if (recyclerView.layoutManager is LinearLayoutManager) {
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val firstVisibleItemPosition =
                    linearLayoutManager!!.findFirstVisibleItemPosition()

                val childAt = recyclerView.getChildAt(0)
                return childAt != null && childAt.y <= 10f && firstVisibleItemPosition == 0
            }
        } catch (ex: Exception) {
            return false
        }
        return false
    }

    /**
     * Returns early while the spinner is already showing, so repeated triggers do not stack
     * refreshes. Otherwise it shows the spinner, which showMoreActivities later reads as the sign
     * to drop old rows before appending.
     */
    private fun refreshData() {
        if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
            return
        }
        if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
            if (!rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
                rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                    .isRefreshing = true
            }
        }
        // Paging is paused until the refreshed page arrives.
        adapter.setEnableLoadMore(false)
        presenter?.refresh()
    }

    /**
     * Records without a userId are ignored. Otherwise it fills a report for the record's author
     * and record id with item kind "team_member_record" and asks the presenter for the report
     * types, which come back through showReportTypes.
     */
    private fun reportMember(it: TeamActivityListVO) {
        val reportDetail = ReportDetailVO()
        if (it.userId != null) {
            reportDetail.criminalUserId = it.userId!!
            reportDetail.itemId = it.memberRecordId
            reportDetail.reportItem = "team_member_record"
            presenter?.requestReportType(reportDetail)
        }
    }

    /**
     * Opens a popup anchored on the tapped view. The listener returns true for every item, so each
     * click counts as handled even for ids not matched below.
     */
    private fun showItemMenu(position: Int, item: TeamActivityListVO, v: View) {
        val context = context ?: return
        val popup = PopupMenu(context, v)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.moments_item_menu, popup.menu)
        popup.setOnMenuItemClickListener { it: MenuItem ->
            when (it.itemId) {
                R.id.team_report -> {
                    reportMember(item)
                }

                R.id.team_userpage -> {
                    NewUserActivity.start(
                        context,
                        item.userId
                    )
                }

                // The team screen receives the record's team id under the "teamId" extra.
                R.id.team_properpage -> {
                    val intent = Intent(activity, TeamActivity::class.java)
                    intent.putExtra("teamId", item.teamId)
                    startActivity(intent)
                }
            }
            true
        }
        popup.show()
    }

    /**
     * Stores the tapped row index plus one as the type id, so row 0 gives 1 and row 2 gives 3. The
     * confirm handler below then sets the id again from its own list.
     */
    class ReportTypeChoiceListener(
        private val reportDetail: ReportDetailVO
    ) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            reportDetail.reportTypeId = i + 1L
        }
    }

    /**
     * Builds two parallel lists, names and ids, skipping types whose display name is empty, so
     * dialog row k matches ids[k]. For example, types (id 1, name "") and (id 2, name "Spam") give
     * the rows ["Spam"] and the ids [2].
     */
    private fun showReportTypeDialog(
        reportTypeList: ArrayList<ReportTypeVO>,
        reportDetail: ReportDetailVO
    ) {
        var items = arrayOf<String>()
        val ids = ArrayList<Long?>()
        for (t in reportTypeList) {
            val name = getReportTypeDisplayName(t)
            if (name.isNotEmpty()) {
                items = items + name
                ids.add(t.reportTypeId)
            }
        }
        // Default before the dialog; confirming sets the id of the checked row's type.
        reportDetail.reportTypeId = 1
        // Without a context no dialog appears and no report is sent, and reportTypeId stays at the
        // default set above.
        val context = context ?: return

        val dialog: AlertDialog = AlertDialog.Builder(context)
            .setTitle(getString(R.string.report_type))
            .setSingleChoiceItems(items, 0, ReportTypeChoiceListener(reportDetail))
            .setPositiveButton(
                getString(
                    R.string.confirm
                )
            ) { di: DialogInterface?, _: Int ->
                val checked = (di as? AlertDialog)?.listView?.checkedItemPosition ?: -1
                // A checked position of -1 or out of range gives null, which leaves reportTypeId
                // unchanged. The report is sent in every case.
                ids.getOrNull(checked)?.let { reportDetail.reportTypeId = it }
                presenter?.reportMoment(reportDetail)
            }.create()
        dialog.show()
    }

    /**
     * Creates the adapter from the given list, the layout manager, the empty view and a 1 dp
     * spacing. It then requests the first page and wires paging and child clicks. The header is
     * attached last.
     */
    override fun showActivities(list: List<TeamActivityListVO>) {
        recyclerView = rootView.findViewById(R.id.rv)
        adapter = MomentsAdapter(R.layout.item_team_activity, list, this)
        recyclerView.layoutManager = RecyclerViewNoBugLinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.emptyView = createLoadingFooter()
        recyclerView.addItemDecoration(SpacesItemDecoration(DisplayUtil.dpToPx(1.0f)))

        presenter?.loadNextPage()
        // While a page is loading, pull-to-refresh is disabled. showMoreActivities or onLoadFailed
        // enables it again.
        adapter.setOnLoadMoreListener({
            presenter?.loadNextPage()
            rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled =
                false
        }, recyclerView)

        // With first-only set, each row slides in only the first time it appears, not on every
        // rebind.
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)
        adapter.isFirstOnly(true)

        adapter.setOnItemChildClickListener { adapter, view, position ->

            val data =
                adapter.getItem(position) as? TeamActivityListVO
            if (data != null) {
                when (view.id) {
                    R.id.btn_like_checking -> {
                        try {
                            val animationView =
                                view as LottieAnimationView

                            // The listener's position excludes header rows, so the header count is
                            // added to reach the row's layout position when looking up its count
                            // view.
                            val textView = adapter.getViewByPosition(
                                adapter.headerLayoutCount + position,
                                R.id.text_like_count
                            ) as TextView? ?: throw NullPointerException(
                                "null cannot be cast to non-null type android.widget.TextView"
                            )
                            // Text that is not a number throws here. The catch below logs it, and
                            // the tap then changes nothing.
                            val count = textView.text.toString().toInt()

                            // Taps during an animation are ignored. Progress 0 is treated as not
                            // liked: the animation plays forward, the count goes up by one, and
                            // likeMoment receives the count from before the tap. Otherwise the
                            // animation plays backward at three times speed, the count goes down
                            // by one, and undoLikeMoment is called. The weak references let later
                            // callbacks update these views without keeping recycled or destroyed
                            // views alive.
                            if (!animationView.isAnimating) {
                                if (animationView.progress == 0.0f) {
                                    animationView.speed = 1f
                                    animationView.playAnimation()
                                    textView.text = (count + 1).toString()
                                    presenter?.likeMoment(
                                        data.memberRecordId,
                                        WeakReference(textView),
                                        WeakReference(animationView),
                                        data,
                                        position,
                                        count
                                    )
                                } else {
                                    animationView.speed =
                                        -3f
                                    animationView.playAnimation()
                                    textView.text = (count - 1).toString()
                                    presenter?.undoLikeMoment(
                                        data.memberRecordId,
                                        WeakReference(textView),
                                        WeakReference(animationView),
                                        data,
                                        position,
                                        count
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // The avatar and the user name both open the author's user page.
                    R.id.iv_avatar -> {
                        val context = context ?: return@setOnItemChildClickListener
                        NewUserActivity.start(
                            context, data.userId
                        )
                    }

                    R.id.btn_more -> {
                        showItemMenu(position, data, view)
                    }

                    R.id.tv_user_name -> {
                        val context = context ?: return@setOnItemChildClickListener
                        NewUserActivity.start(
                            context, data.userId
                        )
                    }
                }
            }
        }

        adapter.setHeaderView(createHeaderView())
    }

    /**
     * If the spinner is showing, this page answers a refresh, so old rows are dropped before the
     * new ones are added. Pull-to-refresh and load-more are re-enabled either way. With isEnd set,
     * loadMoreEnd stops further paging; otherwise loadMoreComplete allows the next request.
     */
    override fun showMoreActivities(
        isEnd: Boolean,
        data: List<TeamActivityListVO>
    ) {
        if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
            if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
                rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                    .isRefreshing = false
                adapter.data.clear()
            }
            rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled =
                true
        }
        adapter.setEnableLoadMore(true)
        adapter.addData(data)
        if (!isEnd) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
        // Posting the full rebind defers it until the RecyclerView's current layout pass has
        // finished.
        recyclerView.post {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Stops the spinner, re-enables pulling and marks the load-more footer as failed. The
     * no-network message appears only while the fragment is visible.
     */
    override fun onLoadFailed() {
        if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
            if (rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
                rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                    .isRefreshing = false
            }
            rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled =
                true
        }
        adapter.loadMoreFail()
        if (isVisibleToUser()) showMessage(
            getString(R.string.network_no_network)
        )
    }

    /**
     * Subtracts one from the shown count (for example, "5" becomes "4") and snaps the animation to
     * progress 0, which the like tap treats as not liked. A view that has already been collected
     * is skipped.
     */
    override fun undoLike(
        textViewRef: WeakReference<TextView?>,
        animationViewRef: WeakReference<LottieAnimationView?>
    ) {
        val textView = textViewRef.get()
        val animationView = animationViewRef.get()
        textView?.let { it.text = (it.text.toString().toInt() - 1).toString() }
        animationView?.run {
            cancelAnimation()
            progress = 0f
        }
    }

    override fun handleError(throwable: Throwable) {
        (activity as? MainActivity)?.handleError(throwable)
    }

    /**
     * Sets the count to an exact value. Nothing happens if the view is gone.
     */
    override fun setLikeCount(
        count: Int,
        textViewRef: WeakReference<TextView?>
    ) {
        val textView = textViewRef.get()
        textView?.text = count.toString()
    }

    /**
     * Opposite of undoLike: adds one to the count and sets progress 1, which the like tap treats
     * as liked, so the next tap will unlike.
     */
    override fun applyLike(
        textViewRef: WeakReference<TextView?>,
        animationViewRef: WeakReference<LottieAnimationView?>
    ) {
        val textView = textViewRef.get()
        val animationView = animationViewRef.get()

        textView?.let { it.text = (it.text.toString().toInt() + 1).toString() }
        animationView?.run {
            cancelAnimation()
            progress = 1f
        }
    }

    override fun showReportTypes(
        reportTypeList: ArrayList<ReportTypeVO>,
        reportDetailVO: ReportDetailVO
    ) {
        showReportTypeDialog(reportTypeList, reportDetailVO)
    }

    /**
     * Jumps to the first row, then refreshes 200 ms later on the current thread's looper.
     * refreshData returns early if a refresh is already running.
     */
    override fun scrollToTop() {
        recyclerView.scrollToPosition(0)
        Handler().postDelayed({
            refreshData()
        }, 200)
    }

    /**
     * Remembers the tapped grid before opening the preview, because photoPreviewWrapper reads the
     * grid from the field.
     */
    override fun onClickNinePhotoItem(
        ninePhotoLayout: BGANinePhotoLayout,
        view: View,
        position: Int,
        model: String,
        models: List<String>
    ) {
        this.ninePhotoLayout = ninePhotoLayout
        photoPreviewWrapper()
    }

    /**
     * With one photo, only the clicked photo is previewed. With more, the whole list opens at the
     * clicked position. With zero, the builder is started with no photos set. Saved images go to
     * the "download" directory.
     */
    fun photoPreviewWrapper() {
        val ninePhotoLayout = ninePhotoLayout ?: return
        val builder = BGAPhotoPreviewActivity.IntentBuilder(context)
            .saveImgDir(FileUtil.getDir("download")) // 保存图片的目录
        if (this.ninePhotoLayout!!.itemCount == 1) {
            builder.previewPhoto(this.ninePhotoLayout!!.currentClickItem)
        } else if (this.ninePhotoLayout!!.itemCount > 1) {
            builder.previewPhotos(this.ninePhotoLayout!!.data)
                .currentPosition(this.ninePhotoLayout!!.currentClickItemPosition)
        }
        startActivity(builder.build())
    }

    /**
     * Only empties the map; the map itself is kept.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cache after the view hierarchy is torn down.
        clearViewCache()
    }
}
