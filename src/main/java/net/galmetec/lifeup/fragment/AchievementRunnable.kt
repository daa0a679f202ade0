/*
 * Holds a title and subtitle and passes both to the achievement view's q call when run.
 */
package net.galmetec.lifeup.fragment

import com.cdev.achievementview.AchievementView

class AchievementRunnable(private val view: AchievementView, private val title: String, private val subtitle: String) : Runnable {
    override fun run() {
        view.q(title, subtitle)
    }
}
