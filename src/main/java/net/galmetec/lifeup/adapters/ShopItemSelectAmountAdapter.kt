/*
 * Binds rows of ShopItemSelectAmountItem, each showing a name, an icon, a checkbox and an amount
 * field that can only be edited while the row is selected. Edits flow back into the item's
 * edtContent through a text listener that is attached once per holder when the holder is created.
 * That listener looks up the row by adapter position at the moment of each change, so convert only
 * pushes the stored value into the field. Focus is cleared whenever a holder is detached or
 * recycled. Clicks on the check area and the check icon go to the adapter's child-click listener,
 * which leaves toggling isSelected to the caller.
 */
package net.galmetec.lifeup.adapters

import android.os.SystemClock
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.addTextChangedListener
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import databinding.ShopItemSelectAmountBinding
import java.util.concurrent.CancellationException
import logging.logD
import net.galmetec.lifeup.R
import net.galmetec.lifeup.extend.bindEditText
import net.galmetec.lifeup.extend.loadIcon
import viewbinding.getBinding

class ShopItemSelectAmountAdapter(layoutResId: Int, list: MutableList<Any>)
    : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // Every item in the list must be a ShopItemSelectAmountItem, otherwise this cast throws.
        item as ShopItemSelectAmountItem
        helper!!
        val binding = helper.getBinding(ShopItemSelectAmountBinding::bind)
        val data = item.data
        helper.setText(R.id.tv_content, data.itemName)
        logD { "data: $item" }
        loadIcon(mContext, data.icon, helper.getView<ImageView>(R.id.iv_avatar))


        // A null amount shows as an empty field. This setText also fires the afterTextChanged
        // listener, which writes the same parsed value back into the same item.
        binding.editAmount.setText(item.edtContent?.toString() ?: "")
        val isSelected = item.isSelected
        binding.ivCheck.setImageResource(
            if (isSelected) R.drawable.ic_check_box_24px else R.drawable.ic_check_box_outline_blank_24px
        )
        binding.editAmount.isEnabled = isSelected
        binding.editAmount.isFocusable = isSelected
        binding.editAmount.isFocusableInTouchMode = isSelected
        // An unselected row is also drawn at half opacity, on top of being disabled and
        // unfocusable.
        binding.editAmount.alpha = if (isSelected) 1.0f else 0.5f

        helper.addOnClickListener(R.id.check_click_area, R.id.iv_check)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val start = SystemClock.uptimeMillis()
        val item = super.onCreateDefViewHolder(parent, viewType)
        val end = SystemClock.uptimeMillis()
        logD { com.efs.sdk.pa.config.a_2.y(end, start, StringBuilder("create view holder - cost ")) }

        val binding = item.getBinding(ShopItemSelectAmountBinding::bind)
        binding.viewFocusable.bindEditText(binding.editAmount)
        // The listener is attached here rather than in convert so that rebinding a reused holder
        // does not stack extra listeners. For example, text "12" is stored as 12. Empty text,
        // non-numeric text, or a number too big for Int is stored as null.
        binding.editAmount.addTextChangedListener(afterTextChanged = {
            val position = item.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                @Suppress("UNCHECKED_CAST")
                val dataList = data as MutableList<Any>
                // This bound check skips writes when the holder's position no longer fits the
                // list, for example after items were removed.
                if (position < dataList.size) {
                    val data = dataList[position] as ShopItemSelectAmountItem
                    data.edtContent = it?.toString()?.toIntOrNull()
                }
            }
        })
        return item
    }

    fun clearHolderFocus(holder: BaseViewHolder) {
        // Header and footer holders do not use this layout, so the binding lookup is skipped for
        // them.
        if (holder.itemViewType == BaseQuickAdapter.HEADER_VIEW || holder.itemViewType == BaseQuickAdapter.FOOTER_VIEW) {
            return
        }
        try {
            val binding = holder.getBinding(ShopItemSelectAmountBinding::bind)
            // Focus is only cleared while the field is focused and still attached to a window (its
            // window token is non-null).
            if (binding.editAmount.isFocused && binding.editAmount.windowToken != null) {
                binding.editAmount.clearFocus()
                logD { "clear focus for holder: ${holder.adapterPosition}" }
            }
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                com.efs.sdk.pa.config.a_2.K(e, e)
            }
        }
    }

    /**
     * This runs before super so that a row leaving the screen does not keep its amount field
     * focused.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        clearHolderFocus(holder)
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * A recycled holder may be rebound to another row, so its field loses focus first.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        clearHolderFocus(holder)
        super.onViewRecycled(holder)
    }
}
