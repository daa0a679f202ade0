/*
 * Runs one-time data fixes on the LitePal database so that older rows and settings fit what newer
 * code expects. LitePal create and upgrade callbacks post blocks to MainThreadPoster.mainHandler,
 * and checkDatabaseVersion compares the saved version model against the known steps. Both paths
 * reach the same three numbered steps, and each step launches on the single-lane versionSteps
 * dispatcher and rechecks the saved version before changing anything. The shared versionChecked
 * flag stops repeat achievement resets and makes later version checks return at once. The only
 * instance comes from SingletonHolder through the companion property.
 */
package unnamed

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabaseLockedException
import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.CategoryModel
import net.galmetec.lifeup.models.CoinModel
import net.galmetec.lifeup.models.ExpModel
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.models.TaskCountExtraModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.TaskModelGroup
import net.galmetec.lifeup.models.TomatoModel
import org.litepal.LitePal
import org.litepal.tablemanager.callback.DatabaseListener

/**
 * Implements DatabaseMaintainService. registerDatabaseListener must run before LitePal creates or
 * upgrades the database, because the callbacks only fire for work that happens after registration.
 */
class DatabaseMaintainServiceImpl : DatabaseMaintainService {

    /**
     * Set to true once achievement data has been reset or confirmed at achievement version 4.
     * After that, checkDatabaseVersion returns at once and onCreate or the first upgrade block
     * skips coinService.reset(). It is read and written both from posted main-handler blocks and
     * from coroutines.
     */
    private var versionChecked = false

    /**
     * Each service below is created on first use, without locking, so building this object does
     * not touch any of them.
     */
    private val attributeService by lazy(LazyThreadSafetyMode.NONE) { AttributeServiceImpl.getInstance() }
    private val achievementService by lazy(LazyThreadSafetyMode.NONE) { ToDoServiceImpl.getInstance() }
    private val recordService by lazy(LazyThreadSafetyMode.NONE) { AttributeLevelProviderImpl.getInstance() }
    private val coinService by lazy(LazyThreadSafetyMode.NONE) { AchievementServiceImpl.getInstance() }
    private val inventoryService: AchCategoryRepository by lazy(LazyThreadSafetyMode.NONE) { AppSettingsHolder.getAchCategoryRepository() }
    private val shopService: ShopService by lazy(LazyThreadSafetyMode.NONE) { ShopServiceImpl.getInstance() }
    private val scope = IoDispatcher.scope

    /**
     * The database version steps run here one at a time, in the order they are launched, so each
     * step reads the version that the step before it saved.
     */
    private val versionSteps = Dispatchers.IO.limitedParallelism(1)

