package net.galmetec.lifeup.startup.application

import android.app.Application
import me.dradalin.init.InitTask
import unnamed.DatabaseMaintainServiceImpl

/** Brings the database and the built-in achievements up to their current version. */
class CheckAchievementCountTask : InitTask {
    override fun execute(application: Application) {
        DatabaseMaintainServiceImpl.service.checkDatabaseVersion()
    }
}
