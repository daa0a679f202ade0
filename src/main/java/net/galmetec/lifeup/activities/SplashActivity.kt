/*
 * Chooses at launch between a database-failure dialog, a crash-recovery dialog and the normal
 * start. onCreate reads the first-run flag and an optional categoryId extra, and rechecks the
 * LitePal setup if an earlier database exception was recorded. It then either stops at a dialog or
 * calls enterPage. enterPage sends first runs to WelcomeActivity and later runs to MainActivity.
 * On the first entry per process it also starts app initialisation, hides a sample folder and
 * re-encodes large images to WebP on the IO dispatcher, then registers idle work. The companion
 * flag mainEntered stops later launches in the same process from repeating that work.
 */
package net.galmetec.lifeup.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity
import net.galmetec.lifeup.mvp.ui.activity.AboutActivity
import net.galmetec.lifeup.mvp.ui.activity.BackupActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.simple.WelcomeActivity
import org.litepal.LitePal
import org.litepal.parser.LitePalAttr
import unnamed.AppConfig
import unnamed.AppDispatchers
import unnamed.AppInitializer
import unnamed.AppPrefs
import unnamed.CheckFlags
import unnamed.CrashReporter
import unnamed.DataManager
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder
import unnamed.IconManager
import unnamed.IdleScheduler
import unnamed.IgnoreMarketError
import unnamed.IgnoreUpdateError
import unnamed.AppLogger as Logger
import unnamed.DebugFlags
import unnamed.SafeModeManager
import unnamed.SafeModeRunnable
import unnamed.TaskRunner
import unnamed.appContext
import unnamed.closeQuietly
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.callbacks.onDismiss
import unnamed.openUrl

class SplashActivity : BaseActivity() {

