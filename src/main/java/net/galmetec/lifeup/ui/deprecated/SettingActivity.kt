/*
 * Hosts a settings screen whose pages are fragments swapped inside fl_container. The activity adds
 * the main page on a fresh start, and pages ask it through SettingActivityListener to push a child
 * page, pop back, or restart the screen. The nested page fragments wire their rows in setupViews,
 * and most on/off rows go through the companion bindSwitch, which reads a boolean from AppPrefs'
 * shared preferences, may invert it for display, writes it back on every toggle and then runs a
 * per-row action such as refreshing widgets or recreating the main activity. Dialog rows save
 * through their own stores. A restart carries a "Recreate" extra so the new instance reopens on
 * the display page above the main page.
 */
package net.galmetec.lifeup.ui.deprecated

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.lifecycleScope

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.color.colorChooser
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.balysv.materialripple.MaterialRippleLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import com.huawei.agconnect.apms.instrument.AppInstrumentation
import com.huawei.agconnect.apms.instrument.Instrumented
import com.huawei.agconnect.apms.instrument.TraceManager
import com.jeff.settingitem.SettingView

import kotlinx.coroutines.launch

import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.ActivityManager
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.base.BaseActivity
import net.galmetec.lifeup.base.photoselector.PhotoSelector
import net.galmetec.lifeup.databinding.FragmentSettingCustomBinding
import net.galmetec.lifeup.databinding.FragmentSettingTaskBinding
import net.galmetec.lifeup.datasource.service.QuickAddNotificactionService
import net.galmetec.lifeup.ui.mvp.backup.BackupActivity
import net.galmetec.lifeup.ui.mvp.login.LoginActivity
import net.galmetec.lifeup.ui.deprecated.settings.SettingMainFragment as SettingMainPage
import net.galmetec.lifeup.mvp.mvvm.customattribution.CustomAttributeActivity
import net.galmetec.lifeup.mvp.mvvm.customsoundeffect.CustomSoundEffectActivity
import net.galmetec.lifeup.ui.mvvm.module.ModuleConfigActivity
import net.galmetec.lifeup.mvp.mvvm.newdefault.NewDefaultActivity
import net.galmetec.lifeup.ui.simple.WelcomeActivity
import net.galmetec.lifeup.widgets.LifeUpWidget

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import unnamed.UserSession as AccountUtils
import unnamed.AppDebug
import unnamed.AchievementManager
import unnamed.SettingsReturnWaiter as AppDetailsSettings
import unnamed.AppLogger
import unnamed.AppPrefs
import unnamed.IoDispatcher as ApplicationScope
import unnamed.CalendarReminderUtils
import unnamed.CoinIconDialog
import unnamed.ColorStub
import unnamed.CrashReporter
import unnamed.DateFormatHelper
import unnamed.ServiceLocator as DependencyHub
import unnamed.CardBackgroundDialog as DialogBuilder
import unnamed.LabeledValue as DialogButton
import unnamed.DlcPurchaseRepository
import unnamed.ReminderMethodStore as EventTracker
import unnamed.Prefs as FeatureFlags
import unnamed.FeatureFlags2 as LabeledValue
import unnamed.isPermissionGranted
import unnamed.requestPermissions
import splitties.permissions.PermissionRequestResult as PermissionResult
import unnamed.DlcPurchaseRepository as PurchaseVerifier
import unnamed.FeatureFlags2 as SharedPreferencesUtils
import unnamed.SwipeSettings
import unnamed.SystemServiceUtils as SystemServiceHelper
import unnamed.SwipeSettings as TaskListSettings
import unnamed.ToDoServiceImpl
import unnamed.LanguageDialog as ThemeColorPalette
import unnamed.TimeUtils
import unnamed.ToastHelper
import unnamed.WidgetRefresher
import unnamed.PunishmentConfig
import kotlin.jvm.internal.Ref
import unnamed.gone
import unnamed.setStartDrawable
import unnamed.showAndAwait
import unnamed.visible

/**
 * Activity shell for the settings pages; it implements SettingActivityListener so the page
 * fragments can navigate through it. Its lifecycle overrides wrap super with AppInstrumentation
 * begin and end calls, and onCreate opens an activity trace before anything else.
 */
@Instrumented
class SettingActivity : BaseActivity(), BaseSettingFragment.SettingActivityListener {
    /**
     * Restarts this screen by hand instead of calling recreate(): it finishes, sets a slide
     * transition, and starts a fresh instance whose "Recreate" extra makes onCreate rebuild the
     * back stack with the display page on top. onCreate only tests that the extra is non-null, so
     * the value Display itself is never read.
     */
    override fun recreateActivity() {
        val it = Intent(this@SettingActivity, SettingActivity::class.java)
        it.putExtra("Recreate", "Display")
        this@SettingActivity.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(it)
    }

    /**
     * Pops the newest back-stack entry; showChildFragment and initFragments record their
     * replacements under the name main, so this restores whichever page was replaced, usually the
     * main list.
     */
    override fun popFragment() {
        supportFragmentManager.popBackStack()
    }

