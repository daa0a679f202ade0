/*
 * A view model for the main screen that holds UI state in StateFlows (user info, the set of
 * red-dot targets, a pending goto action) and one-shot events in channels exposed as flows. The
 * init block runs initEvent once, and onUpdate later drives a refresh: user info, pending tips,
 * the backup interval, the app update check and a dot rebuild. Most checks write settings and then
 * call updateDotViewTarget, which rebuilds the whole dot set from current settings, so a setting
 * change shows only after that runs. The flags updateHintShown, aboutVisited and
 * lastUpdateCheckTime live only in memory for this instance.
 */
package net.galmetec.lifeup.ui.mvp.main

import android.os.SystemClock
import java.util.HashSet
import kotlin.math.abs
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.datasource.network.vo.NewVersionVO
import net.galmetec.lifeup.datasource.repository.bean.Information
import net.galmetec.lifeup.datasource.repository.impl.LifeUpCommonConfig
import net.galmetec.lifeup.datasource.service.QuickAddNotificactionService
import unnamed.AppUtils as AppContextProvider
import unnamed.MainSettings as AppSettings
import unnamed.BackupSettings
import unnamed.BuildFlavor
import unnamed.AccountRepository
import unnamed.UserSession
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import unnamed.CrashReporter
import unnamed.Prefs as DefaultPreferences
import unnamed.DlcLicense
import unnamed.DlcPage
import unnamed.DlcStatus
import unnamed.DotViewTarget
import unnamed.EditPage
import unnamed.EventManager
import unnamed.ExchangePage
import unnamed.FeatureFlags
import unnamed.HideModuleHintEvent
import unnamed.HintManager
import unnamed.InformationSettings
import unnamed.AppLogger as Logger
import unnamed.MainPage
import unnamed.ModuleUtils
import unnamed.PendingTips
import unnamed.PersonaPage
import unnamed.RepositoryProvider
import unnamed.ShortcutHelper
import unnamed.UserBasicInfo
import unnamed.UserEvents
import unnamed.UserInfo
import unnamed.VersionService
import unnamed.TimeUtils.daysToMillis
import unnamed.AppUtils.getStringByName
import unnamed.hasNewVersion
import unnamed.TimeUtils.hoursToMillis
import unnamed.latestVersion
import unnamed.logDebug
import unnamed.TimeUtils.minutesToMillis
import unnamed.TimeUtils.toMillis as minutesToMillisLong
import unnamed.TimeUtils.now as nowMillis
import unnamed.shouldShowHint
import unnamed.withIOContext
import unnamed.withMainContext

class MainActivityViewModel : BaseViewModel() {
    private val userConfig = RepositoryProvider.userConfigRepository
    private val userRepository = RepositoryProvider.userRepository

    private val backupManager = RepositoryProvider.backupManager

    private val moduleManager = RepositoryProvider.moduleManager
    private val userSession = RepositoryProvider.userSession
    private val cloudSync = RepositoryProvider.commonRepository
    /**
     * Set when the ABOUT dot is dismissed; it stops updateHintShown from re-adding the ABOUT dot
     * for the rest of this instance's life.
     */
    private var aboutVisited = false
    /**
     * Becomes true once a newer version is found; from then on checkAppUpdate returns early, and
     * until aboutVisited is set the ABOUT dot stays on.
     */
    private var updateHintShown = false

    /**
     * Channel() is a rendezvous channel, so each send suspends until a collector of the matching
     * flow takes the value, and each value goes to one collector only.
     */
    private val quickAddChannel = Channel<Any>()
    private val quickAddFlow = quickAddChannel.receiveAsFlow()

    private val updateChannel = Channel<Any>()
    private val updateFlow = updateChannel.receiveAsFlow()

    /**
     * Holds the job of the update check now running; a second call that sees it still active
     * returns at once.
     */
    private var updateJob: Job? = null
    private val userInfoState = MutableStateFlow<UserInfo?>(null)
    val userInfoFlow: StateFlow<UserInfo?> = userInfoState

