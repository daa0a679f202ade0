/*
 * Connects a BackupView to a backup repository and several data services. It writes zip backups
 * into the app's "backup" external files directory and restores from named zips there or from
 * caller-supplied descriptors, reporting each outcome as a view message or callback. Before any
 * restore from a file in that directory, it writes a fresh "LifeUpDBRestoreBackup.zip" of the
 * current data so the previous state can be restored later. Cloud checks and backups run in the
 * presenter's coroutine scope. Every view call uses a safe call, so UI updates are skipped while
 * no view is attached.
 */
package unnamed

import unnamed.AppLogger as Logger3
import unnamed.IoDispatcher as ApplicationScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.ActivityManager
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import org.litepal.LitePal
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date

class BackupPresenter : BasePresenter<BackupView>(), BackupContract {
    /**
     * These lazy services use NONE mode, so they are built on first access without locking;
     * accountService keeps the default synchronized mode.
     */
    private val attributeService by lazy(LazyThreadSafetyMode.NONE) { AttributeServiceImpl.getInstance() }
    private val inventoryService by lazy(LazyThreadSafetyMode.NONE) { ShopServiceImpl.getInstance() }
    private val backupModel by lazy(LazyThreadSafetyMode.NONE) { BackupRepository.getInstance() }
    private val achievementService by lazy(LazyThreadSafetyMode.NONE) { AchievementServiceImpl.getInstance() }
    private val tomatoService by lazy(LazyThreadSafetyMode.NONE) { ToDoServiceImpl.getInstance() }
    private val accountService by lazy { LoginRepository() }
    /**
     * Fetched once at construction, unlike the lazily created services above.
     */
    private val sharedPrefsStore = UserServiceImpl.getInstance()

    /**
     * Returns silently when getBackupFile yields null. A missing file shows only its path; an
     * existing one also shows its last-modified time.
     */
    override fun refreshLocalBackupInfo() {
        val backupFile = BackupFileUtils.getBackupFile() ?: return
        if (!backupFile.exists()) {
            view?.showNoBackupInfo(backupFile.absolutePath)
            return
        }
        val date = Date()
        // File.lastModified returns 0 when the time cannot be read, which would format as the
        // epoch.
        date.time = backupFile.lastModified()
        val dateFormat = DateFormatHelper.getInstance().getDateWithLongTimeFormat()
        view?.showLocalBackupInfo(backupFile.absolutePath, dateFormat.format(date))
    }

    /**
     * The restore copy is written synchronously on the calling thread before the coroutine starts.
     * Its result is ignored, so a failed copy shows backup_failed while the check still runs.
     */
    override fun processCheckDropboxRestore() {
        view?.showLoadingDialog()
        backupRestoreCopy()
        scope.launch {
            if (backupModel.verifyBackup()) {
                view?.dismissLoadingDialog()
                // A null cloud backup time closes the dialog without showing anything else.
                backupModel.getCloudBackupTime()?.let { size ->
                    view?.showCloudBackupFoundDialog(size)
                }
            } else {
                view?.dismissLoadingDialog()
                view?.showMessage(getString2(R.string.backup_retrieve_failed))
            }
        }
    }

    /**
     * Same flow as the Dropbox check, but gated on checkPermission instead of verifyBackup.
     */
    override fun processCheckCloudRestore() {
        view?.showLoadingDialog()
        backupRestoreCopy()
        scope.launch {
            if (backupModel.checkPermission()) {
                view?.dismissLoadingDialog()
                backupModel.getCloudBackupTime()?.let { size ->
                    view?.showCloudBackupFoundDialog(size)
                }
            } else {
                view?.dismissLoadingDialog()
                view?.showMessage(getString2(R.string.backup_retrieve_failed))
            }
        }
    }

    /**
     * restoreFromFile overwrites the restore copy with the current data before unpacking this
     * temporary cloud zip.
     */
    override fun restoreCloudTempBackup() {
        restoreFromFile(true, "LifeUpDBCloudTemp.zip")
    }