    /**
     * Replaces the current page with the child and records the change, so back or popFragment
     * brings the previous page back with the reverse animations passed as the last two arguments.
     */
    override fun showChildFragment(childrenFragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_slide_left_enter,
                R.anim.fragment_slide_right_exit,
                R.anim.fragment_slide_right_enter,
                R.anim.fragment_slide_left_exit,
            )
            .replace(R.id.fl_container, childrenFragment)
            .addToBackStack("main")
            .commit()
    }

    /**
     * Builds the state a restart needs: the main page is added with no back-stack entry, then the
     * display page replaces it and that replacement is recorded, so back from the display page
     * lands on the main page. Enter animations are 0, so the display page appears without sliding
     * in and only the exits animate.
     */
    fun initFragments() {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fl_container, SettingMainPage())
            .commit()

        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                0,
                R.anim.fragment_slide_right_exit,
                0,
                R.anim.fragment_slide_left_exit,
            )
            .replace(R.id.fl_container, SettingDisplayFragment())
            .addToBackStack("main")
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 启动activity trace
        TraceManager.startActivityTrace(SettingActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        // A restored instance already has its page in fl_container, so pages are added only on a
        // fresh start; without this check a rotation would put a second main page over the
        // restored one.
        if (this.supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            // Null means a normal launch; any value, such as the one recreateActivity puts, means
            // a restart that should reopen the display page through initFragments.
            val recreate = this.intent.getStringExtra("Recreate")
            if (recreate == null) {
                val tx = supportFragmentManager.beginTransaction()
                tx.add(R.id.fl_container, SettingMainPage()).commit()
            } else {
                initFragments()
            }
        }

        // Closes the create trace that was opened before super.onCreate.
        AppInstrumentation.onActivityCreateEnd()
    }

    /**
     * Top-level list page: each row opens a child page through the listener, starts another
     * activity, or changes account or hint flags.
     */
    class SettingMainFragment : BaseSettingFragment<ViewBinding>() {

        /**
         * Taken once when the fragment is built; both the logout row label and the logout action
         * test its token against the empty string to choose between login and logout.
         */
        private val userSession = DependencyHub.getUserService()

        /**
         * Resolved lazily on the first click, after the fragment is attached; it is null when the
         * host does not implement SettingActivityListener, and then navigation clicks do nothing.
         */
        private val activityListener by lazy { activity as? SettingActivityListener }

        /**
         * Goes through the activity's back handling rather than popFragment, so the activity
         * decides whether to pop a page or finish.
         */
        private fun onBackClicked(v: View) {
            activity?.onBackPressed()
        }

        private fun onTaskClicked() {
            activityListener?.showChildFragment(SettingTaskFragment())
        }

        /**
         * Used instead of onBackupDirectClicked only while the status flag shouldShowBackupDotView
         * is true: besides opening the backup screen it calls e(false) on the row and clears that
         * flag with apply(), so the next setupViews leaves the plain handler in place.
         */
        private fun onBackupClicked() {
            startActivity(Intent(activity, BackupActivity::class.java))
            rootView.findViewById<SettingView>(R.id.setting_item_backup_restore).e(false)

            val sp = SharedPreferencesUtils.getStatusPrefs().edit()
            sp.putBoolean("shouldShowBackupDotView", false)
            sp.apply()
        }

        private fun onWidgetClicked() {
            activityListener?.showChildFragment(SettingWidgetFragment())
        }

        private fun onDisplayClicked() {
            activityListener?.showChildFragment(SettingDisplayFragment())
        }

        private fun onCustomClicked() {
            activityListener?.showChildFragment(net.galmetec.lifeup.ui.deprecated.settings.SettingCustomFragment())
        }

        private fun onBackupDirectClicked() {
            startActivity(Intent(activity, BackupActivity::class.java))
        }

        /**
         * Writes a fixed set of guide and hint flags in the user preferences and then shows a
         * message. The isShow...Guide keys are set to false while the key...Hint style keys are
         * set to true, so each key keeps its own polarity. When getUserSharedPreferences returns
         * null nothing is written, but the message still appears.
         */
        private fun onGuideClicked() {
            AppPrefs.getUserSharedPreferences()?.run {
                this.edit {
                    putBoolean("isShowGuide", false)
                    putBoolean("isShowShopGuide", false)
                    putBoolean("isShowAddShopItemGuide", false)
                    putBoolean("isShowPomodoroGuide", false)
                    putBoolean("keyHideModuleHint", true)
                    putBoolean("keyPomodoroSoundEffectHint", true)
                    putBoolean("keyPedometerCalculateHint", true)
                    putBoolean("keyLoginMethodHint", true)
                    putBoolean("keyWorldModuleHint", true)
                    putBoolean("keyAtmInterestHint", true)
                    putBoolean("keyLootBoxProbabilityHint", true)
                    putBoolean("keyUncompleteTaskHint", true)
                    putBoolean("keyPunishmentHint", true)
                    putBoolean("keyReminderHint", true)
                    putBoolean("keyOverdueSetToFinish", true)
                    // This key goes through FeatureFlags.markHintShown instead of the editor, so
                    // it is not part of the batch that edit applies at the end of the block.
                    FeatureFlags.markHintShown("keyFrequencyEbbinghaus")
                    putBoolean("keyPomodoroExtraTime", true)
                    putBoolean("keyDeadlineTime", true)
                }
            }
            showMessage(getString(R.string.setting_reopen_guide))
        }

        /**
         * Opens the welcome flow and finishes the host activity, so back from the welcome screen
         * does not come back to settings.
         */
        private fun onReopenWelcomeClicked() {
            startActivity(Intent(activity, WelcomeActivity::class.java))
            activity?.finish()
        }

        /**
         * Acts as login or logout depending on the token. With an empty token it opens
         * LoginActivity. Otherwise it clears the token and the user info (passing false to
         * clearUserInfo) and shows a success message. Both paths recreate the main activity so it
         * reflects the new account state.
         */
        private fun onLogoutClicked() {
            if (userSession.getToken() == "") {
                startActivity(Intent(activity, LoginActivity::class.java))
                ActivityManager.recreateMainActivity()
            } else {
                userSession.setToken("")
                userSession.clearUserInfo(false)
                ActivityManager.recreateMainActivity()
                showMessage(getString(R.string.setting_logout_success))
            }

        }

        override fun setupViews() {
            rootView.findViewById<Toolbar>(R.id.setting_toolbar).apply {
                setNavigationOnClickListener { onBackClicked(it) }
                title = getString(R.string.setting_title)
            }

            rootView.findViewById<SettingView>(R.id.setting_item_show_task).setOnItemViewClick {
                onTaskClicked()
            }
            rootView.findViewById<SettingView>(R.id.setting_item_show_widget).setOnItemViewClick {
                onWidgetClicked()
            }
            rootView.findViewById<SettingView>(R.id.setting_item_show_display).setOnItemViewClick {
                onDisplayClicked()
            }
            rootView.findViewById<SettingView>(R.id.setting_item_show_custom).setOnItemViewClick {
                onCustomClicked()
            }
            rootView.findViewById<SettingView>(R.id.setting_item_backup_restore).setOnItemViewClick {
                onBackupDirectClicked()
            }
            rootView.findViewById<SettingView>(R.id.setting_item_guide).setOnItemViewClick {
                onGuideClicked()
            }
            rootView.findViewById<SettingView>(R.id.setting_item_reopen_welcome_activity).setOnItemViewClick {
                onReopenWelcomeClicked()
            }
            // Same empty-token test as onLogoutClicked; only then is the row relabelled with the
            // login text, otherwise the layout's text stays.
            if (userSession.getToken() == "") {
                rootView.findViewById<SettingView>(R.id.setting_item_logout).setItemText(getString(R.string.login))
            }
            rootView.findViewById<SettingView>(R.id.setting_item_logout).setOnItemViewClick {
                onLogoutClicked()
            }

            // When the status flag is set, the backup row gets e(true) and its click is registered
            // again, after the plain handler, with onBackupClicked, which clears the flag.
            val sp = SharedPreferencesUtils.getStatusPrefs()
            val shouldShowBdv = sp.getBoolean("shouldShowBackupDotView", false)
            if (shouldShowBdv) {
                rootView.findViewById<SettingView>(R.id.setting_item_backup_restore).e(true)
                rootView.findViewById<SettingView>(R.id.setting_item_backup_restore).setOnItemViewClick {
                    onBackupClicked()
                }
            }
        }

        override fun getLayoutId(): Int {
            return R.layout.fragment_setting_main
        }
    }

    /**
     * Task page: switches bound to preference keys, pickers for snack bar length, reminder method
     * and swipe actions, and removal of the calendar account. It also implements the
     * EasyPermissions callbacks for request code 404 next to the coroutine permission flow in
     * setToSystemCalendarReminderMethod.
     */
    class SettingTaskFragment : BaseSettingFragment<ViewBinding>(), EasyPermissions.PermissionCallbacks {

        private val activityListener by lazy { activity as? SettingActivityListener }

        /**
         * Lazy without locking; it is only touched from main-thread click callbacks and
         * lifecycleScope coroutines, which run on the main dispatcher.
         */
        private val taskHelper by lazy(LazyThreadSafetyMode.NONE) {
            ToDoServiceImpl.getInstance()
        }

        private fun onBackClicked(v: View) {
            activityListener?.popFragment()
        }

        private fun onSnackBarTimeClicked(v: View) {
            showSnackBarTimePicker()
        }

        private fun onReminderMethodClicked(v: View) {
            showReminderMethodPicker()
        }

        private fun onSwipeActionClicked(v: View) {
            showSwipeActionMenu(v)
        }

        private fun onNewDefaultClicked(v: View) {
            startActivity(Intent(activity, NewDefaultActivity::class.java))
        }

        /**
         * Waits until the fragment is resumed, deletes the calendar account, then checks again
         * whether the delete row should show; in this order the row hides only after the deletion
         * has finished.
         */
        private fun onDeleteCalendarAccountClicked(v: View) {
            lifecycleScope.launchWhenResumed {
                CalendarReminderUtils.deleteCalendarAccount(requireContext())
                updateCalendarAccountVisibility()
            }
        }

        /**
         * Ties the opposite-direction switch to the swipe-to-switch-list option: it is offered
         * only while that option is on.
         */
        private fun setOppositeDirectionVisible(binding: FragmentSettingTaskBinding, visible: Boolean) {
            if (visible) {
                binding.switchSwipeToSwitchListOppositeDirection.visible()
            } else {
                binding.switchSwipeToSwitchListOppositeDirection.gone()
            }
        }

        /**
         * Turns the popup choice into a direction code, 0 for left and 1 for right, which
         * showSwipeActionPicker uses for both the title and the stored setting. It always returns
         * true, so every item click counts as handled.
         */
        private fun onSwipeMenuItemClicked(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.menu_item_swipe_left -> {
                    showSwipeActionPicker(0)
                }
                R.id.menu_item_swipe_right -> {
                    showSwipeActionPicker(1)
                }
            }
            return true
        }

        /**
         * Switches reminders to the system calendar only once both calendar permissions are held.
         * The work runs in a coroutine started when the fragment is resumed, so dialogs and the
         * request wait until the page is visible. Any exception in the try, a declined dialog
         * included, abandons the switch and leaves the reminder method as it was; reaching the end
         * records the calendar method and refreshes reminders.
         */
        @AfterPermissionGranted(404)
        private fun setToSystemCalendarReminderMethod() {
            lifecycleScope.launchWhenResumed {
                try {
                    val perms = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                    val title = getString(R.string.permission_calendar_request_title)
                    val rationale = getString(R.string.permission_calendar_request_message)
                    val permDenyOpenSettings = getString(R.string.permission_calendar_request_go_to_settings_message)
                    val cancelText = context!!.resources.getText(R.string.cancel)
                    val hostActivity = requireActivity()
                    val fragmentManager = parentFragmentManager
                    val fragmentLifecycle = lifecycle

                    // Runtime permissions exist only from Android M; below it the loop is skipped
                    // and the method is switched straight away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Counts the requests made; from the second pass on, the rationale dialog
                        // is shown even when the system would not ask for one. Example: the first
                        // request is plainly denied, tried becomes 1, the loop repeats, the
                        // rationale shows, and a second request follows.
                        var tried = 0
                        // Keep asking until every permission is granted; a declined dialog aborts the whole flow
                        outer@ while (perms.any { !isPermissionGranted(it) }) {
                            // On the first pass the rationale appears only if the system says one
                            // should be shown for at least one of the permissions.
                            if (tried > 0 || perms.any { hostActivity.shouldShowRequestPermissionRationale(it) }) {
                                val confirmed = MaterialDialog(hostActivity)
                                    .title(text = title)
                                    .message(text = rationale)
                                    .showAndAwait(
                                        DialogButton.FACTORY.create(true),
                                        DialogButton(cancelText, false),
                                        dismissValue = false
                                    )
                                if (!confirmed) {
                                    throw IllegalStateException("not granted permissions")
                                }
                            }

                            // Suspends until the system dialog answers; the result decides whether
                            // to leave the loop, send the user to the app settings, or ask again.
                            val requestResult = requestPermissions(fragmentManager, fragmentLifecycle, perms)
                            tried++
                            when (requestResult) {
                                PermissionResult.Granted -> {
                                    // Leaves at once; the while test would also end the loop on
                                    // the next pass, since every permission is now held.
                                    break@outer
                                }
                                is PermissionResult.Denied.DoNotAskAgain -> {
                                    // After a permanent refusal the request dialog can no longer
                                    // appear, so the user is offered the app settings. Declining
                                    // aborts the flow; agreeing calls AppDetailsSettings.await
                                    // with the activity and lifecycle, and the loop then checks
                                    // the permissions again.
                                    val openSettings = MaterialDialog(hostActivity)
                                        .title(R.string.reminder_method_calendar_permission_denied_hint_title)
                                        .message(text = permDenyOpenSettings)
                                        .showAndAwait(
                                            DialogButton.FACTORY.create(true),
                                            DialogButton(cancelText, false),
                                            dismissValue = false
                                        )
                                    if (!openSettings) {
                                        throw IllegalStateException("not granted permissions")
                                    }
                                    AppDetailsSettings.await(hostActivity, fragmentLifecycle)
                                }
                                else -> Unit
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Ends the coroutine without touching the reminder method; a cancelled
                    // coroutine also throws an Exception and ends here.
                    return@launchWhenResumed
                }
                // Reached only when the loop ends with every permission granted, or directly on
                // systems below M.
                EventTracker.useSystemCalendarReminder()
                taskHelper.refreshReminders(LifeUpApplication.getLifeUpApplication())
            }
        }

        /**
         * EasyPermissions route for code 404, reached through onRequestPermissionsResult below; it
         * runs the same two steps as the end of the coroutine.
         */
        override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
            when (requestCode) {
                404 -> {
                    EventTracker.useSystemCalendarReminder()
                    taskHelper.refreshReminders(LifeUpApplication.getLifeUpApplication())
                }
            }
        }

        /**
         * Denials reported through EasyPermissions leave the reminder method unchanged.
         */
        override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

        }

        /**
         * Reads the calendar state on each call and is skipped when the fragment has no context.
         */
        private fun updateCalendarAccountVisibility() {
            context?.let {
                rootView.findViewById<TextView>(R.id.tv_delete_calendar_account).visibility =
                    if (CalendarReminderUtils.hasCalendarAccount(it)) View.VISIBLE else View.GONE
            }

        }

        /**
         * Maps a stored swipe code to its label using the stored numbering: 0 none, 1 finish, 2
         * give up, 3 delete, 4 finish without dialog, 5 edit, 6 timer. Any other code throws
         * IllegalStateException.
         */
        private fun getSwipeActionLabel(action: Int): String {
            return when (action) {
                0 -> getString(R.string.swipe_action_null)
                1 -> getString(R.string.swipe_action_finish)
                2 -> getString(R.string.swipe_action_give_up)
                3 -> getString(R.string.swipe_action_delete)
                4 -> getString(R.string.swipe_action_finish_no_dialog)
                5 -> getString(R.string.swipe_action_edit)
                6 -> getString(R.string.swipe_action_timer)
                else -> throw IllegalStateException("Wrong actions")
            }
        }

        /**
         * List position 0 is the long length and 1 the short one; the initial selection comes from
         * the same boolean. After a choice, the description row is rebuilt from preferences rather
         * than from the index.
         */
        private fun showSnackBarTimePicker() {
            val items = listOf(getString(R.string.snack_bar_time_long), getString(R.string.snack_bar_time_short))
            val active = if (AppPrefs.isShortSnackBar()) 1 else 0

            context?.let {
                MaterialDialog(it)
                    .title(R.string.choose_snack_bar_time)
                    .listItemsSingleChoice(items = items, initialSelection = active) { _, index, _ ->
                        when (index) {
                            0 -> AppPrefs.setShortSnackBar(false)
                            1 -> AppPrefs.setShortSnackBar(true)
                            else -> throw IllegalStateException("Wrong directions")
                        }
                        refreshSnackBarTimeDesc()
                    }
                    .lifecycleOwner(this)
                    .show()
            }
        }

        /**
         * The initial selection is the stored reminder method, so the store's values line up with
         * list positions 0 for quick add and 1 for the system calendar.
         */
        private fun showReminderMethodPicker() {
            val items = listOf(
                getString(R.string.reminder_method_quick_add),
                getString(R.string.reminder_method_system_calendar)
            )

            activity?.let {
                MaterialDialog(it)
                    .title(R.string.reminder_method)
                    .listItemsSingleChoice(items = items, initialSelection = EventTracker.getReminderMethod()) { _, index, _ ->
                        when (index) {
                            0 -> {
                                //quick add
                                EventTracker.useQuickAddReminder()
                            }
                            1 -> {
                                //system calendar
                                setToSystemCalendarReminderMethod()
                            }
                        }
                        // Runs right after any choice. For the calendar option the method has not
                        // changed yet, because the permission coroutine finishes later and
                        // refreshes reminders again on its own.
                        taskHelper.refreshReminders(LifeUpApplication.getLifeUpApplication())
                        AppDebug.record(10)
                    }
                    .lifecycleOwner(this)
                    .show()
            }
        }

        /**
         * Popup anchored to the tapped row; the chosen item goes to onSwipeMenuItemClicked.
         */
        private fun showSwipeActionMenu(anchor: View) {
            context?.let {
                val menu = PopupMenu(it, anchor)
                menu.menuInflater.inflate(R.menu.menu_swipe_action, menu.menu)
                menu.setOnMenuItemClickListener { item ->
                    onSwipeMenuItemClicked(item)
                }
                menu.show()
            }
        }

        /**
         * The list order differs from the stored codes, so positions are translated both ways:
         * finish without dialog is listed third but stored as 4, while give up and delete are
         * listed fourth and fifth but stored as 2 and 3.
         */
        private fun showSwipeActionPicker(direction: Int) {
            val title = if (direction == 0) R.string.item_title_left_action else R.string.item_title_right_action
            val items = listOf(
                getString(R.string.swipe_action_null),
                getString(R.string.swipe_action_finish),
                getString(R.string.swipe_action_finish_no_dialog),
                getString(R.string.swipe_action_give_up),
                getString(R.string.swipe_action_delete),
                getString(R.string.swipe_action_edit),
                getString(R.string.swipe_action_timer)
            )

            // list position of the currently stored action
            val selection = when (if (direction == 0) SwipeSettings.getLeftSwipeAction() else SwipeSettings.getRightSwipeAction()) {
                // Stored code to list position; any unknown code selects none at position 0.
                // Example: a stored 2 (give up) selects position 3.
                1 -> 1
                2 -> 3
                3 -> 4
                4 -> 2
                5 -> 5
                6 -> 6
                else -> 0
            }
            context?.let {
                MaterialDialog(it)
                    .title(title)
                    .listItemsSingleChoice(items = items, initialSelection = selection) { _: MaterialDialog, index: Int, _: CharSequence ->
                        SwipeSettings.setSwipeAction(when (index) { 2 -> 4; 3 -> 2; 4 -> 3; else -> index }, direction)
                        // The line above stores the reverse mapping: position 3 stores 2, position
                        // 2 stores 4, position 4 stores 3, and the rest store their own index, so
                        // a reopened picker selects the same row. The description row is then
                        // rebuilt from the stored values.
                        refreshSwipeActionDesc()
                    }
                    .lifecycleOwner(this)
                    .show()
            }
        }

        /**
         * Mirrors AppPrefs.isShortSnackBar: the short label when true, the long one otherwise.
         */
        private fun refreshSnackBarTimeDesc() {
            val textView = rootView.findViewById<TextView>(R.id.tv_snack_bar_time_desc)
            if (AppPrefs.isShortSnackBar()) textView.text = getString(R.string.snack_bar_time_short)
            else textView.text = getString(R.string.snack_bar_time_long)
        }

        /**
         * The ?.let skips the update when the view is not found; the text takes the left label
         * first, then the right.
         */
        private fun refreshSwipeActionDesc() {
            rootView.findViewById<TextView>(R.id.tv_swipe_action_desc)?.let {
                val leftAction = getSwipeActionLabel(SwipeSettings.getLeftSwipeAction())
                val rightAction = getSwipeActionLabel(SwipeSettings.getRightSwipeAction())
                it.text = getString(R.string.left_right_swipe_action_desc, leftAction, rightAction)
            }
        }

        override fun onRequestPermissionsResult(requestCode: Int, perms: Array<out String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, perms, grantResults)
            EasyPermissions.onRequestPermissionsResult(requestCode, perms, grantResults, this)
        }

        override fun setupViews() {
            rootView.findViewById<Toolbar>(R.id.setting_toolbar).apply {
                setNavigationOnClickListener { onBackClicked(it) }
                title = getString(R.string.task_setting_title)
            }
            // Binding over the already inflated root, used for the opposite-direction switch that
            // both the visibility helper and bindSwitch touch.
            val vb = FragmentSettingTaskBinding.bind(rootView)
            // The activity's companion object; bindSwitch needs no instance.
            val binder = SettingActivity

            // The service is started or stopped after the new value is saved; hostContext comes
            // from BaseSettingFragment.
            rootView.findViewById<SwitchMaterial>(R.id.switch_quick_add_notification).let {
                binder.bindSwitch(it, "quickAddNotification", false, false) { checked ->
                    if (checked) {
                        QuickAddNotificactionService.start(hostContext)
                    } else {
                        QuickAddNotificactionService.stop(hostContext)
                    }
                }
            }

            rootView.findViewById<SwitchMaterial>(R.id.switch_default_repeat).let {
                // Inverted: the switch shows the opposite of isShowRepeatDialog. With nothing
                // stored, the default false is read, so the switch starts checked, and unchecking
                // it stores true.
                binder.bindSwitch(it, "isShowRepeatDialog", true, false)
            }

            rootView.findViewById<SwitchMaterial>(R.id.switch_ignore_activity_submit_dialog).let {
                binder.bindSwitch(it, "isIgnoreActivitySubmitDialog", false, false)
            }

            rootView.findViewById<SwitchMaterial>(R.id.switch_default_remake_overdue).let {
                // Default true with no inversion, so a fresh install shows this switch checked.
                binder.bindSwitch(it, "isDefaultRemake", false, true)
            }

            rootView.findViewById<SwitchMaterial>(R.id.switch_swipe_to_switch_list).let {
                binder.bindSwitch(it, "swipeToSwitchList", false, false) { newState ->
                    setOppositeDirectionVisible(vb, newState)
                }
            }

            // Sets the starting visibility from the stored setting, because bindSwitch runs its
            // action only on later toggles.
            setOppositeDirectionVisible(vb, TaskListSettings.isSwipeToSwitchList())

            vb.switchSwipeToSwitchListOppositeDirection.let {
                binder.bindSwitch(it, "swipeToSwitchListOppositeDirection", false, false)
            }

            rootView.findViewById<MaterialRippleLayout>(R.id.ripple_snack_bar_time).setOnClickListener {
                onSnackBarTimeClicked(it)
            }

            rootView.findViewById<MaterialRippleLayout>(R.id.ripple_reminder_method).setOnClickListener {
                onReminderMethodClicked(it)
            }

            rootView.findViewById<MaterialRippleLayout>(R.id.ripple_swipe_action).setOnClickListener {
                onSwipeActionClicked(it)
            }

            rootView.findViewById<MaterialRippleLayout>(R.id.ripple_new_default_setting).setOnClickListener {
                onNewDefaultClicked(it)
            }

            // Hides the delete-account row at start when no calendar account exists.
            updateCalendarAccountVisibility()
            rootView.findViewById<TextView>(R.id.tv_delete_calendar_account).setOnClickListener {
                onDeleteCalendarAccountClicked(it)
            }

            // Fills the two description rows from stored values each time the views are set up.
            refreshSwipeActionDesc()
            refreshSnackBarTimeDesc()
        }

        override fun getLayoutId(): Int {
            return R.layout.fragment_setting_task
        }
    }

    /**
     * Widget page: a pin request for the home-screen widget, display switches that refresh widgets
     * after each change, and an opacity dialog with a live preview.
     */
    class SettingWidgetFragment : BaseSettingFragment<ViewBinding>() {
        private val activityListener by lazy { activity as? SettingActivityListener }

        private fun onBackClicked(v: View) {
            activityListener?.popFragment()
        }

        /**
         * requestPinAppWidget exists only from Android O, and older systems get a message instead.
         * It is called with no extras and no callback, so nothing here learns whether the user
         * actually pinned the widget.
         */
        private fun onAddWidgetClicked(v: View) {
            val widgetManager: AppWidgetManager
            val myProvider = ComponentName(requireContext(), LifeUpWidget::class.java)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                widgetManager = SystemServiceHelper.get(Context.APPWIDGET_SERVICE) as AppWidgetManager
                widgetManager.requestPinAppWidget(myProvider, null, null)
            } else {
                showMessage(getString(R.string.hint_add_widget_system_version_not_supported))
            }

        }

        private fun onOpacityClicked(v: View) {
            showOpacityDialog()
        }

        /**
         * INVISIBLE keeps the row's space, so the preview keeps its height when completed tasks
         * are hidden; the button argument is not read.
         */
        private fun setViewVisibilityOnChecked(view: View, button: CompoundButton, isChecked: Boolean) {
            if (isChecked)
                view.visibility = View.VISIBLE
            else
                view.visibility = View.INVISIBLE
        }

        /**
         * The bars run from 0 to 100 and drawable alpha from 0 to 255, so progress p sets p * 255
         * / 100 in integer math; 50 gives 127. Listeners are attached before the saved progress is
         * assigned, so the assignment reaches the preview whenever it differs from the bar's
         * current position. Saved alphas are fractions: 0.6 becomes progress 60.
         */
        private fun setupSeekBars(view: View) {
            val widgetLayout = view.findViewById<LinearLayout>(R.id.app_widget_layout)
            val widgetHeaderLayout = view.findViewById<LinearLayout>(R.id.app_widget_header)
            val backgroundSeekBar = view.findViewById<SeekBar>(R.id.seek_bar_background)
            val headerSeekBar = view.findViewById<SeekBar>(R.id.seek_bar_header)

            backgroundSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // With no background drawable on the layout, the ?. leaves the preview
                    // unchanged.
                    widgetLayout.background?.alpha = progress * 255 / 100
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
            backgroundSeekBar.progress = (AppPrefs.getWidgetBackgroundAlpha() * 100).toInt()
            headerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    widgetHeaderLayout.background?.alpha = progress * 255 / 100
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
            headerSeekBar.progress = (AppPrefs.getWidgetHeaderAlpha() * 100).toInt()
        }

        /**
         * Builds a widget preview inside the dialog. The bars only change the preview until
         * confirm, which saves both fractions and refreshes widgets; cancel drops the changes.
         */
        private fun showOpacityDialog() {
            context?.let {
                val dialog = MaterialDialog(it)
                    .title(R.string.widget_opacity)
                    .customView(R.layout.customview_widget_preview, scrollable = true)

                val customView = dialog.getCustomView()
                customView.findViewById<TextView>(R.id.tv_widget_title).setText(R.string.widget_preview_title)

                // Matches the preview to the white icon and font option by recolouring three texts
                // and swapping three icons.
                if (AppPrefs.getSharedPreferences()
                        .getBoolean("isWidgetDarkThemeWhiteIconAndFonts", false)
                ) {
                    customView.findViewById<TextView>(R.id.tv_widget_task_item)
                        .setTextColor(ContextCompat.getColor(customView.context, R.color.white_theme))
                    customView.findViewById<TextView>(R.id.tv_widget_task_remain_time)
                        .setTextColor(ContextCompat.getColor(customView.context, R.color.white_theme))
                    customView.findViewById<TextView>(R.id.tv_widget_completed)
                        .setTextColor(ContextCompat.getColor(customView.context, R.color.white_theme))

                    customView.findViewById<ImageView>(R.id.iv_widget_sort).setImageResource(R.drawable.ic_round_sort)
                    customView.findViewById<ImageView>(R.id.iv_widget_end).setImageResource(R.drawable.ic_round_chevron_right)
                    customView.findViewById<ImageView>(R.id.iv_widget_completed).setImageResource(R.drawable.ic_very_star)
                }

                val completedView = customView.findViewById<View>(R.id.cl_widget_completed)
                // Lets the user try hiding the completed row in the preview only; the switch state
                // is never saved.
                customView.findViewById<Switch>(R.id.switch_show_completed)
                    .setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
                        setViewVisibilityOnChecked(completedView, button, isChecked)
                    }

                setupSeekBars(dialog.getCustomView())

                dialog.positiveButton(R.string.btn_confirm) {
                    val view = dialog.getCustomView()
                    // Progress 40 is stored as 0.4, the same fraction setupSeekBars reads back.
                    AppPrefs.setWidgetBackgroundAlpha(view.findViewById<SeekBar>(R.id.seek_bar_background).progress / 100f)
                    AppPrefs.setWidgetHeaderAlpha(view.findViewById<SeekBar>(R.id.seek_bar_header).progress / 100f)
                    WidgetRefresher.refresh(dialog.context)
                }
                dialog.negativeButton(R.string.btn_cancel) {}
                dialog.neutralButton(R.string.reset, click = WidgetDefaultsResetAction)
                dialog.lifecycleOwner(this)
                dialog.show()
            }
        }

        override fun setupViews() {
            rootView.findViewById<Toolbar>(R.id.setting_toolbar).apply {
                setNavigationOnClickListener { onBackClicked(it) }
                title = getString(R.string.widget_setting_title)
            }

            // Shared action for the three switches: refresh widgets after the preference has been
            // written. The Boolean argument is ignored.
            val onWidgetSettingChanged: (Boolean) -> Unit = {
                WidgetRefresher.refresh(LifeUpApplication.getLifeUpApplication())
            }

            rootView.findViewById<ConstraintLayout>(R.id.cl_widget_add_hint).setOnClickListener {
                onAddWidgetClicked(it)
            }

            val binder = SettingActivity

            rootView.findViewById<SwitchMaterial>(R.id.switch_widget_dark_theme).let {
                binder.bindSwitch(it, "isWidgetDarkTheme", false, false, onWidgetSettingChanged)
            }

            rootView.findViewById<SwitchMaterial>(R.id.switch_widget_dark_theme_white_icon_and_fonts).let {
                binder.bindSwitch(it, "isWidgetDarkThemeWhiteIconAndFonts", false, false, onWidgetSettingChanged)
            }

            rootView.findViewById<SwitchMaterial>(R.id.switch_hide_item).let {
                // Default true, so the hide option starts on before anything is stored.
                binder.bindSwitch(it, "isHideNotBegunItem", false, true, onWidgetSettingChanged)
            }

            rootView.findViewById<MaterialRippleLayout>(R.id.ripple_app_widget_opacity).setOnClickListener {
                onOpacityClicked(it)
            }
        }

        override fun getLayoutId(): Int {
            return R.layout.fragment_setting_widget
        }
    }

    /**
     * Display page: theme colour, language, date format, module configuration and several
     * appearance switches. Most changes end by recreating the main activity so it picks them up.
     */
    class SettingDisplayFragment : BaseSettingFragment<ViewBinding>() {
        private val activityListener by lazy { activity as? SettingActivityListener }

        private fun onBackClicked(v: View) {
            activityListener?.popFragment()
        }

        private fun onModuleConfigClicked(view: View) {
            val context = requireActivity()
            val intent = Intent(context, ModuleConfigActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Writes the relative-time flag through DateFormatHelper rather than bindSwitch, then
         * recreates the main activity; the button argument is not used.
         */
        private fun onDisplayModeChanged(button: CompoundButton, isChecked: Boolean) {
            DateFormatHelper.getInstance().setDisplayingRelativeTime(isChecked)
            ActivityManager.recreateMainActivity()
        }

        private fun onThemeSettingClicked(v: View) {
            showThemeColorDialog()
        }

        private fun onLanguageClicked(v: View) {
            showLanguageDialog()
        }

        private fun onDateFormatClicked(v: View) {
            showDateFormatDialog()
        }

        /**
         * Formats are listed in a different order from their stored codes: position 0 stores 1,
         * position 1 stores 0, position 2 stores 2. Example: picking dd/MM/yyyy at position 1
         * stores 0. Plain listItems marks no current choice.
         */
        private fun showDateFormatDialog() {
            val items = listOf("yyyy/MM/dd", "dd/MM/yyyy", "MM/dd/yyyy")

            activity?.let {
                val dialog = MaterialDialog(it)
                    .title(R.string.local_appearance_format)
                    .listItems(items = items) { _: MaterialDialog, index: Int, _: CharSequence ->
                        val dfHelper = DateFormatHelper.getInstance()
                        when (index) {
                            0 -> {
                                dfHelper.setDateFormat(1)
                            }
                            1 -> {
                                dfHelper.setDateFormat(0)
                            }
                            2 -> {
                                dfHelper.setDateFormat(2)
                            }
                        }
                        // After saving, a toast shows, widgets refresh so their dates follow the
                        // new format, and the main activity is recreated.
                        ToastHelper.showToast(getString(R.string.dialog_language_toast))
                        WidgetRefresher.refresh(LifeUpApplication.getLifeUpApplication())
                        ActivityManager.recreateMainActivity()
                    }

                dialog.lifecycleOwner(this)
                dialog.show()
            }
        }

        /**
         * The dialog's confirm restarts this settings screen through recreateActivity, which
         * reopens it on the display page.
         */
        private fun showLanguageDialog() {
            val dialog = ThemeColorPalette(requireContext(), this).apply {
                setOnConfirmListener {
                    activityListener?.recreateActivity()
                }
            }
            dialog.show()
        }

        /**
         * The colour list depends on membership. The member state is read right away; a renewed
         * purchase check, started when the user is logged in and the last check is 30 or more days
         * old, runs in the background and can only affect later opens. A failed read gives null,
         * which counts as not a member and offers the free colours.
         */
        private fun showThemeColorDialog() {
            if (AccountUtils.isLoggedIn() &&
                System.currentTimeMillis() - PurchaseVerifier.getLastVerifyTime() >= TimeUtils.daysToMillis(30)
            ) {
                ApplicationScope.launch { PurchaseVerifier.verify() }
            }
            val isVip = runCatching { DlcPurchaseRepository.getMemberDlc().isPurchased() }.getOrNull()
            val colors =
                if (isVip == true) ColorStub.getAllColors() else ColorStub.getFreeColors()
            val selection = ColorStub.getSelectedColor()
            activity?.let {
                MaterialDialog(it)
                    .title(R.string.color_picker_dialog_title)
                    .colorChooser(colors, initialSelection = selection, waitForPositiveButton = false) { _, color ->
                        ColorStub.setSelectedColor(color)
                        AchievementManager.notifyTask(11, 1) // "new theme"
                        // Recreates the hosting activity so the new colour applies at once; with
                        // waitForPositiveButton false the tap itself is the choice.
                        it.recreate()
                    }
                    .lifecycleOwner(this)
                    .show()
            }
        }

        override fun setupViews() {
            rootView.findViewById<Toolbar>(R.id.setting_toolbar).apply {
                setNavigationOnClickListener { onBackClicked(it) }
                title = getString(R.string.setting_display_title)
            }

            rootView.findViewById<MaterialRippleLayout>(R.id.ripple_module_config).setOnClickListener {
                onModuleConfigClicked(it)
            }

            if ("normal" == "google") {
                rootView.findViewById<SwitchMaterial>(R.id.switch_auto_check_update).visibility = View.GONE
                rootView.findViewById<View>(R.id.view_divider_check_update).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.tv_check_update_desc).visibility = View.GONE
            }

            val binder = SettingActivity

            rootView.findViewById<SwitchMaterial>(R.id.switch_auto_check_update).let {
                binder.bindSwitch(it, "isAutoCheckUpdate", false, true)
            }

            rootView.findViewById<SwitchMaterial>(R.id.switch_task_single_color).let {
                binder.bindSwitch(it, "isTaskSingleColor", false, false)
            }

            rootView.findViewById<SwitchMaterial>(R.id.switch_status_play_animation).let {
                binder.bindSwitch(it, "isStatusPlayAnimation", false, false)
            }

            rootView.findViewById<SwitchMaterial>(R.id.switch_night_mode_follow_system).let {
                binder.bindSwitch(it, "isFollowSystemNightMode", false, false) {
                    showMessageRes(R.string.app_may_need_to_restart_to_work)
                    // The message shows first; the main activity is recreated one second later.
                    rootView.postDelayed({
                        ActivityManager.recreateMainActivity()
                    }, 1000)
                }
            }

            rootView.findViewById<SwitchMaterial>(R.id.switch_hide_pedometer).let {
                // post defers the recreate until after the current click handling has finished.
                binder.bindSwitch(it, "isHidePedometer", false, false) { _ ->
                    rootView.post {
                        ActivityManager.recreateMainActivity()
                    }
                }
            }

            rootView.findViewById<SwitchMaterial>(R.id.switch_is_enable_24_hour_system).let {
                // Default true; the date formats are rebuilt before the deferred recreate, so the
                // main activity comes back with the new clock style.
                binder.bindSwitch(it, "is_24_hours", false, true) { _ ->
                    DateFormatHelper.getInstance().updateFormats()
                    rootView.post {
                        ActivityManager.recreateMainActivity()
                    }
                }
            }

            rootView.findViewById<SwitchMaterial>(R.id.switch_task_relative_time_display).let {
                // The checked state is set before the listener is attached, so opening the page
                // does not recreate the main activity.
                it.isChecked = DateFormatHelper.getInstance().isDisplayingRelativeTime()
                it.setOnCheckedChangeListener { button, isChecked ->
                    onDisplayModeChanged(button, isChecked)
                }
            }

            rootView.findViewById<MaterialRippleLayout>(R.id.ripple_theme_setting).setOnClickListener {
                onThemeSettingClicked(it)
            }

            rootView.findViewById<MaterialRippleLayout>(R.id.ripple_language).setOnClickListener {
                onLanguageClicked(it)
            }

            rootView.findViewById<MaterialRippleLayout>(R.id.ripple_date_format).setOnClickListener {
                onDateFormatClicked(it)
            }

            // Same background purchase check as showThemeColorDialog. The label is appended to the
            // theme description only when the member state already reads true, and append adds it
            // after whatever text the layout set.
            if (AccountUtils.isLoggedIn() &&
                System.currentTimeMillis() - PurchaseVerifier.getLastVerifyTime() >= TimeUtils.daysToMillis(30)
            ) {
                ApplicationScope.launch { PurchaseVerifier.verify() }
            }
            val isVip = runCatching { DlcPurchaseRepository.getMemberDlc().isPurchased() }.getOrNull()
            if (isVip == true) {
                rootView.findViewById<TextView>(R.id.tv_theme_color_desc).append(getString(R.string.vip_only_label))
            }
        }

        override fun getLayoutId(): Int {
            return R.layout.fragment_setting_display
        }
    }

    /**
     * Custom page: sound, vibration and per-task punishment switches, the global EXP and coin
     * punishment factors, audio and card opacity, custom attributes, and the member-gated card
     * background, sound effects and coin icon.
     */
    class SettingCustomFragment : BaseSettingFragment<ViewBinding>() {
        private val activityListener by lazy { activity as? SettingActivityListener }

        /**
         * Built on first access from the fragment's context and activity; lazy without locking
         * since only main-thread clicks use it. It is passed to both image dialogs.
         */
        private val photoSelector by lazy(LazyThreadSafetyMode.NONE) {
            PhotoSelector(
                context,
                this,
                activity
            )
        }

        private fun onBackClicked(v: View) {
            activityListener?.popFragment()
        }

        /**
         * Member gate: a stale purchase check (logged in, 30 days or more) is started in the
         * background, but the decision uses the member state already held; non-members get a fixed
         * message instead of the dialog.
         */
        private fun onCardBackgroundClicked(v: View) {
            if (AccountUtils.isLoggedIn() &&
                System.currentTimeMillis() - PurchaseVerifier.getLastVerifyTime() >= TimeUtils.daysToMillis(30)
            ) {
                ApplicationScope.launch { PurchaseVerifier.verify() }
            }
            val isVip = runCatching { DlcPurchaseRepository.getMemberDlc().isPurchased() }.getOrNull()
            if (isVip == true) {
                showCardBackgroundDialog()
            } else {
                // A failure while showing the message is logged and reported instead of ending the
                // click with a crash.
                try {
                    showMessage("该功能仅限会员使用")
                } catch (e: Exception) {
                    AppLogger.error(e)
                    CrashReporter.getInstance().report(e)
                }
            }
        }

        private fun onCardOpacityClicked(v: View) {
            showCardOpacityDialog()
        }

        private fun onAudioOpacityClicked(v: View) {
            showAudioOpacityDialog()
        }

        private fun onCustomAttributeClicked(v: View) {
            val intent = Intent(activity, CustomAttributeActivity::class.java)
            startActivity(intent)
        }

        private fun onSoundEffectClicked(v: View) {
            if (AccountUtils.isLoggedIn() &&
                System.currentTimeMillis() - PurchaseVerifier.getLastVerifyTime() >= TimeUtils.daysToMillis(30)
            ) {
                ApplicationScope.launch { PurchaseVerifier.verify() }
            }
            // Same gate as the card background, reading the member DLC; members open
            // CustomSoundEffectActivity.
            val isShopDlcPurchased = runCatching { DlcPurchaseRepository.getMemberDlc().isPurchased() }.getOrNull()
            if (isShopDlcPurchased == true) {
                val intent = Intent(activity, CustomSoundEffectActivity::class.java)
                startActivity(intent)
            } else {
                try {
                    showMessage("该功能仅限会员使用")
                } catch (e: Exception) {
                    AppLogger.error(e)
                    CrashReporter.getInstance().report(e)
                }
            }
        }

        /**
         * Opens the image dialog on cardBg.png in the card background directory. Choosing an image
         * does nothing extra here; reset refreshes widgets and recreates the main activity.
         */
        private fun showCardBackgroundDialog() {
            context?.let { ctx ->
                val managerDrawable = DialogBuilder(ctx, null, photoSelector).apply {
                    setImage("cardBg.png", AppPrefs.getCardBackgroundDir())
                    setOnImageSelectedListener {}
                    setOnResetListener {
                        resetCustomImages(ctx)
                    }
                }
                managerDrawable.show()
            }
        }

        /**
         * Edits the global EXP or coin punishment factor. The input handler keeps the typed value
         * (and the example in the message), the confirm handler saves it when it is 0 to 5 and
         * leaves the dialog open otherwise.
         */
        private fun showPunishmentDialog(coin: Boolean) {
            // Holds the last parsed number; the input handler writes it and the confirm handler
            // reads it, which is why both are built with the same Ref.
            val inputNumber = Ref.ObjectRef<Float>()
            activity?.let {
                MaterialDialog(it).apply {
                    // Buttons no longer close the dialog by themselves; cancel calls dismiss
                    // explicitly and the confirm handler decides when to close.
                    noAutoDismiss()
                    title(if (coin) R.string.dialog_input_coin_punishment_factor_title else R.string.dialog_input_exp_punishment_factor_title)
                    // Coin and EXP rows use different input handlers, each given the shared Ref,
                    // this dialog and this fragment.
                    val onInput = if (coin) InputNumberDialogHandler(inputNumber, this, this@SettingCustomFragment)
                    else InputNumberDefaultHandler(inputNumber, this, this@SettingCustomFragment)
                    // The message first shows the factor in force.
                    onInput(this, (if (coin) PunishmentConfig.coinFactor else PunishmentConfig.expFactor).toString())
                    // The handler runs on each edit; at most three characters fit, such as 2.5.
                    input(
                        hint = "0.0",
                        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        maxLength = 3,
                        waitForPositiveButton = false,
                        callback = onInput
                    )
                    negativeButton(R.string.btn_cancel) { dismiss() }
                    // The confirm handler is chosen the same way and shares the Ref, so it sees
                    // whatever the input handler parsed last.
                    positiveButton(
                        R.string.btn_yes,
                        click = if (coin) CoinPunishmentConfirmHandler(inputNumber, this@SettingCustomFragment, this)
                        else PunishmentConfirmHandler(inputNumber, this@SettingCustomFragment, this)
                    )
                    lifecycleOwner(this@SettingCustomFragment)
                }.show()
            }
        }

        override fun setupViews() {
            rootView.findViewById<Toolbar>(R.id.setting_toolbar).apply {
                setNavigationOnClickListener { onBackClicked(it) }
                title = getString(R.string.custom_setting_title)
            }

            // Generated binding for the custom layout; the later rows use it instead of
            // findViewById.
            val vb = FragmentSettingCustomBinding.bind(rootView)

            val binder = SettingActivity

            rootView.findViewById<SwitchMaterial>(R.id.switch_enable_app_sound).let {
                binder.bindSwitch(it, "isEnableSoundEffect", false, true)
            }

            rootView.findViewById<SwitchMaterial>(R.id.switch_enable_vibration).let {
                binder.bindSwitch(it, "isEnableVibration", false, true)
            }

            rootView.findViewById<SwitchMaterial>(R.id.switch_enable_punishment_factor_for_individual_tasks)
                .let {
                    binder.bindSwitch(it, "enableShowIndieTaskFactor", false, false)
                }

            // The current factors are shown as plain text, such as 1.0.
            vb.tvPunishmentActual.text = PunishmentConfig.expFactor.toString()
            vb.clExpPunishment.setOnClickListener { showPunishmentDialog(false) }
            vb.tvCoinPunishmentActual.text = PunishmentConfig.coinFactor.toString()
            vb.clCoinPunishment.setOnClickListener { showPunishmentDialog(true) }
            // Opacities are shown as raw fractions, such as 0.8, while their dialogs also show the
            // percentage.
            vb.tvAudioOpacity.setText(LabeledValue.getAudioOpacity().toString())
            vb.clAudioOpacity.setOnClickListener {
                onAudioOpacityClicked(it)
            }
            vb.tvCardOpacity.setText(LabeledValue.getCardOpacity().toString())
            vb.clCardOpacity.setOnClickListener {
                onCardOpacityClicked(it)
            }
            vb.clCustomAttribute.setOnClickListener { onCustomAttributeClicked(it) }

            // Marks the descriptions of the three member-gated rows with the sel_btn_theme
            // drawable.
            vb.tvCustomCardBackgroundDesc.setStartDrawable(R.drawable.sel_btn_theme, 16)
            vb.tvCustomAudioBackgroundDesc.setStartDrawable(R.drawable.sel_btn_theme, 16)
            vb.tvCustomCoinIconDesc.setStartDrawable(R.drawable.sel_btn_theme, 16)

            vb.clCustomCardBackground.setOnClickListener {
                onCardBackgroundClicked(it)
            }

            vb.clCustomAudioBackground.setOnClickListener {
                onSoundEffectClicked(it)
            }

            vb.clCustomCoinIcon.setOnClickListener {
                // Uses the companion extension with this fragment as receiver, sharing the lazy
                // photoSelector.
                onCoinIconClicked(photoSelector)
            }
        }

        override fun getLayoutId(): Int {
            return R.layout.fragment_setting_custom
        }

        /**
         * The card opacity, audio opacity and coin icon rows' dialogs, for whichever copy of the
         * custom page shows them (the page in ui.deprecated.settings shows them now).
         */
        companion object {
            /**
             * Member gate for the coin icon, the same as for the card background row; members get
             * the icon dialog.
             */
            fun BaseSettingFragment<*>.onCoinIconClicked(photoSelector: PhotoSelector) {
                if (AccountUtils.isLoggedIn() &&
                    System.currentTimeMillis() - PurchaseVerifier.getLastVerifyTime() >= TimeUtils.daysToMillis(30)
                ) {
                    ApplicationScope.launch { PurchaseVerifier.verify() }
                }
                val isVip = runCatching { DlcPurchaseRepository.getMemberDlc().isPurchased() }.getOrNull()
                if (isVip == true) {
                    showImageDialog(photoSelector)
                } else {
                    try {
                        showMessage("该功能仅限会员使用")
                    } catch (e: Exception) {
                        AppLogger.error(e)
                        CrashReporter.getInstance().report(e)
                    }
                }
            }

            /**
             * Both choosing an icon and resetting call resetCustomImages, which refreshes widgets
             * and recreates the main activity.
             */
            private fun BaseSettingFragment<*>.showImageDialog(photoSelector: PhotoSelector) {
                context?.let { ctx ->
                    val dialogBuilder = CoinIconDialog(ctx, null, photoSelector).apply {
                        setOnIconSelectedListener { resetCustomImages(ctx) }
                        setOnResetListener { resetCustomImages(ctx) }
                    }
                    dialogBuilder.show()
                }
            }

            /**
             * The input handler parses each edit into newOpacity; text that is not a float,
             * including an empty field, sets it back to null and shows a message. OK saves and
             * closes only while a value is held, so with no valid entry the dialog stays open. The
             * message shows the current value twice, as a percentage and as the fraction: 0.85
             * shows 85 and 0.85.
             */
            fun BaseSettingFragment<*>.showCardOpacityDialog() {
                var newOpacity: Float? = null

                activity?.let {
                    MaterialDialog(it).apply {
                        noAutoDismiss()
                        title(R.string.card_opacity)
                        message(
                            text = "${getString(R.string.hint_card_opacity)}\n\n${getString(
                                R.string.curr_opacity,
                                (LabeledValue.getCardOpacity() * 100).toInt(),
                                LabeledValue.getCardOpacity()
                            )}"
                        )
                        input(
                            hint = "0.0",
                            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                            maxLength = 3,
                            waitForPositiveButton = false
                        ) { _, text ->
                            try {
                                // Runs on every edit because waitForPositiveButton is false, so
                                // newOpacity always follows the latest text.
                                newOpacity = text.toString().toFloat()
                            } catch (e: Exception) {
                                newOpacity = null
                                showMessage(getString(R.string.incorrect_input_type))
                            }
                        }
                        negativeButton(R.string.cancel) {
                            dismiss()
                        }
                        positiveButton(R.string.ok) {
                            // Copied to a local so the null check smart-casts the captured var.
                            val value = newOpacity
                            if (value != null) {
                                LabeledValue.setCardOpacity(value)
                                // Binds the receiver's rootView as the custom page layout.
                                // ViewBinding's bind throws NullPointerException when a required
                                // view is missing, so the receiver's root must contain that
                                // layout's views.
                                FragmentSettingCustomBinding.bind(rootView).tvCardOpacity.text = value.toString()
                                dismiss()
                            }
                        }
                        lifecycleOwner(this@showCardOpacityDialog)
                    }.show()
                }
            }

            /**
             * Same flow as showCardOpacityDialog, but for the audio opacity and the tvAudioOpacity
             * row.
             */
            fun BaseSettingFragment<*>.showAudioOpacityDialog() {
                var newOpacity: Float? = null

                activity?.let {
                    MaterialDialog(it).apply {
                        noAutoDismiss()
                        title(R.string.audio_opacity)
                        message(
                            text = "${getString(R.string.hint_audio_opacity)}\n\n${getString(
                                R.string.curr_audio_opacity,
                                (LabeledValue.getAudioOpacity() * 100).toInt(),
                                LabeledValue.getAudioOpacity()
                            )}"
                        )
                        input(
                            hint = "0.0",
                            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                            maxLength = 3,
                            waitForPositiveButton = false
                        ) { _, text ->
                            try {
                                newOpacity = text.toString().toFloat()
                            } catch (e: Exception) {
                                newOpacity = null
                                showMessage(getString(R.string.incorrect_input_type))
                            }
                        }
                        negativeButton(R.string.cancel) {
                            dismiss()
                        }
                        positiveButton(R.string.ok) {
                            val value = newOpacity
                            if (value != null) {
                                LabeledValue.setAudioOpacity(value)
                                FragmentSettingCustomBinding.bind(rootView).tvAudioOpacity.text = value.toString()
                                dismiss()
                            }
                        }
                        lifecycleOwner(this@showAudioOpacityDialog)
                    }.show()
                }
            }

            /**
             * Shared refresh after custom image changes: widgets first, then the main activity is
             * recreated.
             */
            fun resetCustomImages(v: Context) {
                WidgetRefresher.refresh(v)
                ActivityManager.recreateMainActivity()
            }
        }
    }

    /**
     * Switch binding shared by the task, widget, display and custom pages through SettingActivity.
     */
    companion object {
        /**
         * Writes the new state, inverted when the row is inverted, applies the editor, and then
         * runs extraAction with the switch's checked state rather than the stored value. With a
         * null editor nothing is written, but the action still runs.
         */
        private fun onSwitchCheckedChanged(inverted: Boolean, sp: SharedPreferences.Editor?, key: String, extraAction: (Boolean) -> Unit, buttonView: CompoundButton, isChecked: Boolean) {
            if (inverted) sp?.putBoolean(key, !isChecked)
            else sp?.putBoolean(key, isChecked)
            sp?.apply()
            extraAction(isChecked)
        }

        /**
         * Reads the stored boolean, or the default when the key is absent, and inverts it for
         * display when invertedValue is set. The checked state is set before the listener is
         * attached, so binding neither writes nor runs extraAction. One editor is created here and
         * reused for every toggle, each change applied at once. Example: inverted, nothing stored,
         * default false: the switch shows checked, and unchecking it stores true.
         */
        fun bindSwitch(switch: SwitchMaterial, sharedPreferences: String, invertedValue: Boolean, defaultValue: Boolean, extraAction: (Boolean) -> Unit = {}) {
            val savedValue = AppPrefs.getSharedPreferences().getBoolean(sharedPreferences, defaultValue)
            val checkedValue = if (invertedValue) !savedValue else savedValue
            val editor = AppPrefs.getSharedPreferences().edit()
            switch.run {
                isChecked = checkedValue
                setOnCheckedChangeListener { buttonView, isChecked ->
                    onSwitchCheckedChanged(
                        invertedValue,
                        editor,
                        sharedPreferences,
                        extraAction,
                        buttonView,
                        isChecked
                    )
                }
            }
            AppDebug.record(6)
        }
    }

    /**
     * Wraps super.onRestart in instrumentation begin and end calls; onResume and onStart below
     * follow the same pattern.
     */
    override fun onRestart() {
        AppInstrumentation.onActivityRestartBegin(SettingActivity::class.java.name)
        super.onRestart()
        AppInstrumentation.onActivityRestartEnd()
    }

    override fun onResume() {
        AppInstrumentation.onActivityResumeBegin(SettingActivity::class.java.name)
        super.onResume()
        AppInstrumentation.onActivityResumeEnd()
    }

    override fun onStart() {
        AppInstrumentation.onActivityStartBegin(SettingActivity::class.java.name)
        super.onStart()
        AppInstrumentation.onActivityStartEnd()
    }
}
