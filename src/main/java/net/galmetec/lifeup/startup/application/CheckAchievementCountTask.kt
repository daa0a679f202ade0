package net.galmetec.lifeup.startup.application

import android.app.Application
import me.dradalin.init.InitTask
import unnamed.AchievementManager
import unnamed.DatabaseMaintainServiceImpl

/**
 * Brings the database and the built-in achievements up to their current version, and registers the
 * achievement trackers that the app's events report to (AchievementManager.ensureListeners).
 */
class CheckAchievementCountTask : InitTask {
    override fun execute(application: Application) {
        DatabaseMaintainServiceImpl.service.checkDatabaseVersion()
        AchievementManager.INSTANCE.ensureListeners()
    }
}