    /**
     * Swaps states so the restore can be undone. The existing restore copy is renamed to a temp
     * name, a new copy of the current data is written under the original name, and then the temp
     * file is restored.
     */
    override fun restoreFromRestoreBackup() {
        val externalFilesDir = LifeUpApplication.getLifeUpApplication().getExternalFilesDir("backup")
        val file = File(externalFilesDir, "LifeUpDBRestoreBackup.zip")
        if (!file.exists()) {
            view?.showMessage(getString2(R.string.local_backup_absent))
            return
        }
        val tempFile = File(externalFilesDir, "LifeUpDBRestoreBackupTemp.zip")
        // A leftover temp file is removed first because renameTo may not replace an existing
        // target.
        if (tempFile.exists()) {
            tempFile.delete()
        }
        file.renameTo(tempFile)
        // Opening the stream creates or truncates the restore copy before writeBackup fills it.
        val backupStream = FileOutputStream(File(externalFilesDir, "LifeUpDBRestoreBackup.zip"))
        if (backupModel.writeBackup(backupStream.fd, backupStream)) {
            // restoreFromFile writes the restore copy once more, again from the current data,
            // before restoring the temp file.
            restoreFromFile(true, "LifeUpDBRestoreBackupTemp.zip")
        } else {
            view?.showMessage(getString2(R.string.restore_failed))
        }
    }

    override fun backupRestoreCopy() {
        writeRestoreCopy()
    }

    /**
     * Opens the fixed restore-copy path, truncating it, and hands both its descriptor and stream
     * to writeBackup. On failure it shows backup_failed and returns false.
     */
    private fun writeRestoreCopy(): Boolean {
        val backupStream = FileOutputStream(File(LifeUpApplication.getLifeUpApplication().getExternalFilesDir("backup"), "LifeUpDBRestoreBackup.zip"))
        if (!backupModel.writeBackup(backupStream.fd, backupStream)) {
            view?.showMessage(getString2(R.string.backup_failed))
            return false
        }
        return true
    }

    override fun restoreFromFile(restoreSettings: Boolean, fileName: String) {
        // No restore is attempted unless a rollback copy was written.
        if (!writeRestoreCopy()) return
        val file = File(LifeUpApplication.getLifeUpApplication().getExternalFilesDir("backup"), fileName)
        try {
            // Restores through the file's descriptor with a null input stream. The use block
            // closes the stream whether the restore returns or throws.
            if (file.exists() && FileInputStream(file).use { backupModel.processRestoreFromCustomUri(it.fd, restoreSettings, null) }) {
                view?.onRestoreSuccess()
                return
            }
            view?.showMessage(getString2(R.string.restore_failed))
        } catch (e: Exception) {
            // Exceptions are reported and shown with the same restore_failed message as a plain
            // false result.
            CrashReporter.getInstance().report(e)
            view?.showMessage(getString2(R.string.restore_failed))
        }
    }

    override fun setCredential(credential: String) {
        backupModel.setDropboxCredential(credential)
    }

    override fun setAutoBackupEnabled(set: Boolean) {
        backupModel.setAutoLocalBackupEnabled(set)
    }

    override fun setAutoDownloadEnabled(set: Boolean) {
        backupModel.setIgnoreMedia(set)
    }

    /**
     * Maps the stored interval to a picker index. For example, daysToMillis(7) gives 3. Any other
     * value, including an unset or custom interval, gives 0.
     */
    override fun getBackupCycleIndex(): Int {
        val time = backupModel.getAutoBackupInterval()
        return when (time) {
            TimeUtils.daysToMillis(1) -> 1
            TimeUtils.daysToMillis(3) -> 2
            TimeUtils.daysToMillis(7) -> 3
            TimeUtils.daysToMillis(14) -> 4
            TimeUtils.daysToMillis(30) -> 5
            else -> 0
        }
    }

    override fun getBackupRecordCount(): Int = backupModel.getAutoBackupMethod()

    override fun getBackupStatusText(): String = backupModel.getDropboxCredential()