    override fun registerDatabaseListener() {
        // LitePal calls onCreate for a new database and onUpgrade when the declared version is
        // higher than the stored one.
        LitePal.registerDatabaseListener(object : DatabaseListener {
            override fun onCreate() {
                // The work is posted, so it runs later on the handler's looper rather than inside
                // LitePal's callback.
                MainThreadPoster.mainHandler.post {
                    attributeService.getOrCreateAttribute()
                    recordService.refresh()
                    inventoryService.refreshInventory()
                    shopService.resetShop()
                    // A new database gets a fresh achievement state unless another path has
                    // already set the flag.
                    if (!versionChecked) {
                        versionChecked = true
                        coinService.reset()
                    }
                    // Main.immediate skips a second dispatch when the caller is already on the
                    // main thread.
                    scope.launch(Dispatchers.Main.immediate) {
                        AppSettingsHolder.skillRepository.initSkillModels()
                    }

                }
            }

            // Example: an upgrade from oldVersion 100 runs the blocks for < 102, < 104, < 108, <
            // 109 and < 115. It skips every earlier block, because 100 is above 49, 53, 62, 70,
            // 71, 76 and 84.
            override fun onUpgrade(oldVersion: Int, newVersion: Int) {
                // The checks are cumulative, so a database several versions behind runs every
                // matching block. Posts start in order, but each launched coroutine then runs
                // without waiting for the others, except the version steps (versionSteps).
                if (oldVersion <= 49) {
                    MainThreadPoster.mainHandler.post {
                        if (!versionChecked) {
                            versionChecked = true
                            coinService.reset()
                        }
                        // Launches on versionSteps and changes nothing unless the saved database
                        // version is exactly 0.
                        cleanNullAndUpdateToVersion1()
                    }
                }
                if (oldVersion <= 53) {
                    MainThreadPoster.mainHandler.post {
                        cleanNullAndUpdateToVersion2()
                    }
                }
                if (oldVersion <= 62) {
                    MainThreadPoster.mainHandler.post {
                        val scope = IoDispatcher.scope
                        scope.launch {
                            ContentValues().apply {
                                // Rows whose column is null or an empty string both count as unset
                                // and get the default.
                                put("isEnabledMultiExpReward", 1)
                            }.let { values ->
                                LitePal.updateAll(
                                    TaskCountExtraModel::class.java,
                                    values,
                                    "isEnabledMultiExpReward is null or isEnabledMultiExpReward =''"
                                )
                            }
                        }
                    }
                }
                if (oldVersion < 70) {
                    MainThreadPoster.mainHandler.post {
                        inventoryService.refreshInventory()
                    }
                }
                if (oldVersion <= 71) {
                    MainThreadPoster.mainHandler.post {
                        // With no record row the block ends early through return@post. Otherwise
                        // usingDays is raised to the longest streak, for example 10 with a streak
                        // of 14 becomes 14 and is saved, while 20 with a streak of 14 stays 20.
                        RecordRepository.Factory.getInstance().findRecord()
                            .let {
                                if (it == null) return@post
                                if (it.usingDays < it.longestUsingDayStreak) {
                                    it.usingDays = it.longestUsingDayStreak
                                    it.save()
                                }
                            }
                    }
                }
                if (oldVersion < 76) {
                    MainThreadPoster.mainHandler.post {
                        try {
                            // The preference is written on the handler thread and the category
                            // rows in a coroutine. Each part has its own catch, so a failed row
                            // update is logged and reported but the preference write stands.
                            val options = FeatureFlags2.getOptionsPrefs()
                            options.edit {
                                putString("classBy", "today")
                            }
                            val scope = IoDispatcher.scope
                            scope.launch {
                                try {
                                    ContentValues().apply {
                                        put("classBy", "today")
                                    }.let { values ->
                                        LitePal.updateAll(CategoryModel::class.java, values)
                                    }
                                } catch (e: Exception) {
                                    AppLogger.e(e)
                                    CrashReporter.instance.report(e)
                                }
                            }
                        } catch (e: Exception) {
                            AppLogger.e(e)
                            CrashReporter.instance.report(e)
                        }
                    }
                }
                if (oldVersion < 84) {
                    MainThreadPoster.mainHandler.post {
                        val scope = IoDispatcher.scope
                        scope.launch {
                            ContentValues().apply {
                                put("categoryStatus", 0)
                            }.let { values ->
                                LitePal.updateAll(
                                    CategoryModel::class.java,
                                    values,
                                    "categoryStatus is null or categoryStatus =''"
                                )
                            }
                        }
                    }
                }

                if (oldVersion < 102) {
                    MainThreadPoster.mainHandler.post {
                        val scope = IoDispatcher.scope
                        scope.launch {
                            ContentValues().apply {
                                // The same null-or-empty rule is applied to two tables, coin rows
                                // first and then exp rows, in one coroutine.
                                put("isDel", 0)
                            }.let { values ->
                                LitePal.updateAll(
                                    CoinModel::class.java,
                                    values,
                                    "isDel is null or isDel =''"
                                )
                            }
                            ContentValues().apply {
                                put("isDel", 0)
                            }.let { values ->
                                LitePal.updateAll(
                                    ExpModel::class.java,
                                    values,
                                    "isDel is null or isDel =''"
                                )
                            }
                        }
                    }
                }

                if (oldVersion < 104) {
                    MainThreadPoster.mainHandler.post {
                        val scope = IoDispatcher.scope
                        scope.launch {
                            ContentValues().apply {
                                put("multiple", 1)
                            }.let { values ->
                                LitePal.updateAll(
                                    TomatoModel::class.java,
                                    values,
                                    "multiple is null or multiple =''"
                                )
                            }
                            // Tomato rows with a startTime of 0 are flagged with isDel set to 1,
                            // after the multiple fix has run.
                            ContentValues().apply {
                                put("isDel", 1)
                            }.let { values ->
                                LitePal.updateAll(TomatoModel::class.java, values, "startTime = 0")
                            }

                            // These settings run after both tomato updates in the same coroutine,
                            // so an exception from either update stops them.
                            FeatureFlags2.enableLabHint()
                            Prefs.getPomodoroPrefs().edit {
                                putBoolean("showNewExampleTaskEntrance", true)
                            }
                        }
                    }
                }

                if (oldVersion < 108) {
                    MainThreadPoster.mainHandler.post {
                        val scope = IoDispatcher.scope
                        scope.launch {
                            // Reads up to 10000 inventory items starting at offset 0. Sorting by
                            // id before distinctBy keeps the lowest id for each shopitemmodel_id.
                            // Example: ids 3 and 5 for shop item 7, and id 8 for shop item 9, keep
                            // 3 and 8 and leave 5 for deletion.
                            val inventories = ShopServiceImpl.getInstance().listInventoryItems(10000, 0)
                            val list =
                                inventories.sortedBy { it.id }.distinctBy { it.shopitemmodel_id }
                            // Holds every item that removeAll(list) leaves, which are the
                            // duplicates for the same shop item.
                            val deleteList = inventories.toMutableList().also { it.removeAll(list) }


                            // Items with a null id are skipped. Each delete is sent as a raw
                            // query.
                            for (item in deleteList) {
                                val id = item.id ?: continue
                                AppLogger.d("id = count")

                                LitePal.findBySQL("delete from inventorymodel WHERE id = ?", id.toString())
                                    ?.use {
                                        // Reading count makes the cursor run the statement,
                                        // because a raw query's cursor is only filled when it is
                                        // first read.
                                        it.count
                                        AppLogger.d("cursor count")
                                    }
                            }

                            // Runs after the deletes. Each kept item's shop item row is pointed
                            // back to it, and items with no shopitemmodel_id are skipped.
                            for (item in list) {
                                val id = item.shopitemmodel_id ?: continue
                                ContentValues().apply {
                                    put("inventorymodel_id", item.id)
                                }.let { values ->
                                    LitePal.update(ShopItemModel::class.java, values, id)
                                }
                            }

                        }
                    }
                }
                if (oldVersion < 109) {
                    MainThreadPoster.mainHandler.post {
                        val scope = IoDispatcher.scope
                        scope.launch {
                            ContentValues().apply {
                                put("groupStatus", 0)
                            }.let { values ->
                                LitePal.updateAll(
                                    TaskModelGroup::class.java,
                                    values,
                                    "groupStatus is null or groupStatus =''"
                                )
                            }
                        }
                    }
                }
                if (oldVersion < 115) {
                    MainThreadPoster.mainHandler.post {
                        val scope = IoDispatcher.scope
                        scope.launch {
                            // updateToVersion3 only queues its own versionSteps coroutine, so
                            // initSkillModels runs without waiting for the task status update.
                            withContext(Dispatchers.Main.immediate) {
                                updateToVersion3()
                                AppSettingsHolder.skillRepository.initSkillModels()
                            }
                        }
                    }
                }

            }

        })
    }

