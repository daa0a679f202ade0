/*
 * Reports whether the achievement record returned for 200 by the achievement service singleton is
 * marked finished.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import unnamed.AchievementServiceImpl

object FinishedStateProvider : () -> Boolean {
    override fun invoke(): Boolean {
        return AchievementServiceImpl.getInstance()
            .getAchievementRecord2(200).hasFinished
    }
}
