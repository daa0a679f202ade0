/*
 * Builds the root settings screen in code by appending subtitles, list rows and dividers to the
 * binding's container, so the order of calls in setupViews is the order on screen. Rows either
 * open a child settings fragment through the host's SettingActivityListener or start an activity.
 * Some rows show a dot at build time from a hint store, and clicking clears that dot. The account
 * row logs out over the network in a coroutine, then moves back to the main thread to rebuild the
 * main activity and retitle the row.
 */
package net.galmetec.lifeup.ui.deprecated.settings

import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.viewbinding.ViewBinding
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import com.google.android.material.divider.MaterialDivider
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.ActivityManager
import unnamed.ErrorHandler
import net.galmetec.lifeup.databinding.FragmentSettingMainBinding
import net.galmetec.lifeup.ui.deprecated.BaseSettingFragment
import net.galmetec.lifeup.ui.deprecated.BaseSettingFragment.SettingActivityListener
import net.galmetec.lifeup.ui.deprecated.SettingActivity.SettingDisplayFragment
import net.galmetec.lifeup.ui.deprecated.SettingActivity.SettingTaskFragment
import net.galmetec.lifeup.ui.deprecated.SettingActivity.SettingWidgetFragment
import net.galmetec.lifeup.ui.mvp.backup.BackupActivity
import net.galmetec.lifeup.ui.mvp.login.LoginActivity
import net.galmetec.lifeup.mvp.mvvm.lab.LabActivity
import net.galmetec.lifeup.ui.simple.WelcomeActivity
import net.galmetec.lifeup.view.SettingsListItem
import net.galmetec.lifeup.view.SettingsSubtitle
import net.galmetec.lifeup.view.dialog.DelayConfirmDialog
import unnamed.IoDispatcher as AppScope
import unnamed.CallerTag as ClassTags
import androidx.core.content.ContextCompat as ColorUtils
import unnamed.CompatibilityHints
import com.afollestad.materialdialogs.WhichButton as DialogButtonType
import unnamed.DialogUtils
import unnamed.ExceptionUtils
import unnamed.HintSettings
import unnamed.LabHints
import unnamed.LocaleUtils
import unnamed.LogLevel
import unnamed.LogTags
import unnamed.AppLogger as Logger
import unnamed.LoginRepository
import unnamed.Prefs
import unnamed.Prefs as PreferenceStore
import unnamed.SystemServiceUtils as SystemServices
import unnamed.ThemeContextUtils
import unnamed.UserAccount
import unnamed.UserAccountProvider
import unnamed.ViewExtensions
import unnamed.ViewUtils
import unnamed.AppUtils as WebUtils

/**
 * Root page of the settings screen; it builds its rows only when the host activity implements
 * SettingActivityListener.
 */
