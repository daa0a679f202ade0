/*
 * Binds each Item to a row: the title and description go to text views. The icon string and the
 * resource name are both passed to ImageLoader, which fills the icon view.
 */
package net.galmetec.lifeup.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import unnamed.ImageLoader

/** The attribute descriptions' rows: a skill's icon, name and description. */
class AttributesAdapter(layoutResId: Int = R.layout.item_attribute_desc, data: List<Item>) :
    BaseQuickAdapter<AttributesAdapter.Item, BaseViewHolder>(layoutResId, data) {

    data class Item(val title: String, val desc: String, val icon: String, val iconResName: String)

    override fun convert(helper: BaseViewHolder, item: Item) {
        helper.setText(R.id.tv_title, item.title).setText(R.id.tv_desc, item.desc)
        ImageLoader.loadIcon(mContext, item.icon, item.iconResName, helper.getView(R.id.iv_icon))
    }
}
