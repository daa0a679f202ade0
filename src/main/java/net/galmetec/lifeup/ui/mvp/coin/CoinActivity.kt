/*
 * Shows a sectioned list of coin records with paged loading and long-press deletion, driven by a
 * presenter. initData asks the presenter for the first page. Its success callback builds the list,
 * adapter and listeners, so mRecyclerView and mAdapter exist only after that callback. Later pages
 * arrive through onGetMoreDataSucceed. The companion functions route load-more, menu and delete
 * actions back through the activity's adapter and presenter.
 */
package net.galmetec.lifeup.ui.mvp.coin

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.coin.CoinAdapter
import net.galmetec.lifeup.base.MvpActivity
import unnamed.CoinPresenter
import unnamed.CoinPresenterImpl
import unnamed.CoinSection
import unnamed.CoinView
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder
import unnamed.ErrorHandler
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner as bindLifecycle

class CoinActivity :
    MvpActivity<CoinView, CoinPresenter>(),
    CoinView {
    override fun getLayoutResId(): Int? =
        R.layout.activity_coin

    override fun initView() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.activity_coin_title)
    }

    override fun createPresenter(): CoinPresenter =
        CoinPresenterImpl()

    /**
     * Every menu item is reported as handled, but only the home button does anything.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    override fun initData() {
        presenterOf(this)?.getInitData()
    }

    /**
     * Both are set in onGetInitDataSucceed; reading them before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: CoinAdapter

    /**
     * The view is inflated with no parent, and its text view is then relabelled with the
     * empty-coin message.
     */
    private fun createEmptyView(): View =
        layoutInflater.inflate(R.layout.view_task_empty, null).apply {
            findViewById<TextView>(R.id.textView11).text =
                getString(R.string.activity_coin_empty)
        }

    /**
     * Calling this again replaces the adapter with a fresh one built over the new list.
     */
    override fun onGetInitDataSucceed(list: List<CoinSection>) {
        mRecyclerView = findViewById(R.id.rv)
        mAdapter = CoinAdapter(R.layout.cell_coin, R.layout.cell_coin_header, list)

        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        mAdapter.setEmptyView(createEmptyView())
        // Each load-more trigger asks the presenter for the next page.
        mAdapter.setOnLoadMoreListener(
            { requestLoadMore(this) },
            mRecyclerView,
        )
        mAdapter.setOnItemLongClickListener { adapter, view, position ->
            showItemMenu(this, adapter, view, position)
        }
    }

    /**
     * New sections are appended. When isEnd is true, further loading stops; otherwise loading is
     * marked complete and enabled again.
     */
    override fun onGetMoreDataSucceed(isEnd: Boolean, data: List<CoinSection>) {
        mAdapter.addData(data)

        if (isEnd) {
            mAdapter.loadMoreEnd()
        } else {
            mAdapter.loadMoreComplete()
            mAdapter.setEnableLoadMore(true)
        }

        // The full refresh is posted, so it runs on a later message-queue turn rather than inside
        // this callback.
        mRecyclerView.post { notifyAdapterChanged(this) }
    }

    companion object {
        fun requestLoadMore(activity: CoinActivity) {
            presenterOf(activity)?.getMoreData()
        }

        fun showItemMenu(
            activity: CoinActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            i: Int,
        ): Boolean {
            // The listener's adapter argument is not used; the item comes from the activity's
            // adapter. A null item returns false, so the long press is not consumed.
            val coinSection = adapterOf(activity).getItem(i)
            return if (coinSection == null) {
                false
            } else {
                PopupMenu(view.context, view).apply {
                    menuInflater.inflate(R.menu.menu_delete, menu)
                    setOnMenuItemClickListener { handleItemMenuClick(activity, coinSection, i, it) }
                }.show()
                true
            }
        }

        fun handleItemMenuClick(
            activity: CoinActivity,
            coinSection: CoinSection,
            i: Int,
            menuItem: MenuItem,
        ): Boolean {
            // Only the delete item opens a dialog, yet true is returned for every item.
            if (menuItem.itemId == R.id.delete) {
                DialogBuilder(activity).apply {
                    title(R.string.dialog_delete_title)
                    message(R.string.dialog_delete_message_related)
                    positiveButton(R.string.dialog_ok) {
                        // The delete runs once the activity is resumed, so a confirmation tapped
                        // while paused waits until resume.
                        activity.lifecycleScope.launchWhenResumed {
                            val deleteRet =
                                presenterOf(activity)?.deleteCoinRecord(
                                    coinSection.coinModel?.id ?: -1,
                                )
                            // Only an explicit true removes the row; false, or null when there is
                            // no presenter, leaves the list unchanged.
                            if (deleteRet == true) {
                                // The row is removed by the position captured at long-press time,
                                // not by record id.
                                adapterOf(activity).remove(i)
                                val string = activity.getString(R.string.to_do_detail_delete_success)
                                with(ErrorHandler) {
                                    activity.showMessage(string)
                                }
                            }
                        }
                    }
                    negativeButton(R.string.dialog_btn_negative)
                    bindLifecycle(activity)
                }.show()
            }
            return true
        }

        fun notifyAdapterChanged(activity: CoinActivity) {
            activity.mAdapter.notifyDataSetChanged()
        }

        fun adapterOf(activity: CoinActivity): CoinAdapter =
            activity.mAdapter

        /**
         * This returns null while no presenter is attached, so every caller uses a safe call.
         */
        fun presenterOf(activity: CoinActivity): CoinPresenter? =
            activity.getPresenter()
    }
}
