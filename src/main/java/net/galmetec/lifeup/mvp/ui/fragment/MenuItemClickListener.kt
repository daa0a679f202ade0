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
import unnamed.DataChangeNotifier

/**
 * position is the adapter index of model. It is used for removal and for the category dialog.
 */
class MenuItemClickListener(
    private val fragment: ShopItemFragment,
        private val model: ShopItemModel,
        private val resultHandler: ResultHandler,
        private val position: Int
) : ActionMenuView.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.batchChangeCategory -> {

                // Selected positions with no adapter item are skipped.
                val arr = emptyList<ShopItemModel>().toMutableList()
                fragment.selectedPositions.forEach {
                    fragment.mAdapter.getItem(it)?.let { item ->
                        arr.add(item.model)
                    }
                }

                fragment.activity?.let { av ->

                    MaterialDialog(av).show {
                        title(2131887534)
                        message(2131887533)
                        // On confirmation, all collected items are deleted, then a change is
                        // broadcast and the data is reloaded.
                        positiveButton(2131886524) {
                            fragment.presenter?.deleteItems(arr)
                            DataChangeNotifier.notifyChanged(302)
                            fragment.showToast(fragment.getString(R.string.to_do_detail_delete_success))
                            fragment.presenter?.refreshData()
                        }
                        negativeButton(2131886486)
                        // Binding to the fragment's lifecycle dismisses the dialog with the
                        // fragment.
                        lifecycleOwner(fragment)
                    }
                }
                // This returns before the dialog is answered, so the menu is restored right away.
                return resultHandler()
            }
            R.id.batchChangeSpecialTag -> {

                val arr = emptyList<ShopItemModel>().toMutableList()
                fragment.selectedPositions.forEach {
                    fragment.mAdapter.getItem(it)?.let { item ->
                        arr.add(item.model)
                    }
                }

                fragment.openBatchCategoryDialog(arr)

                return resultHandler()
            }
            R.id.menu_delete_item -> {

                fragment.activity?.let { av ->
                    MaterialDialog(av).show {
                        title(res = 2131887534)
                        message(res = 2131887533)
                        positiveButton(2131886524) {
                            resultHandler()
                            // A missing id is sent as -1. Removal, notification and toast happen
                            // only if the presenter reports success.
                            fragment.presenter?.let { p ->
                                if (p.deleteItem(model.id?.toLong() ?: -1L)) {
                                    // If removing the row fails, the error is reported, but
                                    // notification and toast still run because the stored item was
                                    // already deleted.
                                    try {
                                        fragment.removeItemAt(model, position)
                                    } catch (e:Exception) {
                                        e.printStackTrace()
                                        CrashReporter.getInstance().report(e)
                                    }
                                    DataChangeNotifier.notifyChanged(302)
                                    fragment.showToast(fragment.getString(R.string.to_do_detail_delete_success))
                                }
                            }
                        }
                        negativeButton(2131886486)
                        lifecycleOwner(fragment)
                    }
                }
                return resultHandler()
            }

            R.id.menu_edit_item -> {
                val intent = Intent(fragment.activity, AddShopItemActivity::class.java)
                intent.putExtra("id", model.id)
                fragment.startActivity(intent)
                // Edit and category pass false to restoreMenu. Every other path passes true.
                return resultHandler(false)
            }
            R.id.menu_remote_set_on_sale -> {
                // Only goods with a nonzero remote id and remoteIsMine exactly true are set on
                // sale. Otherwise the click does nothing.
                model.remoteGoodsId?.let { remoteId ->

                    if (remoteId != 0L && model.remoteIsMine == true) {
                        fragment.presenter?.setRemoteOnSale(model, remoteId)
                    }
                }
                return resultHandler()
            }
            R.id.menu_post_to_server -> {
                // Goods imported from someone else cannot be shared again
                if(model.remoteGoodsId!=0L && model.remoteGoodsId!=null&&model.remoteIsMine==false)  {
                    // This check blocks only when remoteIsMine is exactly false, so a null value
                    // still proceeds to sharing.
                    fragment.showToast(
                        fragment.getString(R.string.share_goods_fail_imported)
                    )
                    return resultHandler()
                }
                // If the fragment has no context, no dialog is shown but the click is still
                // consumed.
                fragment.context?.let { context ->
                    MaterialDialog(context).show {
                        title(2131886745)
                        message(2131886744)
                        positiveButton(2131887627) {
                            fragment.showLoadingDialog()
                            fragment.setLoadingDialogText(
                                2131887917, true)
                            model.id?.toLong()?.let { id ->
                                fragment.presenter?.shareGoods(id)
                            }
                        }
                        negativeButton(2131886486)
                    }
                }
                return resultHandler()
            }
            R.id.menu_category -> {
                fragment.openCategoryDialog(position, model)
                return resultHandler(false)
            }
        }
        // Unhandled item ids also restore the menu and report the click as consumed.
        return resultHandler()
    }

}