    /**
     * Stays null until the first dot rebuild.
     */
    private val dotTargetsState = MutableStateFlow<HashSet<DotViewTarget>?>(null)
    val dotTargetsFlow: StateFlow<HashSet<DotViewTarget>?> = dotTargetsState

    private val gotoActionState = MutableStateFlow<String?>(null)
    val gotoActionFlow: StateFlow<String?> = gotoActionState

    private val dotChannel = Channel<Any>()
    private val dotFlow = dotChannel.receiveAsFlow()

    /**
     * Measured on SystemClock.elapsedRealtime; 0 means no check has succeeded yet.
     */
    private var lastUpdateCheckTime: Long = 0L

    init {
        scope.launch {
            initEvent()
        }
    }

    private var informationList: List<MainPage> = emptyList()

    private fun checkAppUpdate() {
        // Google Play and third-party store builds never check for updates here.
        if (BuildFlavor.isGooglePlayChannel() || BuildFlavor.isThirdPartyStoreChannel()) {
            return
        }

        scope.launch {
            withIOContext {
                if (BuildFlavor.isUpdateCheckThrottled()) {
                    // 采用检查升级间隔的方式进行频控
                    val updateTimeInterval = RepositoryProvider.commonRepository
                        .getConfig(minutesToMillisLong(45L)) { config: LifeUpCommonConfig ->
                            config.minCheckUpdateTime ?: minutesToMillisLong(45L)
                        }
                    // abs makes a stored timestamp in the future count as elapsed too. With the
                    // 45-minute default, a check stamped 30 minutes ago gives 30 <= 45 and
                    // returns.
                    if (abs(AppSettings.updateCheckTimestamp - System.currentTimeMillis())
                        <= updateTimeInterval
                    ) {
                        return@withIOContext
                    }
                }

                if (isUpdateHintShown()) {
                    return@withIOContext
                }

                // synchronized is inline, so returning from withIOContext inside it is allowed;
                // the job is never cleared, and isActive turns false once that coroutine finishes.
                synchronized(this@MainActivityViewModel) {
                    if (updateJob?.isActive == true) return@withIOContext

                    updateJob = this@launch.coroutineContext.job
                }

                // An in-memory one-hour throttle that ignores wall-clock changes: last check at
                // 10,000,000 ms and now 12,000,000 ms gives 2,000,000 < 3,600,000, so it skips.
                if (lastUpdateCheckTime != 0L &&
                    SystemClock.elapsedRealtime() - lastUpdateCheckTime < hoursToMillis(1)
                ) {
                    return@withIOContext
                }
                // A thrown error or null data returns without stamping lastUpdateCheckTime, so the
                // next call tries again.
                val resultVo: NewVersionVO = runCatching {
                    VersionService.getInstance().getLatestVersion().data
                }.getOrNull() ?: return@withIOContext

                lastUpdateCheckTime = SystemClock.elapsedRealtime()
                if (resultVo.hasNewVersion()) {
                    // Set whether or not the hint is shown, so the ABOUT dot appears even when
                    // shouldShowHint is false.
                    updateHintShown = true
                    val version = resultVo.latestVersion()

                    if (version?.let { it.shouldShowHint() } == true) {
                        // Suspends until a collector of getDotEvents receives the version object.
                        dotChannel.send(resultVo)
                    } else {
                        logDebug { "skipping show update hint" }
                    }

                    updateDotViewTarget()
                }
            }
        }
    }

    /**
     * Shows the backup dot only when the record count is at least 4 and at least 3 days have
     * passed since the last hint; a hint 2 days ago is skipped, one 4 days ago sets the dot and
     * the timestamp.
     */
    fun checkBackupInterval() {
        scope.launch {
            withIOContext {
                val backupTime = AppSettings.let {
                    it to it.lastBackupHintTime
                }
                val point = userRepository.getRecordCount()
                if (point >= 4) {
                    val now = System.currentTimeMillis()
                    val time = backupTime.second
                    if (abs(now - time) >= daysToMillis(3)) {
                        val settings = backupTime.first
                        // If writing fails, the edit is cancelled and the error rethrown, so the
                        // dot rebuild and onBackupHint do not run.
                        settings.beginEdit(false)
                        try {
                            settings.lastBackupHintTime = System.currentTimeMillis()
                            settings.showBackupDot = true
                            settings.commitEdit()
                        } catch (e: Throwable) {
                            settings.cancelEdit()
                            throw e
                        }
                        updateDotViewTarget()
                        // onBackupHint applies its own filters, so a set backup dot does not mean
                        // a hint is shown.
                        onBackupHint()
                    }
                }
            }
        }
    }

