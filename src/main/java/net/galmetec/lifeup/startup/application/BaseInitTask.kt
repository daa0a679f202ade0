package net.galmetec.lifeup.startup.application

import android.app.Application
import me.dradalin.init.InitTask
import org.litepal.LitePal
import unnamed.DatabaseMaintainServiceImpl

/** The database: LitePal bound to the app, with the listener that seeds and migrates it. */
class BaseInitTask : InitTask {
    override fun execute(application: Application) {
        LitePal.initialize(application)
        DatabaseMaintainServiceImpl.service.registerDatabaseListener()
    }
}
