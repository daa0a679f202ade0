/*
 * Drives the main screen by starting background work on coroutine scopes and passing results to
 * the attached view, which may be null. Services are created lazily on first use. Drawer data
 * loads on the IO scope and is delivered on the main dispatcher. Attribute sync is throttled by a
 * timestamp shared across instances, and the update check notifies the view only when the server
 * reports a newer version code. Failures in sync and the update check are silently swallowed.
 */
package unnamed

import android.content.Context
import android.os.Handler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.datasource.network.vo.VersionVO
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl

class MainPresenter :
    BasePresenter<MainView>(), MainContract {

    init {
        // Callback that reports every message as handled
        Handler.Callback { true }
    }

    private val syncService by lazy(LazyThreadSafetyMode.NONE) { AccountRepository() }
    private val miscService by lazy(LazyThreadSafetyMode.NONE) { ToDoServiceImpl.getInstance() }
    private val userService by lazy(LazyThreadSafetyMode.NONE) { UserServiceImpl.getInstance() }
    private val attributeService by lazy(LazyThreadSafetyMode.NONE) { AttributeServiceImpl.getInstance() }
    private val versionService by lazy(LazyThreadSafetyMode.NONE) { VersionRepository() }

    override fun resetReminder() {
        IoDispatcher.scope.launch {
            miscService.initNotifications(appContext)
        }
    }

    override fun initAppContext(context: Context) {
        initContext(context)
    }


    override fun getNaviDrawerInformation() {
        IoDispatcher.scope.launch {
            val user = userService.getUserModel()
            withContext(Dispatchers.Main) {
                view?.updateNaviDrawer(
                    user.nickName,
                    user.userAddress,
                    if (userService.isOfflineUser()) userService.offlineAvatarFile.absolutePath else user.userHead,
                    user.token.isBlank() && !userService.isOfflineUser()
                )
            }
        }

    }

    override fun syncData() {
        // Throttle: after a sync attempt at 0 ms, a call at 90,000 ms returns here because it is
        // under 120,000 ms.
        if (TimeUtils.now() - lastSyncTime < TimeUtils.minutesToMillis(2)) {
            return
        }
        // Set before the token check, so a skipped or failed sync still starts a new two-minute
        // window.
        lastSyncTime = TimeUtils.now()
        if (userService.token.isNotBlank()) {
            scope.launch {
                try {
                    syncService.syncAttributes(
                        attributeService.attribution()
                    )
                } catch (e: Throwable) {
                    // sync failures are ignored
                }
            }
        }
    }

    override fun onTokenMissing() {
        if (userService.token.isBlank()) {
            view?.showLoginPrompt()
        }
    }


    override fun checkUpdate() {
        UpdateHelper.beforeCheck()
        scope.launch {
            kotlin.runCatching {
                versionService.getLatestVersion()
            }.onSuccess {
                // The inner runCatching swallows a failed cast of the response data.
                kotlin.runCatching {
                    (it.data as VersionVO).also {
                        if (it.newVersion > VersionUtils.versionCode(appContext)) {
                            view?.showUpdateAvailable()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Companion storage makes the throttle shared by every presenter instance.
         */
        private var lastSyncTime: Long = 0
    }

}
