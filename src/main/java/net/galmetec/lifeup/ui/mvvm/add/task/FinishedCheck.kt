/*
 * Reports whether the achievement record fetched with the constant 200 has been finished.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import unnamed.AchievementServiceImpl

object FinishedCheck : () -> Boolean {
    override fun invoke(): Boolean = AchievementServiceImpl.getInstance().getAchievementRecord2(200).hasFinished
}
