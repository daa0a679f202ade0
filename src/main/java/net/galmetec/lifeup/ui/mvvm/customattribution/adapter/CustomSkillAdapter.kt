/*
 * Shows skills as draggable rows, each with a resolved title and description, an icon, and a
 * settings button whose clicks go to the adapter's child-click listener. The constructor copies
 * the given list, so drag moves change only the adapter's copy.
 */
package net.galmetec.lifeup.ui.mvvm.customattribution.adapter

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.skill.SkillModel
import unnamed.ImageLoader
import unnamed.resolveText

/** The skill editor's rows, which can be dragged into a new order: icon, name, description and the settings button. */
class CustomSkillAdapter(skillList: List<SkillModel>) :
    BaseItemDraggableAdapter<SkillModel, BaseViewHolder>(R.layout.item_custom_skill, skillList.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: SkillModel) {
        // A skill whose isDel is not 0 keeps its row, but its title is drawn at half opacity.
        helper.setText(R.id.tv_title, resolveText(mContext, item.content, item.contentResName))
            .setText(R.id.tv_desc, resolveText(mContext, item.description, item.descriptionResName))
            .setAlpha(R.id.tv_title, if (item.isDel == 0) 1f else 0.5f)
            .addOnClickListener(R.id.settings)
        ImageLoader.loadIcon(mContext, item.icon, item.iconResName, helper.getView(R.id.iv_icon))
    }
}