    /**
     * Fires event 5 only when at least one pending tip is stored.
     */
    private fun checkPendingTip() {
        if (PendingTips.count(AppContextProvider.getContext()) > 0) {
            EventManager.showEvent(5)
        }
    }

    /**
     * The service is shown or cancelled on the main thread to match the preference; errors are
     * logged and reported but not rethrown, so initEvent goes on.
     */
    private suspend fun handleQuickAddNotification() {
        try {
            if (DefaultPreferences.getPreferences().getBoolean("quickAddNotification", false)) {
                withMainContext { QuickAddNotificactionService.show(AppContextProvider.getContext()) }
            } else {
                withMainContext { QuickAddNotificactionService.cancel(AppContextProvider.getContext()) }
            }
        } catch (e: Exception) {
            Logger.logException(e)
            CrashReporter.getInstance().recordException(e)
        }
    }


    /**
     * An element is new when its publish time is later than the time stored for its id by
     * disableDot; with no stored time the default 0 makes any positive publish time new, e.g.
     * stored 0 and time 1,000. A blank id or null time is never new.
     */
    private fun isNewInformation(element: Information.InformationElement): Boolean {
        val publishTime = element.time
        val id = element.id
        if (id.isNullOrBlank() || publishTime == null) return false
        return InformationSettings.preferences.getLong("time_${element.id}", 0L) < publishTime
    }


    /**
     * StateFlow drops a value equal to the current one, so setting the same action twice emits
     * once.
     */
    fun updateGotoAction(action: String?) {
        gotoActionState.value = action
        logDebug { "updateGotoAction: " + action }
    }

    fun getQuickAddEvents(): Flow<Any> = quickAddFlow
    fun getUpdateEvents(): Flow<Any> = updateFlow
    fun getDotEvents(): Flow<Any> = dotFlow


    /**
     * Items are ordered by categoryInOrder; the title comes from the string resource named by
     * titleRes when that is not blank, and from title otherwise.
     */
    suspend fun getInformation(): List<InformationAdapter.InformationItem> {
        return withIOContext {
            RepositoryProvider.commonRepository.loadInformation().infos
                .sortedBy { it.categoryInOrder }
                .toList()
                .map {
                    InformationAdapter.InformationItem(
                        it,
                        if (!it.titleRes.isBlank()) getStringByName(
                            AppContextProvider.getContext(),
                            it.titleRes
                        ) else it.title,
                        isNewInformation(it)
                    )

                }
        }
    }

    fun getInformationList(): List<MainPage> = informationList
    fun hasSingleInformation(): Boolean = informationList.size == 1

    /**
     * Order matters: if the hide-module hint is sent, the rendezvous send suspends until
     * getUpdateEvents is collected, and flush, the notification setup, shortcuts, module setup and
     * attribute sync all wait for that.
     */
    private suspend fun initEvent() {
        withIOContext {
            EventManager.trackEvent(UserEvents.Type.USING_DAY)
            EventManager.trackEvent(UserEvents.Type.KEEP_STREAK)
            // A missing key counts as true; onDismissHideModuleHint writes false so the hint
            // stops.
            if (AppSettings.preferences.getBoolean("keyHideModuleHint", true) &&
                ModuleUtils.hasHiddenModules()
            ) {
                updateChannel.send(HideModuleHintEvent.create())
            }
            EventManager.flush()
            handleQuickAddNotification()
            // Store builds fire event 14 here instead of running the update check.
            if (BuildFlavor.isGooglePlayChannel() || BuildFlavor.isThirdPartyStoreChannel()) {
                EventManager.showEvent(14)
            }
            ShortcutHelper.refresh(AppContextProvider.getContext())
            moduleManager.initialize(AppContextProvider.getContext())
            // signed in: the attribute EXP goes to the app's server, where other users' pages read it
            if (UserSession.isLoggedIn()) {
                // A failure of the attribute sync is swallowed by runCatching.
                runCatching { AccountRepository().syncAttributes(AttributeServiceImpl.getInstance().getAttributionVO()) }
            }
        }
    }

