/*
 * Drives a login flow as a chain of coroutines on the presenter's scope: a login URL is fetched
 * for the view, a login code is exchanged, then the profile and the account are loaded in turn,
 * each step launching the next. Every step shows the loading dialog and dismisses it in its
 * finally block. Any failure sets the tracker's token to an empty value and shows the login error.
 * Achievement sync is started together with the account load and does not wait for it.
 */
package unnamed

import unnamed.FeatureFlags2 as SharedPreferencesUtils
import android.os.Handler
import androidx.core.content.edit
import kotlinx.coroutines.launch
import retrofit2.HttpException

class YbLoginPresenter : BasePresenter<YbLoginView>(), ModelCallback<YbLoginView> {

    // Accepts and consumes every message
    private val messageCallback = Handler.Callback { true }
    private val loginRepository: LoginRepository = LoginRepository()
    private val profileRepository: ProfileRepository = ProfileRepository(messageCallback)
    private val accountRepository: AccountRepository = AccountRepository()
    private val eventTracker: EventTracker = UserServiceImpl.getInstance()
    private val achievementRepository: AchievementService by lazy { AchievementServiceImpl.getInstance() }
    private val sessionStore: SessionStore = ServiceLocator.provideSessionStore()

    /**
     * 获取登录链接
     */
    fun fetchYbLoginUrl() {
        view?.showLoadingDialog()
        scope.launch {
            try {
                val result = loginRepository.fetchLoginUrl()
                // If the data is null or empty, no URL and no error reach the view.
                if (!result.data.isNullOrEmpty()) {
                    view?.showLoginUrl(result.data)
                }
            } catch (exception: HttpException) {
                view?.refresh()
                view?.showLoginUrlError()
            } catch (throwable: Throwable) {
                view?.showError(throwable)
                view?.showLoginUrlError()
            } finally {
                view?.dismissLoadingDialog()
            }
        }

    }

    fun loginWithYbCode(loginCode: String?) {
        // A null code returns before any dialog is shown, so the view gets no feedback.
        if (loginCode == null) return
        view?.showLoadingDialog()
        scope.launch {
            try {
                loginRepository.loginWithCode(loginCode)
                // This only launches a new coroutine and returns. Profile failures are handled
                // inside it, and this finally may dismiss the dialog before that coroutine shows
                // its own.
                fetchUserProfile()
            } catch (exception: HttpException) {
                view?.refresh()
                onLoginFailed()
            } catch (throwable: Throwable) {
                view?.showError(throwable)
                onLoginFailed()
            } finally {
                view?.dismissLoadingDialog()
            }
        }
    }

    private fun onLoginFailed() {
        eventTracker.setToken("")
        view?.showLoginError()
    }

    private fun fetchUserProfile() {
        scope.launch {
            view?.showLoadingDialog()
            try {
                profileRepository.fetchProfile()
                fetchAttributes()
            } catch (exception: HttpException) {
                view?.refresh()
                onLoginFailed()
            } catch (throwable: Throwable) {
                view?.showError(throwable)
                onLoginFailed()
            } finally {
                view?.dismissLoadingDialog()
            }
        }
    }

    /**
     * Account loading runs in its own coroutine, so syncAchievements starts at once whether or not
     * the account load succeeds.
     */
    private fun fetchAttributes() {
        view?.showLoadingDialog()
        scope.launch {
            try {
                accountRepository.fetchAccount()
                view?.onAttributesLoaded()
                // The tag is logged only after the account load succeeds.
                sessionStore.logTag("yb")
            } catch (exception: HttpException) {
                view?.refresh()
                onLoginFailed()
            } catch (throwable: Throwable) {
                view?.showError(throwable)
                onLoginFailed()
            } finally {
                view?.dismissLoadingDialog()
            }
        }
        syncAchievements()
    }

    fun syncAchievements() {
        scope.launch {
            // Only a false result writes the flag. A true result leaves the preferences untouched,
            // and exceptions here are not caught.
            val achievementSyncSuccess = achievementRepository.checkAllUnlocked()
            if (!achievementSyncSuccess) {
                SharedPreferencesUtils.statusPrefs.edit {
                    putBoolean("firstSyncAchievement", false)
                }
            }
        }
    }
}
