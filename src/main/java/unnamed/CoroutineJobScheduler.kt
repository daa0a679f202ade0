package unnamed

import unnamed.AppLogger as Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

val jobMapLazy = lazy {
    hashMapOf<String, Job>()
}
val jobMap by jobMapLazy

fun putJob(key: String, job: Job) {
    registerJob(key, job)
}

// Keeps the job while it is active and drops its key once it completes.
fun registerJob(key: String, job: Job) {
    if (job.isActive) {
        synchronized(jobMap) { jobMap[key] = job }
    }
    job.invokeOnCompletion {
        synchronized(jobMap) { jobMap.remove(key) }
    }
}

// Cancels and joins the active job stored under the key before starting the new one.
fun cancelLastJobAndRun(key: String, newJob: Job) {
    synchronized(jobMap) { jobMap[key] }?.takeIf { it.isActive }?.also { lastJob ->
        GlobalScope.launch(Dispatchers.IO) {
            lastJob.cancelAndJoin()
            // Starting only after the old job has finished keeps the two from running at once.
            // start() returns false for a job already started, which is then not stored.
            if (newJob.start()) {
                Logger.log("cancel and join new job $key")
                putJob(key, newJob)
            }
        }
    } ?: run {
        if (newJob.start()) {
            Logger.log("start new job $key")
            registerJob(key, newJob)
        }
    }
}
