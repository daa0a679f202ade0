/*
 * Decides where app startup goes. If a flag from an earlier database exception is set, it first
 * checks the database configuration, and a failure stops startup behind an error dialog. Otherwise
 * a pending crash flag opens a safe-mode dialog, and without it enterPage runs at once. enterPage
 * sends first-run users to WelcomeActivity and the rest to MainActivity, then finishes. The
 * safe-mode buttons all end in dismiss, and the dismiss listener finishes this activity. The
 * companion's abort keeps the main looper running after crashes.
 */
package net.galmetec.lifeup.ui.simple

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox

import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope

import com.google.gson.JsonSyntaxException
import com.huawei.agconnect.apms.instrument.AppInstrumentation
import com.huawei.agconnect.apms.instrument.Instrumented
import com.huawei.agconnect.apms.instrument.TraceManager

import kotlinx.coroutines.launch

import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity
import net.galmetec.lifeup.startup.application.SafeModeTask
import net.galmetec.lifeup.ui.mvp.backup.BackupActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvvm.aboutv2.AboutV2Activity
import net.galmetec.lifeup.ui.mvvm.dlc.bean.PurchaseDesc

import org.litepal.LitePal
import org.litepal.parser.LitePalAttr

import unnamed.AppLogger
import unnamed.AppPreferences
import unnamed.AppSettingsHolder
import unnamed.AppUtils
import unnamed.CrashHandler
import unnamed.CrashReporter
import unnamed.DebugFlags
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder
import unnamed.ErrorHandler
import unnamed.FeatureFlags2
import unnamed.IoDispatcher
import unnamed.JsonHelper
import unnamed.Prefs
import unnamed.ToastHelper
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView as setCustomLayout

