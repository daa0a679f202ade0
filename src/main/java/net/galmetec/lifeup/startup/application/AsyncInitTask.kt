package net.galmetec.lifeup.startup.application

import android.app.Application
import android.os.Looper
import me.dradalin.init.InitTask
import net.galmetec.lifeup.activities.IdleCheckHandler
import net.galmetec.lifeup.activities.IdleFlushHandler
import net.galmetec.lifeup.activities.IdleQueueHandler
import unnamed.IdleScheduler
import unnamed.TaskRunner

/**
 * Background start-up work once the database is bound: the scheduled-work idle handlers on the main
 * queue and the task runner.
 */
class AsyncInitTask : InitTask {
    override fun execute(application: Application) {
        val mainQueue = Looper.getMainLooper().queue
        IdleScheduler.addIdleCheck { mainQueue.addIdleHandler(IdleCheckHandler) }
        IdleScheduler.addIdleInit {
            mainQueue.addIdleHandler(IdleFlushHandler)
            TaskRunner.start()
        }
        IdleScheduler.addInitTasks { TaskRunner.start() }
        mainQueue.addIdleHandler(IdleQueueHandler)
    }
}