    companion object {
        /**
         * Lives as long as the process, not the activity, and is set at the end of enterPage on
         * both the first-run and the normal path.
         */
        var mainEntered = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dataStore = getSharedPreferences("status", Context.MODE_PRIVATE)
        val isFirst = dataStore.getBoolean("isFirst", true)
        // When the extra is absent, -100 comes back. That value is treated as "no category" here
        // and in enterPage.
        val categoryId = intent?.getLongExtra("categoryId", -100)
        // 传递意图中的分类编号
        if (categoryId != null && categoryId != -100L) {
            AppConfig.setCategoryId(categoryId)
        }
        var hasCorrectDatabase = true
        // 之前记录过数据库异常时，重新校验数据库配置
        if (AppPrefs.prefs().getBoolean(
                "lowerDatabaseException",
                false
            )
        ) {
            // The flag is cleared only when checkSelfValid succeeds, so a failing check is
            // repeated on every launch until it passes.
            try {
                LitePalAttr.getInstance().checkSelfValid()
                val editor = AppPrefs.prefs().edit()
                editor.putBoolean("lowerDatabaseException", false)
                editor.apply()
            } catch (e: Exception) {
                hasCorrectDatabase = false
            }
        }
        // The database dialog is checked before the crash dialog and returns early, so it takes
        // precedence when both flags are set.
        if (!hasCorrectDatabase) {
            setTheme(R.style.CustomDialogTheme)
            val builder = DialogBuilder(this)
            builder.title(R.string.dialog_first_run_init_failed_title)
            builder.message(R.string.dialog_first_run_init_failed_message)
            builder.positiveButton(click = {
                if (DebugFlags.isGooglePlayBuild()) {
                    val marketUrl: String =
                        "market://details?id=" + application.packageName
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        Logger.logError(e)
                        CrashReporter.instance().report(e)
                        IgnoreMarketError.invoke(e)
                    }
                } else {
                    openUrl("https://www.coolapk.com/apk/net.galmetec.lifeup")
                }
            })
            // Only the negative button finishes the activity here.
            builder.negativeButton(R.string.dialog_negative, click = { finish() })
            builder.show()
            return
        }
        // While shouldShowCrashDialog stays true, every launch stops at showCrashDialog instead of
        // entering the app.
        if (AppPrefs.prefs().getBoolean(
                "shouldShowCrashDialog",
                false
            )
        ) {
            setTheme(R.style.CustomDialogTheme)
            showCrashDialog(isFirst)
            return
        }
        enterPage(isFirst, categoryId)
    }

    /**
     * 以webp格式重新压缩图片并覆盖原文件
     * @param file 原图片位置
     */
    private fun compressToWebp(file: File) {
        // Directories are skipped. Callers also filter by isFile, so this only guards direct
        // calls.
        if (file.isDirectory) {
            return
        }
        var outputStream: ByteArrayOutputStream? = null
        var fileOutputStream: FileOutputStream? = null
        // For example, "a.png" gets the scratch file "a.png.tmp", next to the original.
        val tmpFile = File(file.path + ".tmp")
        try {
            val bitmap = BitmapFactory.decodeFile(file.path)
            outputStream = ByteArrayOutputStream()
            // Quality 100 keeps full quality. When compress reports failure, nothing is written
            // and the original file stays unchanged.
            if (!bitmap.compress(
                Bitmap.CompressFormat.WEBP,
                100, outputStream
            )) {
                return
            }
            // The bytes go to a temporary file that replaces the original only once fully
            // written, so a failed encode or write leaves the original intact.
            val bytes = outputStream.toByteArray()
            fileOutputStream = FileOutputStream(tmpFile)
            fileOutputStream.write(bytes)
            fileOutputStream.flush()
            fileOutputStream.close()
            // After a successful rename the temp file no longer exists. If the rename fails, the
            // finally block deletes it, so no ".tmp" file is left either way.
            tmpFile.renameTo(file)
        } catch (ex: Exception) {
            Logger.logError(ex)
        } catch (e: OutOfMemoryError) {
            // skip
        } finally {
            outputStream?.closeQuietly()
            fileOutputStream?.closeQuietly()
            if (tmpFile.exists()) {
                tmpFile.delete()
            }
        }
    }

    private fun enterPage(isFirst: Boolean, categoryId: Long?) {
        // On first run the flag is cleared in the background, so it can run alongside the switch
        // to WelcomeActivity.
        if (isFirst) {
            AppDispatchers.io.launch {
                AppConfig.setFirstRun(false)
                try {
                    IconManager.instance.setEnabled(true, "newIconSet")
                } catch (e: Exception) {
                    Logger.logError(e)
                    CrashReporter.instance().report(e)
                }
                DataManager.instance().isSyncEnabled = true
            }
            // Opens or creates the database on this thread before the welcome screen is shown.
            LitePal.getDatabase()
            startActivity(Intent(this, WelcomeActivity::class.java))
            this@SplashActivity.finish()
        } else {
            // A shortcut with categoryId 5 always starts MainActivity. A plain launch with the
            // -100 default starts it only when this activity is the task root. Otherwise the
            // splash just finishes.
            if (isTaskRoot || categoryId == null || categoryId != -100L) {
                // 如果直接打开主意图 或 桌面快捷方式
                startActivity(Intent(this, MainActivity::class.java))
            }
            // finish only schedules the close, so the rest of this method still runs.
            this@SplashActivity.finish()

            // A second launch in the same process skips initialisation, the image work and the
            // idle registrations below.
            if (mainEntered) {
                return
            }

            AppInitializer.instance.start()

            // The flag is marked before the work, so the rename is attempted at most once even if
            // it throws.
            if (CheckFlags.count("checkSamplePicPath") < 1) {
                try {
                    CheckFlags.mark("checkSamplePicPath")
                    // The first external media directory may be missing, which gives null and
                    // skips the rename.
                    val path: File? = appContext().externalMediaDirs.getOrNull(0)
                    if (path != null) {
                        val sample = File(path, "sample")
                        try {
                            if (sample.exists()) {//重命名
                                sample.renameTo(File(path, ".sample"))
                            }
                        } catch (e: Exception) {
                            Logger.logError(e)
                            CrashReporter.instance().report(e)
                        }
                    }
                } catch (e: Exception) {
                    Logger.logError(e)
                    CrashReporter.instance().report(e)
                }
            }

            // A count below 2 lets this pass run up to twice. The flag is marked only at the end
            // of the coroutine, so a run cut short does not count.
            if (CheckFlags.count("checkCompressPic") < 2) {
                try {
                    // This try only covers launching the coroutine. Failures inside it are handled
                    // by each pass's own try.
                    AppDispatchers.io.launch {
                        val path: File? = appContext().externalMediaDirs.getOrNull(0)
                        //尝试将旧商品图片批量转换格式
                        try {
                            // Each of the three passes has its own try, so an error in one folder
                            // does not stop the others.
                            val alc =
                                File(path, "shop")
                            if (alc.exists() && alc.isDirectory) {
                                alc.listFiles()?.forEach {
                                    // In the shop folder any file of at least 153600 bytes (150
                                    // KiB) is re-encoded, whatever its extension.
                                    if (it.isFile && it.length() >= 153600) {
                                        compressToWebp(it)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Logger.logError(e)
                            CrashReporter.instance().report(e)
                        }

                        //尝试将目录下的webp图片批量转换格式
                        try {
                            if (path != null && path.exists() && path.isDirectory) {
                                path.listFiles()?.forEach {
                                    // Only files at the top level of the media directory are
                                    // checked, not subfolders. A 2 MB "IMG.WEBP" qualifies (the
                                    // match ignores case), but a 900 KB one does not.
                                    if (it.name.endsWith("webp", true)
                                        && it.isFile && it.length() >= 1048576
                                    ) {
                                        compressToWebp(it)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Logger.logError(e)
                            CrashReporter.instance().report(e)
                        }

                        //尝试将心情图片批量转换格式
                        try {
                            val feelings = File(path, "feelings")
                            if (feelings.exists() && feelings.isDirectory) {
                                feelings.listFiles()?.forEach {
                                    if (it.name.endsWith("webp", true)
                                        && it.isFile && it.length() >= 1048576
                                    ) {
                                        compressToWebp(it)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Logger.logError(e)
                            CrashReporter.instance().report(e)
                        }
                        // Marked from the IO coroutine once all three passes have run.
                        CheckFlags.mark("checkCompressPic")
                    }
                } catch (ex: Exception) {
                    Logger.logError(ex)
                    CrashReporter.instance().report(ex)
                }
            }
        }

        // The lambdas call Looper.myQueue(), so each handler goes onto the queue of whichever
        // thread IdleScheduler runs the lambda on.
        IdleScheduler.addIdleCheck {
            Looper.myQueue().addIdleHandler(IdleCheckHandler)
        }
        IdleScheduler.addIdleInit {
            Looper.myQueue().addIdleHandler(IdleFlushHandler)
            TaskRunner.start()
        }
        IdleScheduler.addInitTasks { TaskRunner.start() }

        // Added to this thread's queue directly, so it runs once the first time the queue goes
        // idle.
        Looper.myQueue().addIdleHandler(IdleQueueHandler)

        // Set after all registrations, so a later enterPage in this process returns early on the
        // non-first-run path.
        mainEntered = true
    }

    private fun showCrashDialog(isFirst: Boolean) {
        val builder = DialogBuilder(this)
        builder.title(R.string.dialog_crash_main_title)
        builder.message(R.string.dialog_crash_main_message)
        builder.customView(R.layout.dialog_crash)

        // Captured by both the checkbox listener and the dismiss callback. It decides whether the
        // crash flag is cleared.
        var skipStartup = false
        // Every button ends in dismiss, so each path finishes the activity. The crash flag and
        // record are cleared only when the checkbox is ticked. Otherwise the dialog appears again
        // next launch.
        builder.onDismiss {
            if (skipStartup) {
                val editor = AppPrefs.prefs().edit()
                editor.putBoolean("shouldShowCrashDialog", false)
                editor.putString("crashRecord", "")
                editor.putBoolean("isFirstApplication", true)
                // commit writes synchronously, so the reset is saved before the activity finishes.
                editor.commit()
            }
            this@SplashActivity.finish()
        }
        val customView = builder.getCustomView()
        customView.findViewById<CheckBox>(R.id.cb_skip_hint)
            .setOnCheckedChangeListener { _, isChecked -> skipStartup = isChecked }
        customView.findViewById<Button>(R.id.btn_enable_safe_mode)
            .setOnClickListener {
                // Saved with commit before the safe-mode runnable is posted and before enterPage
                // runs.
                val editor = AppPrefs.prefs().edit()
                editor.putBoolean("enableSafeMode", true)
                editor.commit()
                Handler(Looper.getMainLooper()).post(SafeModeRunnable)
                SafeModeManager.instance.enable(true)
                // Passing -100 means MainActivity is started only when this activity is the task
                // root.
                enterPage(isFirst, -100L)
                builder.dismiss()
            }
        customView.findViewById<Button>(R.id.btn_check_update)
            .setOnClickListener {
                // Play builds go to the store listing. Other builds open AboutActivity with
                // showUpdateInfo set.
                if (DebugFlags.isGooglePlayBuild()) {
                    val marketUrl: String =
                        "market://details?id=" + application.packageName
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        Logger.logError(e)
                        CrashReporter.instance().report(e)
                        IgnoreUpdateError.invoke(e)
                    }
                } else {
                    val intent = Intent(this, AboutActivity::class.java)
                    intent.putExtra("showUpdateInfo", true)
                    startActivity(intent)
                }
                builder.dismiss()
            }
        customView.findViewById<Button>(R.id.btn_export_data)
            .setOnClickListener {
                startActivity(
                    Intent(
                        this,
                        BackupActivity::class.java
                    )
                )
                builder.dismiss()
            }
        customView.findViewById<Button>(R.id.btn_continue)
            .setOnClickListener {
                // Continues the normal start with the crash flag left as it is, unless the
                // checkbox was ticked.
                enterPage(isFirst, -100L)
                builder.dismiss()
            }
        builder.show()
    }
}