    /**
     * Does not wait for any of the work it starts, and once versionChecked is true it does
     * nothing.
     */
    override fun checkDatabaseVersion() {
        if (versionChecked) return
        // Each step launches its own coroutine and rechecks the stored version itself. The calls
        // here do not wait, but versionSteps runs the steps in this order.
        scope.launch {
            try {
                // The version model is read once to choose the steps. Each step then reads it
                // again on versionSteps, so every step sees the version saved by the step before
                // it.
                val versionModel = DataManager.getVersionModel()
                AppLogger.d("DatabaseVersion = ${versionModel.dataBaseVersion}")
                // Example: a saved version of 0 queues steps 1, 2 and 3 in that order, which take
                // the database from 0 to 1, then 2, then 3.
                if (versionModel.dataBaseVersion < 1) {
                    cleanNullAndUpdateToVersion1()
                }

                if (versionModel.dataBaseVersion < 2) {
                    cleanNullAndUpdateToVersion2()
                }
                if (versionModel.dataBaseVersion < 3) {
                    updateToVersion3()
                }
                AppLogger.d("AchievementVersion = ${versionModel.achievementVersion}")
                // Three cases. At achievement version 3 with 56 achievements, the version is moved
                // to 4 through coinService and the flag is set. With 57 achievements, version 4 is
                // only saved and the flag stays false. Any other count, for example 3 with 40,
                // resets achievements. At version 3 with 57 achievements, the second case applies.
                if (versionModel.achievementVersion < 4) {
                    val count = coinService.countAchievements()
                    when {
                        versionModel.achievementVersion == 3 && count == 56 -> {
                            versionChecked = true
                            coinService.updateAchievementVersion(4)
                        }
                        count == 57 -> {
                            versionModel.achievementVersion = 4
                            versionModel.save()
                        }
                        else -> {
                            versionChecked = true
                            coinService.reset()
                        }
                    }
                }
            } catch (e: SQLiteDatabaseLockedException) {
                CrashReporter.instance.report(e)
                AppLogger.e(e)
            } catch (e: Exception) {
                AppLogger.e(e)
            }
        }
    }

