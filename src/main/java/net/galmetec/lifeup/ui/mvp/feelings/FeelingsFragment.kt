/*
 * Lists feelings in a tab that hands its toolbar to MainActivity's drawer and then passes itself
 * to the presenter. The presenter calls back into it in a fixed order. setupRecyclerView builds
 * the adapter first. appendFeelings then fills it page by page, replacing the items on refresh and
 * adding them otherwise. Showing the tab again reloads the list. Tapping a photo opens the
 * preview.
 */
package net.galmetec.lifeup.ui.mvp.feelings

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import java.lang.ref.WeakReference
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.feelings.FeelingsAdapter
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import unnamed.ErrorHandler
import unnamed.FeelingsItem
import unnamed.FeelingsPresenterImpl
import unnamed.FeelingsView
import unnamed.replaceItems

/**
 * The feelings module's tab: the list of the drawer's feelings screen (newest first, paged, photos
 * previewed), under the main screen's drawer; it loads again each time the tab is shown.
 */
class FeelingsFragment : Fragment(R.layout.activity_feelings), FeelingsView, BGANinePhotoLayout.Delegate {
    val presenter = FeelingsPresenterImpl()
    lateinit var adapter: FeelingsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.all_feelings)
        (activity as? MainActivity)?.setupDrawer(WeakReference(toolbar))
        // The presenter receives this fragment as its view, so its callbacks below reach this
        // page.
        presenter.onModelChanged(this)
    }

    override fun onDestroyView() {
        presenter.onLoadingChanged(true)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The adapter exists only after setupRecyclerView has run, so a tab shown before the first
        // load makes no request that appendFeelings could not place.
        if (!hidden && ::adapter.isInitialized) presenter.loadFeelings()
    }

    override fun setupRecyclerView(feelingsItems: List<FeelingsItem>) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv)
        adapter = FeelingsAdapter(R.layout.feeling_item_simple, R.layout.feelings_detail_item, feelingsItems, this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setEmptyView(layoutInflater.inflate(R.layout.empty_items_view, null).apply {
            findViewById<TextView>(R.id.textView11).setText(R.string.no_all_feelings)
        })
        // Scrolling to the end asks the presenter for the next page.
        adapter.setOnLoadMoreListener({ presenter.loadMore(false) }, recyclerView)
    }

    override fun loadFeelings() = presenter.loadFeelings()

    override fun appendFeelings(isFiltered: Boolean, data: List<FeelingsItem>, refresh: Boolean) {
        if (refresh) adapter.replaceItems(data) else adapter.addData(data)
        // With a filter, paging ends for good. Otherwise loadMoreComplete and re-enabling let the
        // next scroll to the end fetch another page.
        if (isFiltered) {
            adapter.loadMoreEnd(true)
        } else {
            adapter.loadMoreComplete()
            adapter.setEnableLoadMore(true)
        }
    }

    /** The tab sets no filter (the drawer's feelings screen does), so there is no label to show. */
    override fun updateFilterLabel(filterType: Int, content: String?, date: Date?) = Unit

    override fun onClickNinePhotoItem(ninePhotoLayout: BGANinePhotoLayout, view: View, position: Int, model: String, models: List<String>) {
        val builder = BGAPhotoPreviewActivity.IntentBuilder(requireContext()).saveImgDir(null)
        // One photo is previewed alone; several open as a set at the tapped one.
        if (ninePhotoLayout.itemCount == 1) {
            builder.previewPhoto(ninePhotoLayout.currentClickItem)
        } else {
            builder.previewPhotos(ninePhotoLayout.data).currentPosition(ninePhotoLayout.currentClickItemPosition)
        }
        startActivity(builder.build())
    }

    override fun showMessage(message: String, isLong: Boolean) = ErrorHandler.showMessage(requireContext(), message)

    override fun showMessageRes(resId: Int, isLong: Boolean) = ErrorHandler.showMessageRes(requireContext(), resId)
}
