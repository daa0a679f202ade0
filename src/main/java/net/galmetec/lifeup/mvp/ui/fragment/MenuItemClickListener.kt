/*
 * Handles action-menu clicks for one shop item, or for the fragment's current multi-selection.
 * Each menu id is routed to a dialog, an activity launch or a presenter call on ShopItemFragment.
 * Every branch returns through ResultHandler, which clears the fragment's selection and returns
 * true, so each click is reported as consumed. Dialog actions run later, once the user confirms,
 * after that return has already cleared the selection.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.ActionMenuView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import unnamed.CrashReporter
import unnamed.WidgetRefresher
import unnamed.showToast

class MenuItemClickListener(
    private val fragment: ShopItemFragment,
        private val model: ShopItemModel,
        private val resultHandler: ResultHandler,
        private val position: Int
) : ActionMenuView.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {

        when (item.itemId) {
            // Collects the models at the selected positions before the selection is cleared. It
            // then asks for confirmation and deletes them all with one presenter call.
            R.id.batchChangeCategory -> {

                val arr = emptyList<ShopItemModel>().toMutableList()
                fragment.selectedPositions.forEach {
                    // Positions with no adapter item are skipped, so arr can be shorter than the
                    // selection, or empty.
                    fragment.mAdapter.getItem(it)?.let { item ->
                        arr.add(item.model)
                    }
                }

                // With no attached activity, no dialog is shown, but the selection is still
                // cleared below.
                fragment.activity?.let { av ->

                    MaterialDialog(av).show {
                        title(R.string.shop_item_delete_title)
                        message(R.string.shop_item_delete_message)
                        positiveButton(R.string.btn_ok) {
                            fragment.presenter?.deleteItems(arr)
                            WidgetRefresher.refresh(fragment.requireContext())
                            fragment.showToast(fragment.getString(R.string.to_do_detail_delete_success))
                            fragment.presenter?.refresh()
                        }
                        negativeButton(R.string.btn_cancel)
                        // Binds the dialog to the fragment's lifecycle.
                        lifecycleOwner(fragment)
                    }
                }
                return resultHandler()
            }
            R.id.batchChangeSpecialTag -> {

                val arr = emptyList<ShopItemModel>().toMutableList()
                fragment.selectedPositions.forEach {
                    fragment.mAdapter.getItem(it)?.let { item ->
                        arr.add(item.model)
                    }
                }

                // Hands the same collected selection to the fragment's batch dialog.
                fragment.openBatchCategoryDialog(arr)

                return resultHandler()
            }
            R.id.menu_delete_item -> {

                fragment.activity?.let { av ->
                    MaterialDialog(av).show {
                        title(res = R.string.shop_item_delete_title)
                        message(res = R.string.shop_item_delete_message)
                        positiveButton(R.string.btn_ok) {
                            // Clears the selection again when the user confirms. The return below
                            // already cleared it once when the dialog opened.
                            resultHandler()
                            // A null model id is sent as -1. Removing the row, refreshing the
                            // widget and showing the toast happen only when deleteItem returns
                            // true.
                            fragment.presenter?.let { p ->
                                if (p.deleteItem(model.id?.toLong() ?: -1L)) {
                                    // A failure while removing the row is logged and reported, but
                                    // the widget refresh and toast below still run.
                                    try {
                                        fragment.removeShopItem(model, position)
                                    } catch (e:Exception) {
                                        e.printStackTrace()
                                        CrashReporter.getInstance().report(e)
                                    }
                                    WidgetRefresher.refresh(fragment.requireContext())
                                    fragment.showToast(fragment.getString(R.string.to_do_detail_delete_success))
                                }
                            }
                        }
                        negativeButton(R.string.btn_cancel)
                        lifecycleOwner(fragment)
                    }
                }
                return resultHandler()
            }

            R.id.menu_edit_item -> {
                val intent = Intent(fragment.activity, AddShopItemActivity::class.java)
                intent.putExtra("id", model.id)
                fragment.startActivity(intent)
                // Passes false to clearSelection, as the category branch does, unlike the other
                // branches.
                return resultHandler(false)
            }
            R.id.undo_share_item -> {
                // Unsharing needs a non-null, non-zero remote id and remoteIsMine equal to true;
                // otherwise nothing is sent.
                model.remoteGoodsId?.let { remoteId ->

                    if (remoteId != 0L && model.remoteIsMine == true) {
                        fragment.presenter?.setRemoteOnSale(model, remoteId)
                    }
                }
                return resultHandler()
            }
            R.id.share_item -> {
                // Goods imported from someone else cannot be shared again
                if(model.remoteGoodsId!=0L && model.remoteGoodsId!=null&&model.remoteIsMine==false)  {
                    // Example: remoteGoodsId 42 with remoteIsMine false lands here. The same id
                    // with remoteIsMine true or null goes on to the share dialog.
                    fragment.showToast(
                        fragment.getString(R.string.share_goods_fail_imported)
                    )
                    return resultHandler()
                }
                fragment.context?.let { context ->
                    MaterialDialog(context).show {
                        title(R.string.dialog_share_goods_title)
                        message(R.string.dialog_share_goods_desc)
                        positiveButton(R.string.btn_ok) {
                            fragment.showLoadingDialog()
                            fragment.setLoadingMessage(
                                R.string.loading, true)
                            model.id?.toLong()?.let { id ->
                                fragment.presenter?.shareGoods(id)
                            }
                        }
                        negativeButton(R.string.btn_cancel)
                    }
                }
                return resultHandler()
            }
            R.id.menu_category -> {
                fragment.showCategoryDialog(position, model)
                return resultHandler(false)
            }
        }
        // Ids not matched above still clear the selection and are reported as handled.
        return resultHandler()
    }

}
