/*
 * Reads the current experience effect settings and the full skill list, then shows the experience
 * effect dialog on the main thread.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.models.GoodsEffectModel
import net.galmetec.lifeup.models.getExpInfos
import net.galmetec.lifeup.models.isAddExpEffect
import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import unnamed.AppSettingsHolder

/**
 * 显示添加经验奖励对话框
 */
suspend fun AddShopItemActivity.ExpEffectDialogCoroutine(editItem: GoodsEffectModel?) {
    // With no item being edited, the dialog starts as an add effect with value 0 and no
    // preselected skills.
    val isAddEffect = editItem?.isAddExpEffect() ?: true
    val value = editItem?.values ?: 0
    val skills = editItem?.getExpInfos()?.skills
    val repository = AppSettingsHolder.skillRepository
    // Skills load in the calling coroutine's context, and only the dialog call is moved to Main.
    val skillList = repository.loadSkills()
    // Switch to main thread for UI operations
    withContext(Dispatchers.Main) {
        showExpEffectDialog(skillList, isAddEffect, value, skills, editItem)
    }
}