    fun isUpdateHintShown(): Boolean = updateHintShown

    /**
     * No hint when auto backup is on, the point total is under 4, the user is logged in or an
     * account migration is running; otherwise HintManager.showOnce decides under its key whether
     * to run the callback.
     */
    fun onBackupHint() {
        scope.launch {
            if (BackupSettings.isAutoBackupEnabled()) {
                return@launch
            }
            val point = userConfig.getPoint()

            if (point >= 4) {
                val isUserLogin = userRepository.isUserLogin()
                if (isUserLogin) {
                    return@launch
                }

                val isAccountMigrating = userRepository.isAccountMigrating()
                if (isAccountMigrating) {
                    return@launch
                }

                HintManager.showOnce(
                    "keyMainBackup_v2",
                    onOtherUse = false
                ) {
                    // The send runs in its own coroutine, so the callback returns without waiting
                    // for a collector of getQuickAddEvents.
                    scope.launch {
                        quickAddChannel.send(Any())
                    }
                }
            }
        }
    }

    fun onDismissHideModuleHint() {
        scope.launch {
            withIOContext {
                val preferenceFile = AppSettings.preferences
                val editor = preferenceFile.edit()
                editor.putBoolean("keyHideModuleHint", false)
                editor.apply()
            }
        }
    }

    /**
     * Runs in GlobalScope, so it outlives this view model, but each called method launches on
     * scope, and those coroutines run side by side. Only their start order follows these lines,
     * one second after the user info refresh.
     */
    fun onUpdate() {
        GlobalScope.launch {
            if (BuildFlavor.isGooglePlayChannel()) {
                // backupManager may be null, and it is refreshed only on Google Play builds.
                backupManager?.refresh()
            }

            updateUserInfo()

            delay(1000L)
            checkPendingTip()
            checkBackupInterval()
            checkAppUpdate()
            updateDotViewTarget()
        }
    }

    fun setInformationList(list: List<MainPage>) {
        informationList = list
    }

    fun setUpdateHintShown(shown: Boolean) {
        updateHintShown = shown
    }

    /**
     * Rebuilds the set from scratch on each call. For example, showAboutDot false, updateHintShown
     * true and aboutVisited false still add ABOUT.
     */
    private fun updateDotViewTarget() {
        scope.launch {
            withIOContext {
                hashSetOf<DotViewTarget>().apply {
                    AppSettings.let {
                        if (it.showSettingsDot || FeatureFlags.hasLabUpdate()) {
                            add(DotViewTarget.SETTINGS)
                        }
                        if (FeatureFlags.hasLabUpdate()) {
                            add(DotViewTarget.LAB)
                        }
                        if (it.showAboutDot || (isUpdateHintShown() && !aboutVisited)) {
                            add(DotViewTarget.ABOUT)
                        }

                        if (it.showHelpDot) {
                            add(DotViewTarget.HELP)
                        }

                        // Store builds and verified licenses keep dlcAvailable true and get no DLC
                        // dot. Other builds may start a background status refresh (no waiting)
                        // when 30 minutes have passed since the last one, then ask whether the DLC
                        // is purchased; a failed query counts as not purchased and adds the DLC
                        // dot.
                        if (BuildFlavor.isDlcSupported()) {
                            var dlcAvailable = true
                            if (!BuildFlavor.isGooglePlayChannel() &&
                                !BuildFlavor.isThirdPartyStoreChannel() &&
                                !DlcLicense.isVerified()
                            ) {
                                val remoteDlcAvailable = BuildFlavor.isDlcRefreshEnabled()
                                if (remoteDlcAvailable &&
                                    System.currentTimeMillis() - DlcStatus.lastRefreshTime >= minutesToMillis(30)
                                ) {
                                    GlobalScope.launch {
                                        DlcStatus.refresh()
                                    }
                                }
                                dlcAvailable = runCatching {
                                    RepositoryProvider.dlcRepository.isPurchased()
                                }.getOrNull() ?: false
                            }
                            if (!dlcAvailable) {
                                add(DotViewTarget.DLC)
                            }
                        }

                        if (!AppSettings.statisticsViewed) {
                            add(DotViewTarget.STATISTICS)
                        }

                        // HashSet equality is by contents, so a rebuilt set with the same targets
                        // does not emit again.
                        dotTargetsState.value = this
                    }

                }
            }
        }
    }

