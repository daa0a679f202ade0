/*
 * Keeps to-do state in two places: small flags in shared preferences (whether the guide is
 * pending, the task picked for the pomodoro timer) and task rows saved in bulk through LitePal.
 * Sort saves are built as lazily started GlobalScope jobs and handed to cancelLastJobAndRun under
 * a key, while deadline updates run on the IO dispatcher. Giving up a task branches on isTeamTask:
 * local tasks go straight to the service, while team tasks need a network check and a server call
 * first, and the outcome comes back as Result2. One shared instance is reached through
 * getInstance.
 */
package unnamed

import java.util.Calendar
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.datasource.exception.DatabaseOperationException
import net.galmetec.lifeup.datasource.exception.NoNetworkException
import net.galmetec.lifeup.datasource.exception.ServerResponseException
import net.galmetec.lifeup.models.TaskModel
import org.litepal.LitePal
import org.litepal.extension.saveAll
import unnamed.DefaultDate as DeadlinePreset
import unnamed.ExtendTaskModel as ExtendTaskItem

class ToDoRepositoryImpl : ToDoRepository {

    private val repository = ToDoServiceImpl.getInstance()

    /**
     * Built only on first use, which happens only in the team branch of giveUpLocalTaskOrTeamTask;
     * with NONE no lock guards that first build.
     */
    private val helper: NetworkMemberRepo by lazy(LazyThreadSafetyMode.NONE) {
        NetworkMemberRepo(null)
    }

    override fun isGuidePending(): Boolean {
        val guidePrefs = Prefs.guidePrefs()
        // The stored key means the guide was shown, so it is inverted. An unset key reads as
        // pending.
        return !guidePrefs.getBoolean("isShowGuide", false)
    }

    override fun setGuidePending(pending: Boolean) {
        with(Prefs.guidePrefs().edit()) {
            putBoolean("isShowGuide", !pending)
            apply()
        }
    }

    /**
     * The wipe runs first, and the service then sets notifications up again with the application
     * context.
     */
    override fun clearUserData() {
        UserDataCleaner.clear()
        repository.initNotifications(LifeUpApplication.getLifeUpApplication())
    }

    /**
     * A null id is stored as 0 and a null message as an empty string.
     */
    override fun savePomodoroTask(id: Long?, message: String?) {
        with(Prefs.pomodoroPrefs().edit()){
            putLong("POMO_TASK_ID",id ?: 0)
            putString("POMO_TASK_MESSAGE", message?:"")
            apply()
        }
    }

    override fun saveCustomSort(list: List<ExtendTaskItem>) {
        // LAZY means the job does not run until started; the key names which earlier job this one
        // is paired with in cancelLastJobAndRun.
        cancelLastJobAndRun("saveCustomSort",GlobalScope.async(start= CoroutineStart.LAZY){
            // Works on a snapshot of the list, so the order written is the order at call time.
            val items = list.toList()
            // Orders are spaced by ten: indexes 0, 1, 2 become 0, 10, 20.
            items.forEachIndexed { index, extendTaskItem ->
                extendTaskItem.taskModel.orderInCategory = index * 10
            }
            // If the job was cancelled by now, nothing is written, though the in-memory orders
            // were already changed.
            if (isActive) {
                LitePal.saveAll(items.map{
                    it.taskModel
                })
            }
        })
    }

    override suspend fun updateDeadlineTime(taskModels: List<TaskModel>, updateDeadline: DeadlineUpdate) {

        withContext(Dispatchers.IO) {
            when(updateDeadline){
                is DeadlineUpdate.Preset-> {
                    val selectedDate = Calendar.getInstance()
                    when (updateDeadline.preset) {
                        DeadlinePreset.TOMORROW -> selectedDate.add(
                            Calendar.DAY_OF_MONTH,
                            1
                        )
                        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so Monday adds 6,
                        // Saturday adds 1, and Sunday adds 0, landing on the coming Sunday or
                        // today.
                        DeadlinePreset.WEEKEND -> selectedDate.add(
                            Calendar.DAY_OF_MONTH,
                            (8 - selectedDate.get(Calendar.DAY_OF_WEEK)) % 7
                        )
                        DeadlinePreset.MONTH -> selectedDate.set(
                            Calendar.DAY_OF_MONTH,
                            selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH)
                        )
                        // The month is moved first because the last day depends on it: in February
                        // this gives December 31, whereas setting the day first would give
                        // December 28 or 29.
                        DeadlinePreset.YEAR -> {
                            selectedDate.set(
                                Calendar.MONTH,
                                selectedDate.getActualMaximum(Calendar.MONTH)
                            )
                            selectedDate.set(
                                Calendar.DAY_OF_MONTH,
                                selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH)
                            )
                        }
                        else -> Unit
                    }
                    // Every task in the batch gets the same instant, taken after this adjustment.
                    DateUtils3.adjustDeadline(selectedDate)

                    taskModels.forEach {
                        it.userInputStartTime = false
                        it.taskExpireTime = selectedDate.time
                    }
                    taskModels.saveAll()
                }
                is DeadlineUpdate.Custom-> {
                    // The custom date is used unchanged, without adjustDeadline.
                    taskModels.forEach {
                        it.userInputStartTime = false
                        it.taskExpireTime = updateDeadline.date
                    }
                    taskModels.saveAll()
                }
            }
        }

    }

    /**
     * 丢弃指定任务
     */
    override suspend fun giveUpLocalTaskOrTeamTask(model: TaskModel): Result2<TaskModel> {
        if (!model.isTeamTask) {
            // A local task succeeds only when giveUpTask returns true.
            return if(repository.giveUpTask(model.id)){
                Result2.Success(model)
            }else{
                Result2.Failure(DatabaseOperationException())
            }
        } else {
            // Without a network the call fails early and the server is never contacted.
            if (!NetworkChecker.isNetworkAvailable()) {
                return Result2.Failure(NoNetworkException())
            }

            return try {
                val result = helper.giveUpTeamTask(model)
                if (result) {
                    // The local copy is given up only after the server accepts.
                    repository.giveUpTask(model.id)
                    return Result2.Success(model)
                } else {
                    return Result2.Failure(ServerResponseException())
                }
            } catch (e: Throwable) {
                return Result2.Failure(e)
            }
        }
    }

    companion object {
        fun getInstance(): ToDoRepository {
            return SingletonHolder.getInstance()
        }
    }

    /**
     * The object is initialised on first access, so every getInstance call returns the same
     * repository.
     */
    private object SingletonHolder {
        private val impl = ToDoRepositoryImpl()
        fun getInstance(): ToDoRepositoryImpl {
            return impl
        }
    }

}