@Instrumented
class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Started before super.onCreate and closed by onActivityCreateEnd at the end of this
        // method, so the trace spans the whole create.
        TraceManager.startActivityTrace(SplashActivity::class.java.name)
        super.onCreate(savedInstanceState)

        // Read once here so the same value reaches enterPage, whether it is called directly or
        // later from a safe-mode button.
        val isFirstApplication = AppPreferences.isFirst.value

        // -100L is the missing-extra default. The result is null only when intent itself is null.
        val categoryId = intent?.getLongExtra("categoryId", -100L)
        categoryId?.let {
            if (it != -100L) {
                FeatureFlags2.setCategoryId(it)
            }
        }

        // Starts as valid so the check runs only when the earlier-exception flag is set. A passing
        // check clears the flag, so later launches skip the check.
        var isDatabaseValid = true
        if (AppPreferences.INSTANCE.isLowerDatabaseException) {
            try {
                LitePalAttr.getInstance().checkSelfValid()
                AppPreferences.INSTANCE.isLowerDatabaseException = false
            } catch (e: Exception) {
                isDatabaseValid = false
            }
        }

        if (!isDatabaseValid) {
            // Both dialog branches set AppTheme before building a dialog. The enterPage branch
            // leaves the theme unchanged.
            setTheme(R.style.AppTheme)
            DialogBuilder(this).apply {
                title(R.string.error)
                message(R.string.file_not_keep_message_diff_version)
                // Opens the store listing through a market URI when isGooglePlayBuild is true, and
                // a web page otherwise. If no activity can handle the market intent, the error is
                // logged, reported and shown instead of thrown. This button does not finish the
                // activity.
                positiveButton {
                    if (DebugFlags.isGooglePlayBuild()) {
                        val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=${application.packageName}")
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        try {
                            startActivity(intent)
                        } catch (e: Exception) {
                            AppLogger.e(e)
                            CrashReporter.get().report(e)
                            ErrorHandler.showMessage(this@SplashActivity,
                                e.message ?: "unknown error"
                            )
                        }
                    } else {
                        AppUtils.openUrl(this@SplashActivity, "https://www.coolapk.com/apk/net.galmetec.lifeup", false)
                    }
                }
                negativeButton(R.string.cancel) {
                    finish()
                }
            }.show()
        } else {
            // A pending crash flag takes precedence over normal entry. The only place this code
            // clears it is the skip checkbox in the safe-mode dialog.
            if (AppPreferences.shouldShowCrashDialog.value) {
                setTheme(R.style.AppTheme)
                showCrashHandlerDialog(isFirstApplication)
            } else {
                enterPage(isFirstApplication, categoryId)
            }
        }
        AppInstrumentation.onActivityCreateEnd()
    }

    /**
     * Every call ends with finish, so this activity never stays on screen after routing.
     */
    fun enterPage(firstApplication: Boolean, categoryId: Long?) {
        if (firstApplication) {
            // First-run settings are written on the IO dispatcher without waiting for them. An
            // icon update failure is logged and reported but does not stop the feature settings
            // from being enabled.
            IoDispatcher.launch {
                FeatureFlags2.setShouldShowCommunityAvailableDialog(false)
                try {
                    AppSettingsHolder.iconSettings.update(true, "newIconSet")
                } catch (e: Exception) {
                    AppLogger.e(e)
                    CrashReporter.get().report(e)
                }
                AppSettingsHolder.featureSettings.setEnabled(true)
            }
            // Opens the LitePal database on this thread before WelcomeActivity starts.
            LitePal.getDatabase()
            startActivity(Intent(this, WelcomeActivity::class.java))
            finish()
        } else {
            // Example: a normal launch without the extra gives -100, so MainActivity starts only
            // when this is the task root. A launch with categoryId 5 always starts it. The dialog
            // buttons pass -100L, so for them only isTaskRoot decides.
            if (isTaskRoot || categoryId == null || categoryId != -100L) {
                startActivity(
                    Intent(this, net.galmetec.lifeup.ui.mvp.main.MainActivity::class.java)
                )
            }
            finish()
        }
    }

    fun showCrashHandlerDialog(isFirstApplication: Boolean) {
        DialogBuilder(this).apply {
            title(R.string.simple_mode)
            message(R.string.safe_mode_message)
            setCustomLayout(R.layout.layout_app_safe_mode, scrollable = true)
        }.apply {
            // Shared by the checkbox listener and the dismiss listener. It is read only at dismiss
            // time, so the last checkbox state wins.
            var isSkip = false
            onDismiss {
                if (isSkip) {
                    // commit = true writes synchronously, so the cleared crash flag and record are
                    // stored before finish runs.
                    Prefs.sharedPrefs.edit(commit = true) {
                        putBoolean("shouldShowCrashDialog", false)
                        putString("crashRecord", "")
                        putBoolean("isFirstApplication", true)
                    }
                }
                finish()
            }
            getCustomView().apply {
                findViewById<CheckBox>(R.id.cb_skip_hint).setOnCheckedChangeListener { _, isChecked ->
                    isSkip = isChecked
                }
                findViewById<Button>(R.id.btn_known_issues).setOnClickListener {
                    // The coroutine is tied to this activity's lifecycle and waits until it is at
                    // least created.
                    lifecycleScope.launchWhenCreated {
                        val json = AppSettingsHolder.settings.getStringValue("lifeup_known_issues")
                        // A missing setting and unparseable JSON both turn into null. The user
                        // then sees the same no-issues message as for a blank description.
                        val issues = json?.let {
                            try {
                                JsonHelper.instance.fromJson(it, PurchaseDesc::class.java)
                            } catch (e: JsonSyntaxException) {
                                AppLogger.e(e)
                                CrashReporter.get().report(e)
                                null
                            } catch (e: Exception) {
                                AppLogger.e(e)
                                CrashReporter.get().report(e)
                                null
                            }
                        }
                        if (issues == null || issues.desc.isBlank()) {
                            ErrorHandler.showMessageRes(this@SplashActivity, R.string.app_no_temp_issues)
                        } else {
                            DialogBuilder(this@SplashActivity).apply {
                                title(R.string.tips)
                                // Links in the HTML description open through AppUtils.openUrl
                                // rather than the dialog's default handling.
                                message(text = issues.desc) {
                                    html { url ->
                                        AppUtils.openUrl(this@SplashActivity, url, false)
                                    }
                                }
                            }.show()
                        }
                    }
                }
                findViewById<Button>(R.id.btn_enable_safe_mode).setOnClickListener {
                    // Stored synchronously before safe mode is entered and routing starts.
                    Prefs.sharedPrefs.edit(commit = true) {
                        putBoolean("enableSafeMode", true)
                    }

                    // Keep the main looper alive: report and show any crash instead of dying
                    SafeModeTask.enterSafeMode()

                    // Passing -100L means MainActivity opens only when this activity is the task
                    // root.
                    enterPage(isFirstApplication, -100L)
                    dismiss()
                }
                findViewById<Button>(R.id.btn_check_update).setOnClickListener {
                    // Uses the same store logic as the database error dialog, but failures are
                    // shown as a toast. Builds for which isGooglePlayBuild is false open
                    // AboutV2Activity instead.
                    if (DebugFlags.isGooglePlayBuild()) {
                        val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=${application.packageName}")
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        try {
                            this@SplashActivity.startActivity(intent)
                        } catch (e: Exception) {
                            AppLogger.e(e)
                            CrashReporter.get().report(e)
                            ToastHelper.showError(e.message ?: "unknown error")
                        }
                    } else {
                        AboutV2Activity.show(this@SplashActivity, true)
                    }
                    // Each button ends in dismiss, and the dismiss listener then finishes the
                    // activity.
                    dismiss()
                }
                findViewById<Button>(R.id.btn_export_data).setOnClickListener {
                    startActivity(Intent(this@SplashActivity, BackupActivity::class.java))
                    dismiss()
                }
                findViewById<Button>(R.id.btn_continue).setOnClickListener {
                    enterPage(isFirstApplication, -100L)
                    dismiss()
                }
            }
        }.show()
    }

    companion object {
        /** Safe mode's guard, run by [unnamed.SplashLauncher] on the main thread: it never returns; the main
         * looper runs nested and is restarted after each caught Throwable, which is reported and shown. */
        @JvmStatic
        fun abort(): Nothing {
            // Each Throwable thrown while a queued message runs ends Looper.loop(). The catch
            // reports it, and the loop restarts so the queue keeps being processed. Because the
            // return type is Nothing, callers can treat the call as terminal.
            while (true) {
                try {
                    Looper.loop()
                } catch (e: Throwable) {
                    CrashReporter.get().report(e)
                    ToastHelper.showToast(e.message ?: "unknown error")
                }
            }
        }
    }
}