    /**
     * Builds UserInfo on the IO context. The avatar is the local file path when one exists and
     * userHead otherwise, and the fourth flag is true only when the token is blank and there is no
     * local avatar.
     */
    fun updateUserInfo() {
        scope.launch {
            withIOContext {
                val userSessionData = userSession.getUser()
                val hasLocalAvatar = userSession.hasLocalAvatar()
                val basicInfo = UserBasicInfo(
                    userSessionData.nickName,
                    userSessionData.userAddress,
                    if (hasLocalAvatar) userSession.getAvatarFile().absolutePath else userSessionData.userHead,
                    userSessionData.token.isBlank() && !hasLocalAvatar
                )
                val defaultPersonaId = FeatureFlags.isDefaultPersona(AppContextProvider.getContext())
                // DLC-supported and pro builds always get the option, server-checked channels ask
                // the server, and other builds get it unless they are Google Play or third-party
                // store builds.
                val extraOption =
                    if (BuildFlavor.isDlcSupported() || BuildFlavor.isProEdition()) {
                        true
                    } else if (BuildFlavor.isServerCheckedChannel()) {
                        cloudSync.checkExtraOption()
                    } else {
                        !(BuildFlavor.isGooglePlayChannel() ||
                            BuildFlavor.isServerCheckedChannel() ||
                            BuildFlavor.isThirdPartyStoreChannel())
                    }

                // Each option is true only when the current information list has no page of that
                // type, so setInformationList must run first for the list to count.
                val personaOption = getInformationList().none { it is PersonaPage }
                val exchangeOption = getInformationList().none { it is ExchangePage }
                val dlcOption =
                    FeatureFlags.isDlcPageAvailable() && getInformationList().none { it is DlcPage }
                val editMode =
                    FeatureFlags.isEditPageAvailable() && getInformationList().none { it is EditPage }
                val userInfo = UserInfo(
                    basicInfo,
                    defaultPersonaId,
                    extraOption,
                    personaOption,
                    exchangeOption,
                    dlcOption,
                    editMode,
                    BuildFlavor.isProEdition()
                )
                userInfoState.value = userInfo
            }
        }
    }

    /**
     * Only ABOUT, HELP and STATISTICS are cleared in settings; other targets are just recomputed,
     * so SETTINGS, LAB or DLC stay while their conditions hold.
     */
    fun dismissDotViewTarget(dotViewTarget: DotViewTarget) {
        scope.launch {
            when (dotViewTarget) {
                DotViewTarget.ABOUT -> {
                    aboutVisited = true
                    AppSettings.showAboutDot = false
                }
                DotViewTarget.HELP -> AppSettings.showHelpDot = false
                DotViewTarget.STATISTICS -> AppSettings.statisticsViewed = true
                else -> {}
            }
            updateDotViewTarget()
        }
    }

    /**
     * Stores the current time under time_ plus the id, so isNewInformation returns false for this
     * element until a later publish time arrives.
     */
    fun disableDot(information: Information.InformationElement) {
        scope.launch {
            withIOContext {
                val preferenceFile = InformationSettings.preferences
                val editor = preferenceFile.edit()
                editor.putLong("time_${information.id}", nowMillis())
                editor.apply()
            }
        }
    }
}
