/*
 * Reports whether achievement record 200 has finished, as a no-argument Boolean function.
 */
package net.galmetec.lifeup.ui.deprecated

import unnamed.AchievementServiceImpl

object AnimationFinishedCheck : () -> Boolean {
    override fun invoke(): Boolean = AchievementServiceImpl.getInstance().getAchievementRecord2(200).hasFinished
}
