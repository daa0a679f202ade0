package unnamed

import kotlinx.coroutines.Job

/** Runs background jobs by key: a job handed in under a key cancels the one still running under it. */
object TaskTracker {
    private val jobs = HashMap<String, Job>()

    @Synchronized
    fun submit(key: String, job: Job) {
        jobs.put(key, job)?.cancel()
        job.invokeOnCompletion { synchronized(this) { jobs.remove(key, job) } }
        job.start()
    }
}
