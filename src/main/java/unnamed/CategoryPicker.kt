/*
 * Builds a bottom sheet of the shop categories from ShopServiceImpl and reports the user's tap,
 * long press or cancel to one listener. A tap reports the category id and closes the sheet. A long
 * press hands the adapter, the row and the sheet to the listener, which decides whether to close
 * the sheet.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import net.galmetec.lifeup.adapters.ShopCategoryHeadAdapter

/**
 * The sheet that picks a shop category (moving shop items to another one): the categories, with
 * "all" when [build]'s showDefault is set and without the shown category unless includeCurrent.
 */
object CategoryPicker {
    interface CategoryPickerListener {
        fun onCancel()

        fun onCategorySelected(categoryId: Long)

        fun onItemLongClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
            view: View,
            position: Int,
            bottomSheetDialog: BottomSheetDialog
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun build(
        context: Context,
        showStats: Boolean,
        showDefault: Boolean,
        includeCurrent: Boolean,
        listenerPicker: CategoryPickerListener
    ): BottomSheetDialog {
        val current = FeatureFlags2.getShopCategoryId()
        // A category whose id equals the shown category (FeatureFlags2.getShopCategoryId) is
        // dropped unless includeCurrent is set; with includeCurrent every listed row stays.
        val categories = ShopServiceImpl.getInstance().listCategory(showDefault)
            .filter { includeCurrent || it.id != current }
        val adapter = ShopCategoryHeadAdapter(categories)
        val dialog = BottomSheetDialog(context)
        // A row whose item or id is null reports nothing, but the sheet still closes.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.id?.let { listenerPicker.onCategorySelected(it) }
            dialog.dismiss()
        }
        adapter.setOnItemLongClickListener { a, view, position ->
            listenerPicker.onItemLongClick(a as BaseQuickAdapter<Any, BaseViewHolder>, view, position, dialog)
            // Returning true consumes the long press, so no tap follows it.
            true
        }
        // Cancel fires on back or an outside touch, not on the dismiss after a tap, so onCancel
        // and onCategorySelected never both run for one pick.
        dialog.setOnCancelListener { listenerPicker.onCancel() }
        dialog.setContentView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        })
        return dialog
    }
}
