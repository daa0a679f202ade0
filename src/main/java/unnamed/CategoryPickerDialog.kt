/*
 * Builds a bottom sheet that lists the stored shop categories above a fixed "new category" row.
 * Tapping a category hands the adapter, the row and the sheet to the listener and leaves the sheet
 * open. The add row closes the sheet and then calls onAddCategory.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.ShopCategoryHeadAdapter

/** The sheet that manages the shop categories: each one opens its menu; the last row adds one. */
object CategoryPickerDialog {
    interface Listener {
        fun onItemMenu(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int, dialog: BottomSheetDialog)

        fun onAddCategory()

        fun onDeleteCategory(id: Long)
    }

    @Suppress("UNCHECKED_CAST")
    fun create(context: Context, listener: Listener): BottomSheetDialog {
        // False leaves out the "all" entry that CategoryPicker adds when showDefault is set.
        val adapter = ShopCategoryHeadAdapter(ShopServiceImpl.getInstance().listCategory(false))
        val dialog = BottomSheetDialog(context)
        adapter.setOnItemClickListener { a, view, position ->
            listener.onItemMenu(a as BaseQuickAdapter<Any, BaseViewHolder>, view, position, dialog)
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
            })
            addView(TextView(context).apply {
                id = R.id.tv_add_category
                setText(R.string.dialog_category_new)
                // These values are raw pixels, not dp, so the row's size changes with screen
                // density.
                setPadding(48, 32, 48, 32)
                setOnClickListener {
                    // The sheet is closed before onAddCategory runs, so whatever that call opens
                    // does not sit under this sheet.
                    dialog.dismiss()
                    listener.onAddCategory()
                }
            })
        }
        dialog.setContentView(content)
        return dialog
    }
}