    /**
     * Step 0 to 1. It fills unset task and category flags with 0.
     */
    private fun cleanNullAndUpdateToVersion1() {
        val scope = IoDispatcher.scope
        scope.launch(versionSteps) {
            val versionModel = DataManager.getVersionModel()
            // Only exactly 0 qualifies. A database already at 1 or higher is left alone.
            if (versionModel.dataBaseVersion == 0) {
                ContentValues().apply {
                    put("isDeleteRecord", 0)
                }.let { values ->
                    LitePal.updateAll(
                        TaskModel::class.java,
                        values,
                        "isDeleteRecord is null or isDeleteRecord =''"
                    )
                }

                ContentValues().apply {
                    put("categoryId", 0)
                }.let { values ->
                    LitePal.updateAll(
                        TaskModel::class.java,
                        values,
                        "categoryId is null or categoryId =''"
                    )
                }

                ContentValues().apply {
                    put("isDelete", 0)
                }.let { values ->
                    LitePal.updateAll(
                        CategoryModel::class.java,
                        values,
                        "isDelete is null or isDelete =''"
                    )
                }

                // The new version is saved only after all three updates return.
                versionModel.dataBaseVersion = 1
                versionModel.save()
            }
        }

    }

    private fun cleanNullAndUpdateToVersion2() {
        scope.launch(versionSteps) {
            val versionModel = DataManager.getVersionModel()
            // Accepts 0 or 1. When steps 1 and 2 are queued together, step 1 runs first on
            // versionSteps, so this check sees 1.
            if (versionModel.dataBaseVersion < 2) {
                ContentValues().apply {
                    put("isFrozen", 0)
                }.let { values ->
                    LitePal.updateAll(
                        TaskModel::class.java,
                        values,
                        "isFrozen is null or isFrozen =''"
                    )
                }
                ContentValues().apply {
                    // Unlike the other columns, unset isHandleOverdue becomes 1, not 0.
                    put("isHandleOverdue", 1)
                }.let { values ->
                    LitePal.updateAll(
                        TaskModel::class.java,
                        values,
                        "isHandleOverdue is null or isHandleOverdue =''"
                    )
                }
                ContentValues().apply {
                    put("shopCategoryId", 0)
                }.let { values ->
                    LitePal.updateAll(
                        ShopItemModel::class.java,
                        values,
                        "shopCategoryId is null or shopCategoryId =''"
                    )
                }

                versionModel.dataBaseVersion = 2
                versionModel.save()
            }
        }

    }

    // Moves tasks with status 6 to status 2
    private fun updateToVersion3() {
        // Requires a saved version of exactly 2. A database at 0 or 1 only reaches 3 when the
        // earlier steps are queued on versionSteps ahead of this one.
        scope.launch(versionSteps) {
            val versionModel = DataManager.getVersionModel()
            if (versionModel.dataBaseVersion == 2) {
                ContentValues().apply {
                    put("taskStatus", 2)
                }.let { values ->
                    LitePal.updateAll(TaskModel::class.java, values, "taskStatus = ?", "6")
                }
                versionModel?.apply {
                    dataBaseVersion = 3
                    save()
                }
            }
        }
    }

    /**
     * Every caller gets the same instance through service, and SingletonHolder creates it the
     * first time the holder is accessed.
     */
    companion object {
        val service: DatabaseMaintainService
            get() = SingletonHolder.getInstance()

    }

    private object SingletonHolder {
        private val instance = DatabaseMaintainServiceImpl()

        fun getInstance(): DatabaseMaintainServiceImpl {
            return instance
        }
    }
}
