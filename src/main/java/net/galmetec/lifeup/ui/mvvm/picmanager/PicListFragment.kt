/*
 * Shows the pictures of one directory in a three-column grid and lets the user open them or delete
 * them. The directory name comes from the fragment arguments and goes to PicDetailViewModel. The
 * view model's picFilesFlow then fills the adapter, and its toast and loading LiveData drive
 * toasts and a loading dialog. Selection runs through a SelectHelper, which exists only under a
 * SelectParentFragment parent. This fragment implements SelectCallback to supply items, redraw
 * selection marks, clear selection and run menu actions. Deletions are confirmed in a dialog, then
 * launched as coroutines on the view model.
 */
package net.galmetec.lifeup.ui.mvvm.picmanager

import android.annotation.SuppressLint
import android.view.MenuItem

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.PictureAdapter
import net.galmetec.lifeup.base.MvvmViewBindingFragment
import net.galmetec.lifeup.base.coroutine.coroutineScope
import net.galmetec.lifeup.base.vb
import net.galmetec.lifeup.databinding.FragmentPicDetailBinding
import net.galmetec.lifeup.ui.mvvm.common.dialog.CommonDeleteDialog
import net.galmetec.lifeup.view.select.SelectCallback
import net.galmetec.lifeup.view.select.SelectHelper
import net.galmetec.lifeup.view.select.SelectParentFragment
import net.galmetec.lifeup.view.select.getSelectedItem
import net.galmetec.lifeup.view.select.getSelectedItems

import unnamed.SelectableItem
import unnamed.argument
import logger.lf as debug
import unnamed.EmptyViewHelper as EmptyViewFactory
import unnamed.fadeIn
import unnamed.fadeOut
import unnamed.getViewIfPresent
import unnamed.openPicture
import unnamed.showTypedToast
import unnamed.throttleClick

class PicListFragment : MvvmViewBindingFragment<FragmentPicDetailBinding>(FragmentPicDetailBinding::inflate), SelectCallback {

    companion object {}

    /**
     * Stays null unless the parent fragment supplies a select toolbar director. In that case taps
     * only open pictures and long presses do nothing.
     */
    override var selectHelper: SelectHelper? = null

    /**
     * Read from the fragment arguments and handed to the view model once, in initFragment. Later
     * changes are not forwarded.
     */
    var dirName: String by argument("")
    private val viewModel: PicDetailViewModel by viewModels()
    /**
     * Created on first use with an empty list; the flow collector and setupRecyclerView share this
     * same instance.
     */
    private val adapter : PictureAdapter by lazy { PictureAdapter(data = ArrayList()) }

    override fun initData() {
        // Collection runs only while the page is resumed (initData runs before its view exists).
        coroutineScope.launchWhenResumed {
            // collectLatest drops an unfinished update when a newer list arrives. The context
            // check skips updates while the fragment is detached. Each update also swaps the
            // default empty view for one with the not-found message.
            viewModel.picFilesFlow.collectLatest { picList ->
                debug { "pictureData ${picList}" }
                context?.let { ctx ->
                    adapter.setNewData(picList.toMutableList())
                    adapter.emptyView = EmptyViewFactory.createEmptyView(ctx, getString(R.string.pic_manager_picture_not_found))
                }
            }
        }
        // Each emission is destructured into a toast type and its message.
        viewModel.toastData.observe(this) { (type, msg) ->
            showTypedToast(type, msg)
        }
        viewModel.onLoading.observe(this) { onLoading ->
            if (onLoading) showLoadingDialog() else dismissLoadingDialog()
        }
    }

    override fun initFragment() {
        // The directory must reach the view model before the list is wired up, so the flow has a
        // source to load from.
        viewModel.setDirName(dirName)
        setupRecyclerView()
    }


    override fun onRestoreAllSelectState() {
        debug { "onRestoreAllSelectState() called" }
        // Clearing selection is delegated to the view model rather than reset in the adapter.
        viewModel.deselectAll()
    }

    override fun getSelectItem(position: Int): SelectableItem? {
        return adapter.getItem(position)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pic_detail
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerView() {
        vb?.run {
            context?.let { ctx ->
                recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
                recyclerView.adapter = adapter
                val parent  = (parentFragment as? SelectParentFragment)?.getSelectToolbarDirector()
                if(parent != null){
                    selectHelper = SelectHelper.create {
                        setDirector(parent)
                        setCallback(this@PicListFragment)
                    }
                }
                adapter.setOnItemClickListener { _, view, position ->
                    if(selectHelper?.handleItemClick(position) == true){
                        return@setOnItemClickListener
                    }
                    adapter.getItem(position)?.let { item ->
                        view.throttleClick {
                            ctx.openPicture(
                                item
                                    .file
                                    .path
                            )
                        }
                    }
                }
                adapter.onAttachedToRecyclerView(recyclerView)
                adapter.bindToRecyclerView(recyclerView)
                // Placeholder shown until the first list arrives from the flow.
                adapter.emptyView = EmptyViewFactory.createDefaultEmptyView(ctx)
                // The listener always returns true, so a long press never falls through to a tap.
                // If selection is already active it toggles like a tap; otherwise it starts select
                // mode with the picture menu, anchored at this position.
                adapter.setOnItemLongClickListener { _, _, position ->
                    debug { "selected file ${adapter.getItem(position)?.file?.absolutePath}" }
                    if(selectHelper?.handleItemClick(position) == true){
                        return@setOnItemLongClickListener true
                    }
                    selectHelper?.startSelectMode(R.menu.menu_pic_select_item, position)
                    return@setOnItemLongClickListener true
                }
            }
        }

    }


    override fun updateItemSelection(position: Int, isSelected: Boolean) {
        // Views are looked up only for holders currently present, so off-screen positions get no
        // visual update.
        val holderCheckBox = adapter.getViewIfPresent(position, R.id.iv_selected)
        val holderThumbnail = adapter.getViewIfPresent(position, R.id.iv_picture)
        if(isSelected){
            // Selected items show the check mark over 200 ms and dim the thumbnail to 30% opacity;
            // deselecting restores full opacity.
            holderCheckBox?.fadeIn(200L)
            holderThumbnail?.alpha = 0.3f
        }else{
            holderCheckBox?.fadeOut()
            holderThumbnail?.alpha = 1f
        }
    }

    override fun onClickSelectMenu(selectPositions: List<Int>, menuItem: MenuItem): Boolean {
        // If no single selected item resolves, the menu click is consumed without any action.
        val item = getSelectedItem(adapter, selectPositions) ?: return true
        val selectedItems = getSelectedItems(adapter, selectPositions)
        when (menuItem.itemId) {
            // Deletes only the item resolved from the selection, after the user confirms.
            R.id.action_delete -> {
                activity?.let{
                    CommonDeleteDialog(it, this, R.string.dialog_message_delete_picture).onConfirm {
                        coroutineScope.launch {
                            viewModel.deleteItem(item)
                        }
                    }.show()
                }

            }
            // Deletes every selected item in one view model call, after the same confirmation
            // message.
            R.id.action_delete_multiply -> {
                activity?.let{
                    CommonDeleteDialog(it, this, R.string.dialog_message_delete_picture).onConfirm {
                        coroutineScope.launch {
                            viewModel.deleteItems(selectedItems)
                        }
                    }.show()
                }

            }
        }
        return true
    }

}
