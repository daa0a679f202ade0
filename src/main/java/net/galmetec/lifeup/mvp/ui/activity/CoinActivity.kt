/*
 * Shows a paged list of coin records and lets the user delete one. The presenter from
 * createPresenter drives the screen. loadData asks it to load coins, and showList builds the
 * RecyclerView and CoinAdapter around the first list. appendData adds further pages, which the
 * adapter's load-more callback requests with loadMore. A long press opens a popup menu whose
 * delete entry asks for confirmation before the presenter deletes the coin and the row is removed.
 * showList must run before appendData or any long press, because both read the lateinit fields it
 * sets.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.coin.CoinAdapter
import net.galmetec.lifeup.base.MvpActivity
import unnamed.CoinListItem
import unnamed.CoinPresenter
import unnamed.CoinPresenterImpl
import unnamed.CoinView
import unnamed.ErrorHandler

class CoinActivity : MvpActivity<CoinView, CoinPresenter>(), CoinView {
    override fun createPresenter(): CoinPresenter {
        return CoinPresenterImpl()
    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_normal_list
    }

    /**
     * Both are assigned only in showList; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRecyclerView: RecyclerView
    lateinit var mAdapter: CoinAdapter

    fun createEmptyView(): View {
        // Inflated with no parent, so the adapter supplies the layout params when it shows this
        // view in place of rows for an empty list.
        val emptyView = layoutInflater.inflate(R.layout.layout_empty_view, null)
        emptyView.findViewById<TextView>(R.id.textView11).text =
            getString(R.string.no_coins)
        return emptyView
    }


    override fun showList(list: MutableList<CoinListItem>) {
        mRecyclerView = findViewById(R.id.rv)
        mAdapter =
            CoinAdapter(R.layout.item_common_empty_view, R.layout.item_coin, list)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        mAdapter.emptyView = createEmptyView()

        // Load-more fires as the user scrolls near the end of the RecyclerView passed as the
        // second argument, and does nothing if the presenter is gone.
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                mPresenter?.loadMore()
            }
        }, mRecyclerView)
        mAdapter.onItemLongClickListener = ItemLongClickListener()
    }


    override fun appendData(isLastPage: Boolean, data: MutableList<CoinListItem>) {
        mAdapter.addData(data)
        // An intermediate page clears the loading footer and keeps load-more armed; the last page
        // switches the footer to its no-more-data state so loadMore stops being requested.
        if (!isLastPage) {
            mAdapter.loadMoreComplete()
            mAdapter.setEnableLoadMore(true)
        } else {
            // 显示没有更多数据
            mAdapter.loadMoreEnd()
        }

        // The full refresh is posted, so it runs later on the UI thread rather than inside this
        // call.
        mRecyclerView.post{
            mAdapter.notifyDataSetChanged()
        }
    }

    inner class ItemLongClickListener : BaseQuickAdapter.OnItemLongClickListener {
        override fun onItemLongClick(
            adapter: BaseQuickAdapter<Any?, BaseViewHolder>,
            view: View,
            position: Int
        ): Boolean {
            // A position with no item returns false, leaving the long press unconsumed and opening
            // no menu.
            val coinItem = mAdapter.getItem(position) ?: return false
            val popup = PopupMenu(view.context, view)
            popup.menuInflater.inflate(R.menu.coin_item, popup.menu)
            // The item and position are captured now; a later delete removes the row at this same
            // position.
            popup.setOnMenuItemClickListener(PopupMenuClickListener(coinItem, position))

            popup.show()
            return true
        }

        inner class PopupMenuClickListener(private val coinItem: CoinListItem, private val position: Int) : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.item_delete -> {
                        // Deletion happens only from the positive button; cancelling leaves the
                        // list unchanged.
                        MaterialDialog(this@CoinActivity).show {
                            title(R.string.confirm_delete_title)
                            message(R.string.coin_delete_dialog_content)
                            positiveButton(R.string.action_delete) {
                                // The block suspends until the activity is resumed, so the adapter
                                // is touched only while the screen is in the foreground.
                                lifecycleScope.launchWhenResumed {
                                    val client = mPresenter ?: return@launchWhenResumed

                                    // A coin without a model sends id -1; the row is removed only
                                    // when deleteCoin returns true.
                                    val isDeleted =
                                        client.deleteCoin(coinItem.coinModel?.id ?: -1)

                                    if (isDeleted) {
                                        mAdapter.remove(position)
                                        ErrorHandler.showMessage(this@CoinActivity, getString(R.string.to_do_detail_delete_success)
                                        )
                                    }
                                }
                            }
                            negativeButton(R.string.button_cancel)
                            // Binds the dialog to the activity lifecycle so it is dismissed when
                            // the activity is destroyed.
                            lifecycleOwner(this@CoinActivity)
                        }
                    }
                }
                return true
            }
        }
    }

    /**
     * 初始化toolbar
     */
    override fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.activity_coin_list_title)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        // Up navigation behaves like the back button, and every other item is also reported as
        // handled.
        return true
    }

    override fun loadData() {
       // Starts the first load; nothing is requested if the presenter is null.
       mPresenter?.loadCoins()
    }


}
