/*
 * Lists what the backup screen can ask of its presenter: local and cloud backup and restore, the
 * auto-backup settings, and clearing stored data. Every member returns nothing or a plain value,
 * so any outcome of the longer operations has to come back another way.
 */
package unnamed

import java.io.FileDescriptor
import java.io.InputStream
import java.io.OutputStream

/** What the backup screen asks of its presenter. */
interface BackupContract {
    fun refreshLocalBackupInfo()
    fun processCheckDropboxRestore()
    fun processCheckCloudRestore()
    fun restoreCloudTempBackup()
    fun restoreFromRestoreBackup()
    fun backupRestoreCopy()
    /**
     * restoreSettings matches the flag of the same name in onRestoreResult.
     */
    fun restoreFromFile(restoreSettings: Boolean, fileName: String)
    fun setCredential(credential: String)
    fun setAutoBackupEnabled(set: Boolean)
    fun setAutoDownloadEnabled(set: Boolean)
    fun getBackupCycleIndex(): Int
    fun getBackupRecordCount(): Int
    fun getBackupStatusText(): String
    fun getBackupSummaryText(): String
    fun setBackupCycle(cycleIndex: Int)
    fun setBackupRecordCount(duration: Int)
    fun setBackupToDownloadEnabled(enabled: Boolean)
    fun loadBackupSettings()
    /** The screen's first load and reloads: the local backup info and the cloud settings. */
    fun loadData()
    fun loadBackupTimeInfo()
    fun clearCoinHistory()
    fun resetCoins()
    fun clearAllTomatoData()
    fun clearAchievementData()
    fun clearInventoryDataAndNotify()
    fun getMediaFileSize()
    fun processClearFeelings()
    fun processClearInventoryData()
    fun processClearTomatoData()
    fun processDropboxBackup()
    fun deleteAccount()
    fun deleteLocalData()
    fun isBackupEnabled(): Boolean
    fun processCloudBackup()
    fun isDownloadEnabled(): Boolean
    fun processBackup()
    /**
     * Its arguments match BackupRepository.writeBackup's, which zips the data into the stream.
     */
    fun onBackupResult(fileDescriptor: FileDescriptor, outputStream: OutputStream)
    /**
     * Its arguments match BackupRepository.processRestoreFromCustomUri's, in another order; a null
     * inputStream there means reading from fileDescriptor.
     */
    fun onRestoreResult(fileDescriptor: FileDescriptor, inputStream: InputStream?, restoreSettings: Boolean)
}
