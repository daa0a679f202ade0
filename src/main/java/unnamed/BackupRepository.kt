package unnamed

import android.os.Build
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.v2.files.WriteMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.litepal.LitePal
import java.io.BufferedInputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The backup model: writes the app's data (databases, preferences and, unless media is ignored,
 * the pictures under the media folder) into one zip, restores such a zip or an old single .db
 * file, keeps the backup settings, moves the zip to and from Dropbox and WebDAV, and makes the auto backup.
 */
class BackupRepository private constructor() : ProcessService {
    private val context get() = LifeUpApplication.lifeUpApplication
    private val prefs get() = AppPrefs.get()
    private val dataDir: File get() = context.filesDir.parentFile!!
    private val databaseDir: File get() = context.getDatabasePath(DB_FILE).parentFile!!
    private val mediaDir: File? get() = context.externalMediaDirs.firstOrNull()
    private val backupDir: File? get() = context.getExternalFilesDir("backup")

    /** Zips databases, shared preferences and media into outputStream; false when writing failed. */
    override fun writeBackup(fileDescriptor: FileDescriptor, outputStream: OutputStream): Boolean = try {
        ZipOutputStream(outputStream).use { zip ->
            addDir(zip, databaseDir, "databases/")
            addDir(zip, File(dataDir, "shared_prefs"), "shared_prefs/")
            val media = mediaDir
            if (!isIgnoreMedia() && media != null) addDir(zip, media, "media/")
        }
        prefs.edit().putLong(KEY_LAST_BACKUP, System.currentTimeMillis()).apply()
        true
    } catch (e: Exception) {
        AppLogger.logException(e)
        false
    }

    private fun addDir(zip: ZipOutputStream, dir: File, prefix: String) {
        dir.walkTopDown().filter { it.isFile }.forEach { file ->
            zip.putNextEntry(ZipEntry(prefix + file.relativeTo(dir).invariantSeparatorsPath))
            file.inputStream().use { it.copyTo(zip) }
            zip.closeEntry()
        }
    }

    /**
     * Restores a backup read from inputStream, or from fileDescriptor when there is none: a zip
     * made by writeBackup (preferences only with restoreSettings), or a bare SQLite database file.
     */
    override fun processRestoreFromCustomUri(fileDescriptor: FileDescriptor, restoreSettings: Boolean, inputStream: InputStream?): Boolean = try {
        val input = BufferedInputStream(inputStream ?: FileInputStream(fileDescriptor))
        input.mark(16)
        val head = ByteArray(16)
        val read = input.read(head)
        input.reset()
        // The open database is closed, and its journal files dropped, before its file is replaced.
        LitePal.getDatabase().close()
        listOf("-journal", "-wal", "-shm").forEach { File(databaseDir, DB_FILE + it).delete() }
        if (read >= 15 && String(head, 0, 15, Charsets.US_ASCII) == "SQLite format 3") {
            databaseDir.mkdirs()
            FileOutputStream(File(databaseDir, DB_FILE)).use { input.copyTo(it) }
            true
        } else {
            restoreZip(input, restoreSettings)
        }
    } catch (e: Exception) {
        AppLogger.logException(e)
        false
    }

    private fun childOf(dir: File, name: String): File? =
        File(dir, name).takeIf { it.canonicalPath.startsWith(dir.canonicalPath + File.separator) }

