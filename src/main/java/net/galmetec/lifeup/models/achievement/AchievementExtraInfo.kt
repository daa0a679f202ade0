/*
 * Every field is nullable, so JSON that lacks a field leaves it null. @Keep preserves the field
 * names that this JSON relies on.
 */
package net.galmetec.lifeup.models.achievement

import androidx.annotation.Keep
import net.galmetec.lifeup.datasource.service.goodseffect.ExpEffectInfos

/**
 * 自定义成就的附加信息，以 JSON 存在 UserAchievementModel.extraInfo 中
 */
@Keep
class AchievementExtraInfo {
    var expInfo: ExpEffectInfos? = null
    var customTitleColor: Int? = null
    var writeFeeling: Boolean? = null
}