    override fun getBackupSummaryText(): String = backupModel.getWebDavPassword()

    override fun setBackupCycle(cycleIndex: Int) {
        backupModel.setAutoBackupCycle(cycleIndex)
    }

    override fun setBackupRecordCount(duration: Int) {
        backupModel.setAutoBackupMethod(duration)
    }

    override fun setBackupToDownloadEnabled(enabled: Boolean) {
        backupModel.setCopyToDownloadEnabled(enabled)
        if (enabled) {
            // Launched on ApplicationScope rather than the presenter's scope. Disabling only
            // stores the flag.
            ApplicationScope.launch {
                backupModel.startRestore()
            }
        }
    }

    override fun loadBackupSettings() {
        val isFinished = backupModel.isWebDavConfigured()
        // The WebDav-configured state is passed as the first flag of updateCloudState.
        view?.updateCloudState(isFinished, backupModel.isAutoLocalBackupEnabled(), backupModel.isIgnoreMedia())
    }

    override fun loadData() {
        // Local file info is refreshed before the cloud settings.
        refreshLocalBackupInfo()
        loadBackupSettings()
    }

    override fun loadBackupTimeInfo() {
        view?.updateBackupTimeHint(backupModel.getBackupTimeInfo())
    }

    override fun clearCoinHistory() {
        scope.launch {
            // Only this clearing action moves its work onto the IO dispatcher. resetCoins and the
            // others below run on the caller's thread.
            withContext(Dispatchers.IO) {
                inventoryService.clearCoinHistory()
            }
        }
    }

    override fun resetCoins() {
        inventoryService.resetCoins()
    }

    override fun clearAllTomatoData() {
        tomatoService.refreshTaskList()
    }

    override fun clearAchievementData() {
        achievementService.clearAchievementsRecord()
    }

    override fun clearInventoryDataAndNotify() {
        attributeService.clearExpData()
        ActivityManager.notifyMainActivitySyncData()
    }

    override fun getMediaFileSize() {
        // All sizes are computed on IO from the first external media directory, then posted to the
        // view on Main.
        scope.launch(Dispatchers.IO) {
            val rootDir = getAppContext().externalMediaDirs[0]
            val totalLength = CloseUtil.getDirectorySize(rootDir)
            val shopLength = CloseUtil.getDirectorySize(File(rootDir, "shop"))
            val userAchievementLength = CloseUtil.getDirectorySize(File(rootDir, "userAch"))
            val feelingsDirLength = CloseUtil.getDirectorySize(File(rootDir, "feelings"))
            // The root measure from getRootFilesSize is added to the attachments figure, not to
            // shop, userAch or feelings.
            val attachmentsDirLength = CloseUtil.getDirectorySize(File(rootDir, "attachments")) + CloseUtil.getRootFilesSize(rootDir)
            val dirPath = rootDir.absolutePath
            withContext(Dispatchers.Main) {
                // Argument order differs from computation order: attachments come before feelings.
                view?.showFileSizes(totalLength, shopLength, userAchievementLength, attachmentsDirLength, feelingsDirLength, dirPath)
            }
        }
    }

    override fun processClearFeelings() {
        scope.launch {
            ServiceLocator.getFeelingsDao().hasFeelings()
        }
    }

    override fun processClearInventoryData() {
        scope.launch {
            ShopServiceImpl.getInstance().checkDataLoaded()
        }
    }

    override fun processClearTomatoData() {
        scope.launch {
            ServiceLocator.getCounterSource().deleteAllRecords()
        }
    }

    override fun processDropboxBackup() {
        scope.launch {
            // Success shows local_backup_success. A result that is neither Success nor Failure
            // shows nothing.
            val result = backupModel.cancelRestore()
            if (result is Result2.Success) {
                view?.showMessage(getString2(R.string.local_backup_success))
            } else if (result is Result2.Failure) {
                // network problems keep the stored Dropbox credential
                if (!(result.exception is SocketTimeoutException || result.exception is UnknownHostException)) {
                    // Any other failure replaces the stored "dropbox" preference with an empty
                    // string.
                    val editor = AppPrefs.getPreferences().edit()
                    editor.putString("dropbox", "")
                    editor.apply()
                }
                // The exception's text is appended on a new line after the failure message.
                view?.showMessage("${getString2(R.string.dropbox_backup_failed)}\n${result.exception}")
            }
        }
    }

