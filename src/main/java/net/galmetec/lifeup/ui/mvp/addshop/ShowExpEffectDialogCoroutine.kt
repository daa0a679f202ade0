/*
 * Builds and shows the experience-effect dialog for a shop item. The dialog is preset with the
 * current choice, and skills already used by other experience-related effects are marked occupied.
 * On confirm, it fills either the edited effect or a new one with its type, the serialized skill
 * ids, the value and the cached info. It then updates the adapter on the main thread. In limited
 * mode the dialog gets setLimit(4) before it is shown.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.datasource.service.goodseffect.ExpEffectInfos
import net.galmetec.lifeup.models.GoodsEffectModel
import net.galmetec.lifeup.models.getExpInfos
import net.galmetec.lifeup.models.isExpRelateEffect
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import unnamed.AppLogger
import unnamed.ExpEffectDialog
import unnamed.GsonUtils

internal suspend fun showExpEffectDialogCoroutine(
    activity: AddShopItemActivity,
    skillModels: List<SkillModel>,
    isAdd: Boolean,
    values: Int,
    skills: List<Long>,
    editItem: GoodsEffectModel?
) {
    val dialog = ExpEffectDialog(activity, activity, activity, skillModels)
    dialog.setInitialState(isAdd, values, skills)
    // Leaves out the effect being edited so its own skills stay selectable; for example, another
    // effect holding skills 1 and 2 makes only those two occupied.
    val allExpEffectSkills =
        activity.goodsEffectAdapter.data.filter { effect ->
            return@filter effect.isExpRelateEffect() && effect != editItem
        }.flatMap { it.getExpInfos()?.skills.orEmpty() }
    dialog.setOccupiedSkills(allExpEffectSkills)
    dialog.setOnConfirmListener { _, add, ids, value ->
        activity.lifecycleScope.launchWhenResumed {
            // Reuses the edited model when there is one, so editing changes it in place and only a
            // refresh is needed afterwards.
            val effect = editItem ?: GoodsEffectModel()
            effect.goodsEffectType = if (add) 4 else 5
            effect.relatedInfos = GsonUtils.toJson(ExpEffectInfos.createWithSkills(ids)) ?: ""
            effect.values = value
            effect.cachedExpInfo = ExpEffectInfos.createWithSkills(ids).apply {
                compactDeprecatedAttrsAndSetSkillModels()
            }
            AppLogger.info("relatedInfo = ${effect.relatedInfos}")
            withContext(Dispatchers.Main) {
                if (editItem == null) {
                    activity.goodsEffectAdapter.addData(effect)
                } else {
                    activity.goodsEffectAdapter.notifyDataSetChanged()
                }
            }
        }
    }
    if (activity.isLimitedMode()) {
        dialog.setLimit(4)
    }
    dialog.show()
}
