package net.galmetec.lifeup.adapters

import android.widget.ImageView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import unnamed.IconLoader
import unnamed.ShopItemEntry

/**
 * The shop list's rows (draggable into a custom order): icon, name, description, price, what is in
 * stock, the buy button (a child click) and the mark of a selected row.
 */
class ShopAdapter(layoutResId: Int, data: List<ShopItemEntry>) :
    BaseItemDraggableAdapter<ShopItemEntry, BaseViewHolder>(layoutResId, data.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: ShopItemEntry) {
        val model = item.model
        val context = helper.itemView.context
        helper.setText(R.id.tv_item_name, model.itemName)
            .setText(R.id.tv_item_desc, model.description)
            .setGone(R.id.tv_item_desc, model.description.isNotEmpty())
            .setText(R.id.tv_price, model.price.toString())
            .setGone(R.id.selectedView, item.isSelected)
            .setGone(R.id.btn_item_detail, !item.isSelected && !model.isDisablePurchase)
            .addOnClickListener(R.id.btn_item_detail)
        when {
            model.isUnlimitedStock() -> helper.setText(R.id.tv_stock, "")
            model.stockNumber == 0 -> helper.setText(R.id.tv_stock, R.string.sold_out)
            else -> helper.setText(R.id.tv_stock, context.getString(R.string.shop_item_detail_stock_quantity) + " " + model.stockNumber)
        }
        IconLoader.loadIcon(context, model.icon, helper.getView<ImageView>(R.id.iv_item), null)
    }
}