    override fun deleteAccount() {
        scope.launch {
            // Local state changes only when the remote delete returns true. Otherwise the user
            // sees nothing.
            if (accountService.deleteAccountRemote()) {
                sharedPrefsStore.setPrivacyFlag(true)
                // The token is cleared before the main activity is recreated, so the new instance
                // sees no token.
                sharedPrefsStore.setToken("")
                ActivityManager.recreateMainActivity()
                view?.showMessage(getString2(R.string.account_deleted))
            }
        }
    }

    override fun deleteLocalData() {
        scope.launch {
            // The database is closed first so its open handle is released before its directory is
            // removed.
            LitePal.getDatabase().close()
            // The parent of filesDir is the app's data directory, which holds databases and
            // shared_prefs.
            val dataDir = LifeUpApplication.getLifeUpApplication().filesDir.parentFile
            try {
                // A child path with a leading separator still resolves inside dataDir.
                val dbDir = File(dataDir, File.separator + "databases")
                // deleteRecursively returns false on partial failure rather than throwing, so only
                // thrown exceptions reach the catch.
                dbDir.deleteRecursively()
                val sharedPrefsDir = File(dataDir, File.separator + "shared_prefs")
                sharedPrefsDir.deleteRecursively()
            } catch (e: Exception) {
                Logger3.e(e)
                CrashReporter.getInstance().report(e)
            }
            // The app restarts whether or not deletion succeeded.
            ActivityManager.restartApplication(true)
        }
    }

    override fun isBackupEnabled(): Boolean = backupModel.canCopyToDownloads()

    override fun processCloudBackup() {
        scope.launch {
            // Success reuses the local_backup_success text. Failure appends the exception to
            // cloud_backup_failed.
            when (val result = backupModel.queryProgress()) {
                is Result2.Success -> {
                    view?.showMessage(getString2(R.string.local_backup_success))
                }
                is Result2.Failure -> {
                    view?.showMessage("${getString2(R.string.cloud_backup_failed)}\n${result.exception}")
                }
            }
        }
    }

    override fun isDownloadEnabled(): Boolean = backupModel.isCopyToDownloadEnabled()

    override fun processBackup() {
        // Writes the main "LifeUpDB.zip" on IO and switches to Main for each view update.
        scope.launch(Dispatchers.IO) {
            val backupDir = LifeUpApplication.getLifeUpApplication().getExternalFilesDir("backup")
            val backupStream = FileOutputStream(File(backupDir, "LifeUpDB.zip"))
            if (backupModel.writeBackup(backupStream.fd, backupStream)) {
                withContext(Dispatchers.Main) {
                    view?.reloadData()
                }
            } else {
                withContext(Dispatchers.Main) {
                    view?.showMessage(getString2(R.string.backup_failed))
                }
            }
        }
    }

    override fun onBackupResult(fileDescriptor: FileDescriptor, outputStream: OutputStream) {
        // Writes through a caller-supplied descriptor and stream on the calling thread.
        if (backupModel.writeBackup(fileDescriptor, outputStream)) {
            view?.showMessage(getString2(R.string.local_backup_success))
        } else {
            view?.showMessage(getString2(R.string.backup_failed))
        }
    }

    override fun onRestoreResult(fileDescriptor: FileDescriptor, inputStream: InputStream?, restoreSettings: Boolean) {
        // Unlike restoreFromFile, no restore copy is written first, and the caller's input stream,
        // possibly null, is passed through.
        if (backupModel.processRestoreFromCustomUri(fileDescriptor, restoreSettings, inputStream)) {
            view?.onRestoreSuccess()
        } else {
            view?.showMessage(getString2(R.string.restore_failed))
        }
    }
}
