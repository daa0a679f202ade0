package net.galmetec.lifeup.adapters

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import unnamed.ListItem

/**
 * The achievement categories' grid: each card shows the category's icon, name and unlocked share;
 * a selected card shows its selection mark in place of the share and the icon.
 */
class UserAchCateAdapter(layoutResId: Int, data: List<ListItem>) :
    BaseItemDraggableAdapter<ListItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ListItem) {
        helper.setText(R.id.tv_cate_name_itemuser, item.model.categoryName)
            .setText(R.id.checkbox_achievement_itemuser, "${item.progress}%")
            .setVisible(R.id.tv_quest_name_itemuser, item.isSelected)
            .setVisible(R.id.checkbox_achievement_itemuser, !item.isSelected)
            .setVisible(R.id.iv_achievement_badge_itemuser, !item.isSelected)
            .addOnClickListener(R.id.tv_quest_name_itemuser)
        Glide.with(mContext).load(item.model.getIconFile())
            .placeholder(R.drawable.ic_tab_achievement)
            .error(R.drawable.ic_tab_achievement)
            .into(helper.getView<ImageView>(R.id.iv_achievement_badge_itemuser))
    }
}