    private fun restoreZip(input: InputStream, restoreSettings: Boolean): Boolean {
        var restored = false
        ZipInputStream(input).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val name = entry.name
                val target = when {
                    name.startsWith("databases/") -> childOf(databaseDir, name.removePrefix("databases/"))
                    name.startsWith("shared_prefs/") && restoreSettings -> childOf(File(dataDir, "shared_prefs"), name.removePrefix("shared_prefs/"))
                    name.startsWith("media/") -> mediaDir?.let { childOf(it, name.removePrefix("media/")) }
                    else -> null
                }
                if (target != null && !entry.isDirectory) {
                    target.parentFile?.mkdirs()
                    FileOutputStream(target).use { zip.copyTo(it) }
                    if (name.startsWith("databases/")) restored = true
                }
                entry = zip.nextEntry
            }
        }
        return restored
    }

    // ---- settings ----

    /** Stores the Dropbox credential (DbxCredential's JSON form). */
    override fun setDropboxCredential(credential: String) = prefs.edit().putString(KEY_DROPBOX, credential).apply()

    /** The stored Dropbox credential, "" when Dropbox is not linked. */
    fun getDropboxCredential(): String = prefs.getString(KEY_DROPBOX, "") ?: ""

    /** The stored WebDAV password. */
    fun getWebDavPassword(): String = prefs.getString(KEY_WEBDAV_PASSWORD, "") ?: ""

    override fun setWebDavPassword(password: String) = prefs.edit().putString(KEY_WEBDAV_PASSWORD, password).apply()

    /** Whether WebDAV is configured: an address is set. */
    override fun isWebDavConfigured(): Boolean = FeatureFlags2.getWebDavUrl().isNotBlank()

    /** Auto backup on or off: the to-do tab's timed trigger and the main screen's backup hint read it. */
    override fun isAutoLocalBackupEnabled(): Boolean = BackupPreferences.instance.isEnableAutoLocalBackup()
    override fun setAutoLocalBackupEnabled(enabled: Boolean) = BackupPreferences.instance.setEnableAutoLocalBackup(enabled)

    /** Whether backups leave the media folder out. */
    override fun isIgnoreMedia(): Boolean = prefs.getBoolean(KEY_IGNORE_MEDIA, false)
    override fun setIgnoreMedia(enabled: Boolean) = prefs.edit().putBoolean(KEY_IGNORE_MEDIA, enabled).apply()

    /** The auto backup interval in milliseconds. */
    override fun getAutoBackupInterval(): Long = FeatureFlags2.getAutoBackupInterval()

    /** Stores the interval of the spinner's entry: hourly, 1, 3, 7, 14 or 30 days. */
    override fun setAutoBackupCycle(cycleIndex: Int) = FeatureFlags2.setAutoBackupInterval(
        if (cycleIndex <= 0) TimeUtils.hoursToMillis(1) else TimeUtils.daysToMillis(CYCLE_DAYS[cycleIndex.coerceAtMost(5) - 1])
    )

    /** The auto backup method: 0 merge, 1 override. */
    override fun getAutoBackupMethod(): Int = prefs.getInt(KEY_METHOD, 0)
    override fun setAutoBackupMethod(method: Int) = prefs.edit().putInt(KEY_METHOD, method).apply()

    /** Whether a copy can go to the public Download folder (Android 10 and later keep it app-private). */
    override fun canCopyToDownloads(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    override fun isCopyToDownloadEnabled(): Boolean = prefs.getBoolean(KEY_TO_DOWNLOAD, false)
    override fun setCopyToDownloadEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_TO_DOWNLOAD, enabled).apply()

    /** Copies the local backup zip to the Download folder. */
    @JvmName("startRestoreSuspend")
    suspend fun startRestore(): Boolean = withContext(Dispatchers.IO) {
        val source = BackupFileUtils.getBackupFile() ?: return@withContext false
        if (!source.exists()) return@withContext false
        @Suppress("DEPRECATION")
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        runCatching { source.copyTo(File(downloads, BACKUP_FILE), true) }.isSuccess
    }

    /** Whole days since the last backup; 0 when there never was one. */
    fun getBackupTimeInfo(): Int {
        val last = prefs.getLong(KEY_LAST_BACKUP, 0L)
        if (last == 0L) return 0
        return ((System.currentTimeMillis() - last) / TimeUtils.daysToMillis(1)).toInt()
    }

    /** The time of the cloud backup found by the last check. */
    override fun getCloudBackupTime(): Long? = cloudBackupTime

    private var cloudBackupTime: Long? = null

    // ---- cloud ----

    private fun cloudTempFile() = File(backupDir, "LifeUpDBCloudTemp.zip")

    private fun writeTempBackup(): File {
        val file = File(backupDir, "LifeUpDBUpload.zip")
        FileOutputStream(file).use { if (!writeBackup(it.fd, it)) throw IOException("backup failed") }
        return file
    }

    private fun dropbox(): DbxClientV2 =
        DbxClientV2(DropboxConfigHolder.requestConfig, DbxCredential.Reader.readFully(getDropboxCredential()))

    /** Uploads a fresh backup to Dropbox. */
    @JvmName("cancelRestoreSuspend")
    suspend fun cancelRestore(): Result2<kotlin.Unit> = withContext(Dispatchers.IO) {
        try {
            writeTempBackup().inputStream().use {
                dropbox().files().uploadBuilder("/$BACKUP_FILE").withMode(WriteMode.OVERWRITE).uploadAndFinish(it)
            }
            Result2.Success(kotlin.Unit)
        } catch (e: Exception) {
            Result2.Failure(e)
        }
    }

    /** Downloads the Dropbox backup into the cloud temp file; true when one was found. */
    @JvmName("verifyBackupSuspend")
    suspend fun verifyBackup(): Boolean = withContext(Dispatchers.IO) {
        try {
            val metadata: FileMetadata = FileOutputStream(cloudTempFile()).use {
                dropbox().files().download("/$BACKUP_FILE").download(it)
            }
            cloudBackupTime = metadata.serverModified.time
            true
        } catch (e: Exception) {
            AppLogger.logException(e)
            false
        }
    }

    private val http by lazy { OkHttpClient() }

    private fun webDavRequest(): Request.Builder {
        val url = FeatureFlags2.getWebDavUrl().trimEnd('/') + "/" + BACKUP_FILE
        return Request.Builder().url(url)
            .header("Authorization", Credentials.basic(FeatureFlags2.getWebDavAccount(), getWebDavPassword()))
    }

    /** Uploads a fresh backup to the WebDAV folder. */
    @JvmName("queryProgressSuspend")
    suspend fun queryProgress(): Result2<kotlin.Unit> = withContext(Dispatchers.IO) {
        try {
            val body = writeTempBackup().asRequestBody("application/zip".toMediaType())
            http.newCall(webDavRequest().put(body).build()).execute().use {
                if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
            }
            Result2.Success(kotlin.Unit)
        } catch (e: Exception) {
            Result2.Failure(e)
        }
    }

    /** The WebDAV target as stored: address and account in the options, the password here. */
    fun loadWebDavConfig(): MutableLiveData<WebDavConfig> = MutableLiveData(WebDavConfig().apply {
        url = FeatureFlags2.getWebDavUrl()
        account = FeatureFlags2.getWebDavAccount()
        password = getWebDavPassword()
    })

    /** Asks the WebDAV server for the backup folder (PROPFIND, depth 0) with the stored account. */
    suspend fun checkWebDavConnection(): WebDavConnectionStatus = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder().url(FeatureFlags2.getWebDavUrl())
                .header("Authorization", Credentials.basic(FeatureFlags2.getWebDavAccount(), getWebDavPassword()))
                .header("Depth", "0")
                .method("PROPFIND", null)
                .build()
            http.newCall(request).execute().use {
                if (it.isSuccessful) WebDavConnectionStatus(true, null)
                else WebDavConnectionStatus(false, "HTTP ${it.code} ${it.message}")
            }
        } catch (e: Exception) {
            WebDavConnectionStatus(false, e.message ?: e.toString())
        }
    }

    /** Downloads the WebDAV backup into the cloud temp file; true when one was found. */
    @JvmName("checkPermissionSuspend")
    suspend fun checkPermission(): Boolean = withContext(Dispatchers.IO) {
        try {
            http.newCall(webDavRequest().get().build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) return@withContext false
                FileOutputStream(cloudTempFile()).use { body.byteStream().copyTo(it) }
                cloudBackupTime = response.headers.getDate("Last-Modified")?.time ?: System.currentTimeMillis()
            }
            true
        } catch (e: Exception) {
            AppLogger.logException(e)
            false
        }
    }

    // ---- the interface's form of the suspending members (Java's: they take the continuation) ----

    override fun startRestore(continuation: Continuation<in Boolean>): Any? = suspend { startRestore() }.startCoroutineUninterceptedOrReturn(continuation)
    override fun cancelRestore(continuation: Continuation<in Result2<*>>): Any? = suspend { cancelRestore() }.startCoroutineUninterceptedOrReturn(continuation)
    override fun verifyBackup(continuation: Continuation<in Boolean>): Any? = suspend { verifyBackup() }.startCoroutineUninterceptedOrReturn(continuation)
    override fun queryProgress(continuation: Continuation<in Result2<*>>): Any? = suspend { queryProgress() }.startCoroutineUninterceptedOrReturn(continuation)
    override fun checkPermission(continuation: Continuation<in Boolean>): Any? = suspend { checkPermission() }.startCoroutineUninterceptedOrReturn(continuation)
    override fun getRestoreState(continuation: Continuation<in WebDavConnectionStatus>): Any? =
        suspend { checkWebDavConnection() }.startCoroutineUninterceptedOrReturn(continuation)
    override fun getWebDavConfigLiveData(): MutableLiveData<WebDavConfig> = loadWebDavConfig()

    // ---- auto backup: the to-do tab's header runs it once the interval has passed ----

    /** 0 a local auto backup, 1 a local one that then goes up to WebDAV or Dropbox, where one is set up. */
    override fun getBackupMethod(): Int = if (isWebDavConfigured() || getDropboxCredential().isNotBlank()) 1 else 0

    override fun fetchBackupList(continuation: Continuation<in Result<ProcessData>>): Any? =
        suspend { autoBackup(false) }.startCoroutineUninterceptedOrReturn(continuation)

    override fun loadConfig(continuation: Continuation<in Result<ProcessData>>): Any? =
        suspend { autoBackup(true) }.startCoroutineUninterceptedOrReturn(continuation)

    /** Writes the backup zip into the default folder (copied to Download when that is on), then uploads a fresh one. */
    private suspend fun autoBackup(upload: Boolean): Result<ProcessData> = withContext(Dispatchers.IO) {
        val file = BackupFileUtils.getBackupFile() ?: return@withContext Result.Failure(IOException("no backup folder"))
        if (!FileOutputStream(file).use { writeBackup(it.fd, it) }) return@withContext Result.Failure(IOException("backup failed"))
        BackupPreferences.instance.setAutoBackupTimestamp(System.currentTimeMillis())
        if (isCopyToDownloadEnabled()) startRestore()
        val sent = if (!upload) Result2.Success(kotlin.Unit) else if (isWebDavConfigured()) queryProgress() else cancelRestore()
        if (sent is Result2.Failure) Result.Success(ProcessData(false, context.getString(R.string.auto_backup_last_sync_failure) + "\n" + sent.exception))
        else Result.Success(ProcessData(true, context.getString(R.string.auto_backup_last_sync_time)))
    }

    // The interface's members that nothing in the app calls: nothing tells what they do, so none is made up.
    override fun isCompleted(): Boolean = throw UnsupportedOperationException()
    override fun isPaused(): Boolean = throw UnsupportedOperationException()
    override fun awaitBackupResult(continuation: Continuation<in Result<*>>): Any? = throw UnsupportedOperationException()
    override fun setRange(start: Long, end: Long): kotlin.Unit = throw UnsupportedOperationException()
    override fun getStatusMessage(): String = throw UnsupportedOperationException()
    override fun getFilePath(): String = throw UnsupportedOperationException()

    companion object {
        private const val DB_FILE = "LifeUpDB.db"
        private const val BACKUP_FILE = "LifeUpDB.zip"
        private const val KEY_DROPBOX = "dropbox"
        private const val KEY_WEBDAV_PASSWORD = "webDavPassword"
        private const val KEY_IGNORE_MEDIA = "cloudAutoBackupIgnoreMedia"
        private const val KEY_METHOD = "autoBackupMethod"
        private const val KEY_TO_DOWNLOAD = "autoBackupToDownloadDir"
        private const val KEY_LAST_BACKUP = "lastBackupTime"
        private val CYCLE_DAYS = longArrayOf(1, 3, 7, 14, 30)

        private val repository by lazy { BackupRepository() }

        @JvmStatic
        fun getInstance(): BackupRepository = repository
    }
}
