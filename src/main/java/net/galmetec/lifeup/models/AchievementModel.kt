/*
 * Persists one achievement through LitePal, with its text and its reward and completion flags.
 */
package net.galmetec.lifeup.models

import org.litepal.crud.LitePalSupport

/**
 * 成就模型
 */

data class AchievementModel(
    var achievementId: Int,
    var isGotReward: Boolean,
    var title: String,
    var desc: String,
    var hasFinished: Boolean
): LitePalSupport() {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var id: Long?=null
}