class SettingMainFragment :
    BaseSettingFragment<ViewBinding>() {
    /**
     * Shared account whose token decides the account row: an empty token means logged out.
     */
    private val userAccount: UserAccount = UserAccountProvider.instance()

    /**
     * Resolved once, on first access, and then cached. A host that does not implement the listener
     * gives null, and setupViews then builds nothing.
     */
    private val activityListener by lazy {
        if (activity != null && activity is SettingActivityListener) {
            activity as SettingActivityListener
        } else null
    }

    /**
     * Used only by logoutRemotely.
     */
    private val loginRepository = LoginRepository()

    override fun getLayoutId(): Int = R.layout.fragment_setting_main

    /**
     * Appends a full-width divider with 16dp insets on both ends, converted to pixels by screen
     * density. For example, density 2.0 gives 32px.
     */
    private fun FragmentSettingMainBinding.addDivider() {
        val parent = container
        val divider = MaterialDivider(ThemeContextUtils.wrapContext(parent.context, 0)).apply {
            id = View.NO_ID
            dividerInsetStart = (context.resources.displayMetrics.density * 16).toInt()
            dividerInsetEnd = (16 * context.resources.displayMetrics.density).toInt()
        }
        parent.addView(
            divider,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /**
     * Appends a tappable row and returns it, so callers can chain apply to show a dot. The click
     * lambda receives the same row, so it can hide the dot. A null tint leaves the icon's own tint
     * unchanged.
     */
    private fun FragmentSettingMainBinding.addListItem(
        @DrawableRes iconRes: Int,
        @StringRes titleRes: Int,
        @ColorRes tint: Int? = null,
        onClick: (SettingsListItem) -> Unit,
    ): SettingsListItem {
        val parent = container
        val item = SettingsListItem(requireContext()).apply {
            icon.setImageResource(iconRes)
            if (tint != null) {
                icon.imageTintList = ColorUtils.getColorStateList(context, tint)
            }
            firstLine.setText(titleRes)
            firstLine.textSize = 16f
        }
        item.setOnClickListener { onClick(item) }
        parent.addView(
            item,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        return item
    }

    /**
     * Appends a section heading to the end of the container, using the same themed context as
     * dividers.
     */
    private fun FragmentSettingMainBinding.addSubtitle(
        @StringRes titleRes: Int,
    ) {
        val parent = container
        val subtitle = SettingsSubtitle(ThemeContextUtils.wrapContext(parent.context, 0)).apply {
            id = View.NO_ID
            textView.setText(titleRes)
        }
        parent.addView(
            subtitle,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /**
     * Queues all the boolean writes in one editor and commits them together with apply at the end.
     * keyFrequencyEbbinghaus goes through Prefs.resetKey instead, outside that editor. The
     * HintSettings setters are called before anything is written to the editor.
     */
    private fun resetHints() {
        val prefs = PreferenceStore.default().edit()
        val hintSettings = HintSettings.instance
        hintSettings.setPomodoroHint(false)
        hintSettings.setWorldHint(false)
        hintSettings.setPedometerHint(false)
        hintSettings.setLootBoxHint(false)
        prefs.putBoolean("keyHideModuleHint", true)
        prefs.putBoolean("keyPomodoroSoundEffectHint", true)
        prefs.putBoolean("keyPedometerCalculateHint", true)
        prefs.putBoolean("keyLoginMethodHint", true)
        prefs.putBoolean("keyWorldModuleHint", true)
        prefs.putBoolean("keyAtmInterestHint", true)
        prefs.putBoolean("keyLootBoxProbabilityHint", true)
        prefs.putBoolean("keyUncompleteTaskHint", true)
        prefs.putBoolean("keyPunishmentHint", true)
        prefs.putBoolean("keyReminderHint", true)
        prefs.putBoolean("keyOverdueSetToFinish", true)
        Prefs.resetKey("keyFrequencyEbbinghaus")
        prefs.putBoolean("keyPomodoroExtraTime", true)
        prefs.putBoolean("keyDeadlineTime", true)
        prefs.putBoolean("keyPunishmentTaskHint", true)
        prefs.apply()
        // Tells the user to reopen screens, because the reset flags only matter where those
        // screens read them.
        ErrorHandler.showMessage(requireContext(),
            getString(R.string.setting_reopen_guide)
        )
    }

    override fun setupViews() {
        // Without the host listener, no child fragment could be shown, so the page stays empty.
        val listView = activityListener ?: return
        val view = rootView
        // Binds to the already inflated rootView instead of inflating again.
        val binding = FragmentSettingMainBinding.bind(view)
        val customToolbar = view.findViewById<Toolbar>(R.id.setting_toolbar)
        customToolbar.setNavigationOnClickListener { v: View -> handleNavigationClick(v) }
        customToolbar.title = getString(R.string.setting_toolbar_title)

        // window insets handling for the scroll view
        ViewUtils.applyInsets(
            binding.scrollView,
            top = binding.scrollView,
        )

        binding.addSubtitle(R.string.settings_subtitle_config)

        binding.addListItem(R.drawable.ic_done_all_24dp, R.string.setting_main_task) {
            listView.showChildFragment(SettingTaskFragment())
        }

        binding.addListItem(R.drawable.ic_widgets_24dp, R.string.setting_main_task_widget) {
            listView.showChildFragment(SettingWidgetFragment())
        }

        binding.addListItem(R.drawable.ic_custom, R.string.setting_main_task_display) {
            listView.showChildFragment(SettingDisplayFragment())
        }

        binding.addListItem(R.drawable.ic_view_list_24dp, R.string.setting_custom_toolbar_title) {
            listView.showChildFragment(SettingCustomFragment())
        }

        binding.addDivider()
        binding.addSubtitle(R.string.settings_subtitle_feature)

        // Lab row with a colored icon. Its click always opens the lab. It only marks the dot as
        // seen when the dot is actually visible, so the hint store is not written on every click.
        binding.addListItem(R.drawable.ic_test_tube, R.string.title_lab, R.color.color_text_reward) {
            startActivity(Intent(activity, LabActivity::class.java))

            if (it.dot.isVisible) {
                LabHints.instance.markDotSeen()
                it.hideDot()
            }
        }.apply {
            // The dot is decided once, when the row is built, and is not refreshed later.
            if (LabHints.instance.shouldShowDot()) {
                showDot()
            }
        }

        binding.addDivider()

        binding.addSubtitle(R.string.settings_subtitle_data)

        binding.addListItem(
            R.drawable.ic_settings_backup,
            R.string.setting_main_data_backup_restore,
            R.color.custom_theme_vip_green_6bab8b
        ) {
            // Backup always opens. The backup dot flag is cleared only if the dot was showing.
            startActivity(Intent(activity, BackupActivity::class.java))

            if (it.dot.isVisible) {
                it.hideDot()
                HintSettings.instance.setBackupDot(false)
            }
        }.apply {
            if (HintSettings.instance.hasBackupDot()) {
                showDot()
            }
        }

        binding.addDivider()
        binding.addSubtitle(R.string.settings_subtitle_misc)

        // 兼容性问题修复
        binding.addListItem(R.drawable.ic_empty, R.string.setting_main_compatibility_issues) { listItem ->
            val context = this.context ?: return@addListItem
            // Confirmation dialog that is given the fragment and the NEGATIVE button type. The
            // delay and the message below configure it before its content is set.
            val d = DelayConfirmDialog(
                context,
                this@SettingMainFragment,
                DialogButtonType.NEGATIVE
            )
            d.setDelay(10)
            d.setMessage(getString(R.string.setting_main_compatibility_issues_dismiss_dot))
            d.setContent {
                title(R.string.setting_main_compatibility_issues)
                message(R.string.setting_main_compatibility_issues_message)
                neutralButton(R.string.btn_documents) {
                    // Picks the documentation page by locale: Chinese locales get one page and all
                    // others get the other.
                    val url = if (LocaleUtils.isChinese()) {
                        "https://wiki.app-docs.example/zh-cn/#/guide/compatibility"
                    } else {
                        "https://docs.app-docs.example/en/#/guide/background_running"
                    }
                    WebUtils.openUrl(context, url)
                }

                // The negative button that dismisses the dot exists only while the dot is wanted.
                // Otherwise the button is hidden, so it cannot be pressed with nothing to do.
                if (CompatibilityHints.instance.shouldShowDot()) {
                    negativeButton {
                        listItem.hideDot()
                        CompatibilityHints.instance.setDotEnabled(false)
                    }
                } else {
                    ViewExtensions.gone(DialogUtils.getButton(this, DialogButtonType.NEGATIVE))
                }

                // isIgnoringBatteryOptimizations needs API 23, so older devices never get the
                // battery button.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val powerManager =
                        SystemServices.get("power") as PowerManager
                    // Offers the settings shortcut only when the app is still optimized. The
                    // resolveActivity check leaves the button out when no activity can handle the
                    // intent, rather than starting an intent with no target.
                    if (!powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
                        val i = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                        if (i.resolveActivity(context.packageManager) != null) {
                            positiveButton(text = getString(R.string.settings_battery_optimization_settings)) {
                                context.startActivity(i)
                            }
                        }
                    }
                }
            }
        }.apply {
            // Same dot rule as the negative button above, checked once when the row is built.
            if (CompatibilityHints.instance.shouldShowDot()) {
                showDot()
            }
        }

        binding.addListItem(R.drawable.ic_empty, R.string.setting_main_reshow_guide) {
            resetHints()
        }

        // Opens the welcome flow and finishes the host, so going back does not return to settings.
        binding.addListItem(R.drawable.ic_empty, R.string.setting_main_welcome) {
            startActivity(Intent(activity, WelcomeActivity::class.java))
            activity?.finish()
        }

        binding.addDivider()
        binding.addSubtitle(R.string.settings_subtitle_account)

        // The title is chosen from the token when the row is built; the click handler checks the
        // token again on its own.
        binding.addListItem(
            R.drawable.ic_empty,
            if (userAccount.token.isEmpty()) {
                R.string.setting_relogin
            } else {
                R.string.setting_main_logout
            }
        ) {
            // An empty token means no session, so the row starts login and rebuilds the main
            // activity.
            if (userAccount.token == "") {
                // 未登录就重登
                LoginActivity.start(requireContext())
                ActivityManager.recreateMainActivity()
            } else {
                // The network logout runs off the click handler. The row is passed along so it can
                // be retitled after success.
                AppScope.launch {
                    logoutRemotely(it)
                }
            }
        }
    }

    /**
     * runCatching turns a thrown logout into the failure branch instead of crashing the coroutine.
     * Local state is cleared only when logout returns true. A false result leaves the token in
     * place but still reaches the analytics sign-off.
     */
    private suspend fun CoroutineScope.logoutRemotely(view: SettingsListItem) {
        val logoutResult = runCatching {
            loginRepository.logout()
        }
        logoutResult.onSuccess { value ->
            if (value) {
                // The token is blanked before clear(), and both happen before the UI work, so the
                // rebuilt main activity sees the logged-out account.
                userAccount.token = ""
                userAccount.clear()
                // Activity recreation, the message and the row text touch the UI, so they run on
                // the main dispatcher.
                withContext(Dispatchers.Main) {
                    ActivityManager.recreateMainActivity()
                    // Uses the application context, since the fragment may be gone by the time the
                    // network call returns.
                    val appContext = view.context.applicationContext
                    ErrorHandler.showMessage(appContext,
                        appContext.getString(R.string.setting_logout_success)
                    )
                    view.setText(R.string.setting_relogin)
                }
            }
            // 发送数据到友盟
            MobclickAgent.onProfileSignOff()
        }.onFailure {
            val level = LogLevel.ERROR
            // The tag falls back to ClassTags.of when normalizing gives null.
            val tag = LogTags.normalize(LogTags.fromObject(this@logoutRemotely))
            val category = LogTags.toCategory(level)
            val logger = Logger.getInstance()
            // Skips building the message entirely when the error category is disabled.
            if (logger.isEnabled(category)) {
                logger.log(
                    category,
                    tag ?: ClassTags.of(this@logoutRemotely),
                    "failed to logout via network: " + ExceptionUtils.describe(it)
                )
            }
        }
    }

    /**
     * The view argument is ignored; the toolbar's navigation icon behaves like the back button.
     */
    private fun handleNavigationClick(view: View?) {
        activity?.onBackPressed()
    }
}
